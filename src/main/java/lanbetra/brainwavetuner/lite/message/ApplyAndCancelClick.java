/*
 * Click handler for a dialog button that passes its item, when one was given, to
 * DialogHelper.openAppDownload and then cancels the dialog.
 */
package lanbetra.brainwavetuner.lite.message;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import lanbetra.brainwavetuner.lite.content.TunerItem;

final class ApplyAndCancelClick implements View.OnClickListener {
    final TunerItem item;
    final Context context;
    final Dialog dialog;

    ApplyAndCancelClick(final TunerItem item, final Context context, final Dialog dialog) {
        this.item = item;
        this.context = context;
        this.dialog = dialog;
    }

    public void onClick(final View view) {
        if (this.item != null) {
            DialogHelper.openAppDownload(this.context, this.item);
        }
        // Cancel runs even when item is null, so this button closes the dialog in every case.
        this.dialog.cancel();
    }
}
