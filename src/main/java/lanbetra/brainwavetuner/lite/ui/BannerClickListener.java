/*
 * Forwards a tap on the featured banner to FreatureActivity.openTus, the same action as the
 * get-free button.
 */
package lanbetra.brainwavetuner.lite.ui;

import android.view.View;

class BannerClickListener implements View.OnClickListener {
    final FreatureActivity activity;

    BannerClickListener(FreatureActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openTus();
    }
}
