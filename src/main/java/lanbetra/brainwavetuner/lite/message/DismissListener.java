package lanbetra.brainwavetuner.lite.message;

import android.app.Dialog;
import android.view.View;

/**
 * dismiss closes the dialog without firing its OnCancelListener.
 */
final class DismissListener implements View.OnClickListener {
    final Dialog dialog;

    DismissListener(Dialog dialog) {
        this.dialog = dialog;
    }

    public void onClick(View view) {
        this.dialog.dismiss();
    }
}
