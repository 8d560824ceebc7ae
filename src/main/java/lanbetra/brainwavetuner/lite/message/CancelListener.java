package lanbetra.brainwavetuner.lite.message;

import android.app.Dialog;
import android.view.View;

/**
 * cancel fires any OnCancelListener and then dismisses.
 */
final class CancelListener implements View.OnClickListener {
    final Dialog dialog;

    CancelListener(Dialog dialog) {
        this.dialog = dialog;
    }

    public void onClick(View view) {
        this.dialog.cancel();
    }
}
