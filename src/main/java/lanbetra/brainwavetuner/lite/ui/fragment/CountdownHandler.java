/*
 * Applies countdown messages from CountdownTask to the PlayFragment's views, on the looper of the
 * thread that built it, which is the main thread since PlayFragment creates it in onCreate.
 * Message 0 redraws the time left, and message 1 ends the countdown in the UI.
 */
package lanbetra.brainwavetuner.lite.ui.fragment;

import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import lanbetra.brainwavetuner.lite.R;
import lanbetra.brainwavetuner.lite.message.TimeFormat;

class CountdownHandler extends Handler {

    final PlayFragment fragment;

    CountdownHandler(PlayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message message) {
        String timeStr;

        switch (message.what) {

            // Shows the same formatted time in two places: the fragment's time text and the open
            // timer dialog's text.
            case 0:
                timeStr = TimeFormat.formatDuration(fragment.timerMillis);

                if (fragment.timeText != null) {
                    String text;
                    // While no countdown runs, the main text shows the timer label instead of a
                    // time, but the dialog text below still gets the formatted value.
                    if (fragment.timerIdle) {
                        text = fragment.getString(R.string.timer);
                    } else {
                        text = timeStr;
                    }
                    fragment.timeText.setText(text);
                }

                if (fragment.timeTextRef != null) {
                    // The dialog text is held weakly, so it reads null once that view is gone and
                    // the update is skipped.
                    TextView tv = (TextView) fragment.timeTextRef.get();
                    if (tv != null) {
                        tv.setText(timeStr);
                    }
                }

                break;

            case 1:
                fragment.playButton.setChecked(false);
                if (fragment.timerDialog != null) {
                    fragment.timerDialog.dismiss();
                }
                // Unchecking playButton above goes through PlayCheckChangeListener, which calls
                // playTrack(false) on the current track if the player reports playing.
                fragment.timeText.setText(R.string.timer);
                break;
        }

        super.handleMessage(message);
    }
}
