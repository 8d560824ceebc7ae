/*
 * Forwards a tap on the get-free button to FreatureActivity.openTus, which opens either the
 * download dialog or the store page.
 */
package lanbetra.brainwavetuner.lite.ui;

import android.view.View;

class GetFreeClickListener implements View.OnClickListener {
    final FreatureActivity activity;

    GetFreeClickListener(FreatureActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openTus();
    }
}
