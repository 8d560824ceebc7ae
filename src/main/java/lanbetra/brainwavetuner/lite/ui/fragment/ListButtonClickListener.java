/*
 * Routes clicks from ListFragment's buttons. Each tab shares a case with its matching item button,
 * so tab and button select the same index, 0 to 2. The fourth pair opens the app download for the
 * device language.
 */
package lanbetra.brainwavetuner.lite.ui.fragment;

import android.view.View;

import lanbetra.brainwavetuner.lite.R;
import lanbetra.brainwavetuner.lite.content.TunerItem;
import lanbetra.brainwavetuner.lite.content.TunerItemStore;
import lanbetra.brainwavetuner.lite.message.AppUtils;
import lanbetra.brainwavetuner.lite.message.DialogHelper;

class ListButtonClickListener implements View.OnClickListener {

    final ListFragment fragment;

    ListButtonClickListener(ListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.act_a:
            case R.id.item_button_0:
                // selectAndNotify highlights the tab and passes the index to the registered
                // IndexSelectListener.
                fragment.selectAndNotify(0);
                break;

            case R.id.act_b:
            case R.id.item_button_1:
                fragment.selectAndNotify(1);
                break;

            case R.id.act_c:
            case R.id.item_button_2:
                fragment.selectAndNotify(2);
                break;
            case R.id.act_d:
            case R.id.item_button_3:
                // Looks up the item by the device language code; if nothing matches, the click
                // does nothing.
                TunerItem item = TunerItemStore.getInstance().findItemByLang(AppUtils.getLanguageCode());
                if (item != null) {
                    DialogHelper.openAppDownload(fragment.getActivity(), item);
                }
                break;
        }
    }
}
