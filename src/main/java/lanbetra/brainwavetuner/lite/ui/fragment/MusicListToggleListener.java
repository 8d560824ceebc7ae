/*
 * Slides the playlist panel in when the list checkbox is checked, and out when it is unchecked.
 */
package lanbetra.brainwavetuner.lite.ui.fragment;

import android.widget.CompoundButton;

class MusicListToggleListener implements CompoundButton.OnCheckedChangeListener {

    final PlayFragment fragment;

    MusicListToggleListener(PlayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // onCreateView checks this box after wiring it, which opens the list if the box started
        // unchecked.
        if (isChecked) {
            fragment.showMusicList();
        } else {
            fragment.hideMusicList();
        }
    }
}
