/*
 * Click handler that cancels its stored dialog, which also runs any cancel listener set on that
 * dialog.
 */
package lanbetra.brainwavetuner.lite.message;

import android.app.Dialog;
import android.view.View;

final class CancelDialogClick implements View.OnClickListener {
    final Dialog dialog;

    CancelDialogClick(final Dialog dialog) {
        this.dialog = dialog;
    }

    public void onClick(final View view) {
        this.dialog.cancel();
    }
}
