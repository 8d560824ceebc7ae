/*
 * Takes the mode chosen in the mode dialog, stores it as PlayFragment.playMode and redraws the
 * mode name, mode icon and background image for it.
 */
package lanbetra.brainwavetuner.lite.ui.fragment;

import lanbetra.brainwavetuner.lite.content.MediaResources;
import lanbetra.brainwavetuner.lite.message.ResultCallback;

class ModeChangeListener implements ResultCallback {

    final PlayFragment fragment;

    ModeChangeListener(PlayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(int result, Object obj) {
        // result indexes modeNames, modeIcons[0] and imageIds, so it must be within all three. obj
        // is not used. The updates match PlayFragment.updateModeUi.
        fragment.playMode = result;
        fragment.modeText.setText(MediaResources.modeNames[fragment.playMode]);
        fragment.modeButtonBackground.setBackgroundResource(MediaResources.modeIcons[0][fragment.playMode]);
        fragment.prevBackground.setImageResource(MediaResources.imageIds[fragment.playMode][0]);
    }
}
