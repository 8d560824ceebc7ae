package lanbetra.brainwavetuner.lite.message;

import android.content.Context;
import android.view.View;

import lanbetra.brainwavetuner.lite.content.TunerItem;

/**
 * item is null when no cached entry matched the language; clicks are then ignored.
 */
final class DownloadClickListener implements View.OnClickListener {
    final Context context;
    final TunerItem item;

    DownloadClickListener(TunerItem item, Context context) {
        super();
        this.item = item;
        this.context = context;
    }

    public void onClick(View view) {
        if (this.item != null) {
            DialogHelper.openAppDownload(this.context, this.item);
        }
    }
}
