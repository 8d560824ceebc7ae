/*
 * Closes the promo screen when try-later is tapped without recording anything, so the launch
 * counter alone decides when the screen returns.
 */
package lanbetra.brainwavetuner.lite.ui;

import android.view.View;

class TryLaterClickListener implements View.OnClickListener {
    final FreatureActivity activity;

    TryLaterClickListener(FreatureActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
