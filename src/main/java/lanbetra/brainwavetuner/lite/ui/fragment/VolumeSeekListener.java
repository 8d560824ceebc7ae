/*
 * Maps the 0 to 100 volume bar onto the device's music stream and saves the bar position as
 * "volumeSizes".
 */
package lanbetra.brainwavetuner.lite.ui.fragment;

import android.content.Context;
import android.media.AudioManager;
import android.widget.SeekBar;

import lanbetra.brainwavetuner.lite.message.PreferenceStore;

class VolumeSeekListener implements SeekBar.OnSeekBarChangeListener {

    final PlayFragment fragment;

    VolumeSeekListener(PlayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        AudioManager audioManager = (AudioManager) fragment.getActivity().getSystemService(Context.AUDIO_SERVICE);
        float max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Scales the bar to the stream range plus one, and the cast below truncates it. With a
        // maximum of 15, progress 50 gives 7.5 + 1 = 8.5, set as 8, and progress 0 gives 1.
        float volume = progress * (max / 100.0f) + 1.0f;
        // Saved on every change, whether from the user or from the restore in initVolume.
        PreferenceStore.getInstance().putInt("volumeSizes", progress);
        audioManager = (AudioManager) fragment.getActivity().getSystemService(Context.AUDIO_SERVICE);
        // Flags 0 change the volume without showing the system volume UI.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (int) volume, 0);
    }
}
