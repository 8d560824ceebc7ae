/*
 * Handles the timer dialog's result: 1 starts a countdown with the chosen milliseconds, and any
 * other value stops it. Starting stores the duration, replaces any Timer with a new one that runs
 * CountdownTask every second after 10 ms, and checks the play button. Stopping cancels the Timer,
 * reloads the stored duration and shows the timer label.
 */
package lanbetra.brainwavetuner.lite.ui.fragment;

import android.widget.Toast;

import lanbetra.brainwavetuner.lite.R;
import lanbetra.brainwavetuner.lite.message.PreferenceStore;
import lanbetra.brainwavetuner.lite.message.ResultCallback;

import java.util.Timer;

class TimerSetListener implements ResultCallback {

    final PlayFragment fragment;

    TimerSetListener(PlayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(int result, Object obj) {
        if (result == 1) {
            fragment.timerIdle = false;
            // obj must be a Long when result is 1. A value of zero or less becomes one minute with
            // a toast; for example, 0 becomes 60000.
            fragment.timerMillis = (Long) obj;
            if (fragment.timerMillis <= 0) {
                Toast.makeText(fragment.getActivity(), fragment.getString(R.string.min_time), Toast.LENGTH_SHORT).show();
                fragment.timerMillis = 1 * 60 * 1000;
            }
            // Stored so that CountdownTask and the stop branch below can restore this length.
            PreferenceStore.getInstance().putLong("timerMillis", fragment.timerMillis);

            if (fragment.countdownTimer != null) {
                fragment.countdownTimer.cancel();
            }
            fragment.countdownTimer = new Timer();
            fragment.countdownTimer.schedule(fragment.createCountdownTask(), 10, 1000);
            // Checking the play button goes through PlayCheckChangeListener and starts playback if
            // the player is not already playing.
            fragment.playButton.setChecked(true);
        }

        else
        {
            if (fragment.countdownTimer != null) {
                fragment.countdownTimer.cancel();
            }

            // Five minutes if no duration was ever stored.
            fragment.timerMillis = PreferenceStore.getInstance().getLong("timerMillis", 5 * 60 * 1000);
            fragment.timerIdle = true;
            fragment.timeText.setText(R.string.timer);
        }
    }
}
