/*
 * Click handler that dismisses its stored dialog; unlike cancel, dismiss does not run the dialog's
 * cancel listener.
 */
package lanbetra.brainwavetuner.lite.message;

import android.app.Dialog;
import android.view.View;

final class DismissDialogClick implements View.OnClickListener {
    final Dialog dialog;

    DismissDialogClick(final Dialog dialog) {
        this.dialog = dialog;
    }

    public void onClick(final View view) {
        this.dialog.dismiss();
    }
}
