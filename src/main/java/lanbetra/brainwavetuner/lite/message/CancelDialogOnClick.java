/*
 * Click handler that cancels its stored dialog; it behaves the same as CancelDialogClick in this
 * package.
 */
package lanbetra.brainwavetuner.lite.message;

import android.app.Dialog;
import android.view.View;

final class CancelDialogOnClick implements View.OnClickListener {
    final Dialog dialog;

    CancelDialogOnClick(final Dialog dialog) {
        this.dialog = dialog;
    }

    public void onClick(final View view) {
        this.dialog.cancel();
    }
}
