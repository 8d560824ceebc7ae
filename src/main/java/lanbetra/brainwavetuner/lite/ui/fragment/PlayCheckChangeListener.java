package lanbetra.brainwavetuner.lite.ui.fragment;

import android.widget.CompoundButton;

import lanbetra.brainwavetuner.lite.MyApp;
import lanbetra.brainwavetuner.lite.service.PlayerClient;

class PlayCheckChangeListener implements CompoundButton.OnCheckedChangeListener {

    final PlayFragment fragment;

    PlayCheckChangeListener(PlayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Acts only while listenersEnabled is true and the new state differs from the player's, so
        // syncing from onPlay or onPlaybackPaused never issues a command.
        if (fragment.listenersEnabled && isChecked != PlayerClient.getInstance(MyApp.getInstance()).isPlaying()) {
            fragment.playTrack(isChecked, fragment.musicIndex);
        }
    }
}
