package lanbetra.brainwavetuner.lite.ui.fragment;

import android.widget.CompoundButton;

import lanbetra.brainwavetuner.lite.content.MediaResources;
import lanbetra.brainwavetuner.lite.message.DialogHelper;

class ItemPlayToggleListener implements CompoundButton.OnCheckedChangeListener {

    final PlayFragment fragment;
    final int index;

    ItemPlayToggleListener(PlayFragment fragment, int index) {
        this.fragment = fragment;
        this.index = index;
    }

    /**
     * A flagged track cannot be checked: the box is reverted and the update dialog is shown. Other
     * changes play or pause the row, but only while listenersEnabled is true.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (MediaResources.trackFlags[fragment.categoryIndex][index] && isChecked) {
            fragment.playCheckBoxes[index].setChecked(false);
            DialogHelper.showUpdateDialog(fragment.getActivity());
        } else if (fragment.listenersEnabled) {
            fragment.playTrack(isChecked, index);
        }
    }
}
