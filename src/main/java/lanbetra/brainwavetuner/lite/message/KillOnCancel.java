/*
 * Cancel listener that ends the app by killing its own process as soon as the dialog is cancelled.
 */
package lanbetra.brainwavetuner.lite.message;

import android.content.DialogInterface;
import android.os.Process;

final class KillOnCancel implements DialogInterface.OnCancelListener {
    KillOnCancel() {
    }

    public void onCancel(final DialogInterface dialog) {
        Process.killProcess(Process.myPid());
    }
}
