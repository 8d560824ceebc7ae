/*
 * List click handler that passes the URI at the clicked position in DialogHelper.appUris to
 * DeviceUtils.handleUrl, so the list rows must follow that array's order.
 */
package lanbetra.brainwavetuner.lite.message;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

final class ItemSelectListener implements AdapterView.OnItemClickListener {
    final Context context;

    ItemSelectListener(final Context context) {
        this.context = context;
    }

    public void onItemClick(final AdapterView<?> adapterView, final View view, final int position, final long id) {
        DeviceUtils.handleUrl(this.context, DialogHelper.appUris[position]);
    }
}
