/*
 * Click handler for one option in a mode picker: it reports its index to the callback, then moves
 * the highlight from the mode in the shared DialogHelper.selectedMode to its own. icons and labels
 * must be indexed by mode; MediaResources.modeIcons row 0 supplies the plain image and row 1 the
 * highlighted one.
 */
package lanbetra.brainwavetuner.lite.message;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import lanbetra.brainwavetuner.lite.content.MediaResources;

final class SelectionClickListener implements View.OnClickListener {
    final ResultCallback callback;
    final int index;
    final ImageView[] icons;
    final TextView[] labels;

    SelectionClickListener(final ResultCallback callback, final int index, final ImageView[] icons, final TextView[] labels) {
        this.callback = callback;
        this.index = index;
        this.icons = icons;
        this.labels = labels;
    }

    public void onClick(final View view) {
        if (this.callback != null) {
            // The callback runs before selectedMode changes, so during it
            // DialogHelper.selectedMode still holds the previous mode.
            this.callback.onResult(this.index, null);
        }
        // The old entry is reset before selectedMode is replaced; clicking the option already
        // selected resets and then re-highlights the same entry.
        this.icons[DialogHelper.selectedMode].setImageResource(MediaResources.modeIcons[0][DialogHelper.selectedMode]);
        this.labels[DialogHelper.selectedMode].setSelected(false);
        DialogHelper.selectedMode = this.index;
        this.labels[DialogHelper.selectedMode].setSelected(true);
        this.icons[DialogHelper.selectedMode].setImageResource(MediaResources.modeIcons[1][DialogHelper.selectedMode]);
    }
}
