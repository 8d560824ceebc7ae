package lanbetra.brainwavetuner.lite.message;

import android.app.Dialog;
import android.view.View;

/**
 * Uses dismiss, so no OnCancelListener runs.
 */
final class CloseListener implements View.OnClickListener {
    final Dialog dialog;

    CloseListener(Dialog dialog) {
        this.dialog = dialog;
    }

    public void onClick(View view) {
        this.dialog.dismiss();
    }
}
