/*
 * Cancel listener whose handler does nothing, so cancelling a dialog that uses it has no extra
 * effect.
 */
package lanbetra.brainwavetuner.lite.message;

import android.content.DialogInterface;

final class EmptyCancelListener implements DialogInterface.OnCancelListener {
    EmptyCancelListener() {
    }

    public void onCancel(final DialogInterface dialog) {
    }
}
