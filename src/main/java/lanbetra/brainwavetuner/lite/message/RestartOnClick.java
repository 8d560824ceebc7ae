/*
 * Dialog button handler that calls DeviceUtils.restartApp with its stored context and null; the
 * button index is ignored.
 */
package lanbetra.brainwavetuner.lite.message;

import android.content.Context;
import android.content.DialogInterface;

final class RestartOnClick implements DialogInterface.OnClickListener {
    final Context context;

    RestartOnClick(final Context context) {
        this.context = context;
    }

    public void onClick(final DialogInterface dialog, final int which) {
        DeviceUtils.restartApp(this.context, null);
    }
}
