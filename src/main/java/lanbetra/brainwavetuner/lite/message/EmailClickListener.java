package lanbetra.brainwavetuner.lite.message;

import android.content.Context;
import android.view.View;

/**
 * Attached to the email view of the download dialog.
 */
final class EmailClickListener implements View.OnClickListener {
    final Context context;

    EmailClickListener(Context context) {
        this.context = context;
    }

    public void onClick(View view) {
        DeviceUtils.sendEmail(this.context, null);
    }
}
