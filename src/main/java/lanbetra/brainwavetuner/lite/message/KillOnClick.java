/*
 * Dialog button handler that ends the app by killing its own process; the button index is ignored.
 */
package lanbetra.brainwavetuner.lite.message;

import android.content.DialogInterface;
import android.os.Process;

final class KillOnClick implements DialogInterface.OnClickListener {
    KillOnClick() {
    }

    public void onClick(final DialogInterface dialog, final int which) {
        Process.killProcess(Process.myPid());
    }
}
