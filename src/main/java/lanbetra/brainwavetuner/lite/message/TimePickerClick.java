/*
 * Confirm button of a time dialog: reports a duration in milliseconds to the callback, with code 1
 * for a picked time and 0 for a fixed five minutes, then dismisses the dialog.
 */
package lanbetra.brainwavetuner.lite.message;

import android.app.Dialog;
import android.view.View;
import android.widget.TimePicker;

final class TimePickerClick implements View.OnClickListener {
    final boolean usePicker;
    final TimePicker picker;
    final ResultCallback callback;
    final Dialog dialog;

    TimePickerClick(final boolean usePicker, final TimePicker picker, final ResultCallback callback, final Dialog dialog) {
        this.usePicker = usePicker;
        this.picker = picker;
        this.callback = callback;
        this.dialog = dialog;
    }

    public void onClick(final View view) {
        long millis;
        // 1 h 30 min gives 60000 * 90 = 5,400,000 ms; the largest picker value, 23:59, gives
        // 86,340,000, still within int range.
        if (this.usePicker) {
            // picked hours and minutes in milliseconds
            millis = 60000 * (this.picker.getCurrentHour() * 60 + this.picker.getCurrentMinute());
        }
        else {
            // 300000 ms is five minutes, used when the picker is not in use.
            millis = 300000L;
        }
        if (this.callback != null) {
            // millis is boxed to a Long to fit the Object parameter.
            this.callback.onResult(this.usePicker ? 1 : 0, millis);
        }
        this.dialog.dismiss();
    }
}
