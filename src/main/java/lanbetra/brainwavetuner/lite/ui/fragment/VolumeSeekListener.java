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
    public void onStopTrackingTouch(SeekBar unusedSeekBar) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar unusedSeekBar) {

    }

    @Override
    public void onProgressChanged(SeekBar unusedSeekBar, int i, boolean unusedFlag) {
        AudioManager audioManager = (AudioManager) fragment.getActivity().getSystemService(Context.AUDIO_SERVICE);
        float max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        float f=  i * (max / 100.0f) + 1.0f;
        PreferenceStore.getInstance().putInt2("volumeSizes", i);
        audioManager = (AudioManager) fragment.getActivity().getSystemService(Context.AUDIO_SERVICE);
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (int) f, 0);
    }
}
