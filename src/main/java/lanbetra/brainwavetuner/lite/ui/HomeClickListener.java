/*
 * Dispatches taps on the home screen's header views by view id. Three of them open dialogs through
 * DialogHelper, the setting view starts SetActivity, and any other id is ignored.
 */
package lanbetra.brainwavetuner.lite.ui;

import android.content.Intent;
import android.view.View;

import lanbetra.brainwavetuner.lite.R;
import lanbetra.brainwavetuner.lite.message.DialogHelper;

class HomeClickListener implements View.OnClickListener {
    final HomeActivity activity;

    HomeClickListener(HomeActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.c:
                DialogHelper.showAppListDialog(activity);
                break;
            case R.id.t:
                DialogHelper.showUpdateDialog(activity);
                break;
            case R.id.info:
                DialogHelper.showDownloadDialog(activity);
                break;
            case R.id.setting:
                activity.startActivity(new Intent(activity, SetActivity.class));
                break;
            default:
                break;
        }

    }
}
