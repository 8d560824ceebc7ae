/*
 * Ticks once per scheduled run on the Timer's background thread, taking one second off
 * PlayFragment.timerMillis and posting to timerHandler so the views change on the main thread.
 * When the time reaches zero or below, it marks the timer idle, reloads the stored duration (five
 * minutes if none is stored) and cancels the Timer.
 */
package lanbetra.brainwavetuner.lite.ui.fragment;

import lanbetra.brainwavetuner.lite.message.PreferenceStore;

import java.util.TimerTask;

class CountdownTask extends TimerTask {

    final PlayFragment fragment;

    CountdownTask(PlayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // A tick still queued after the countdown was stopped cancels the Timer and changes
        // nothing.
        if (fragment.timerIdle) {
            if (fragment.countdownTimer != null) {
                fragment.countdownTimer.cancel();
            }
            return;
        }

        // For example, 60000 becomes 59000 and the tick sends 0; at 1000 it becomes 0, which takes
        // the finished branch.
        fragment.timerMillis = fragment.timerMillis - 1000;
        boolean finished;

        if (fragment.timerMillis > 0) {
            finished = false;
        } else {
            fragment.timerIdle = true;
            finished = true;
            // Reset to the stored length so that the next display and the next start see a full
            // duration, not zero.
            fragment.timerMillis =  PreferenceStore.getInstance().getLong("timerMillis", 5 * 60 * 1000);
            if (fragment.countdownTimer != null) {
                fragment.countdownTimer.cancel();
            }
        }
        // 0 updates the remaining time, 1 signals that the timer finished
        if (fragment.timerHandler != null) {
            fragment.timerHandler.sendEmptyMessage(finished ? 1 : 0);
        }
    }
}
