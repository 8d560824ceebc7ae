/*
 * Shows or hides one playlist row's description text when that row's expand checkbox changes.
 */
package lanbetra.brainwavetuner.lite.ui.fragment;

import android.view.View;
import android.widget.CompoundButton;

class ItemVisibilityListener implements CompoundButton.OnCheckedChangeListener {

    final PlayFragment fragment;
    /**
     * Row position; it indexes PlayFragment.contentViews.
     */
    final int index;

    ItemVisibilityListener(PlayFragment fragment, int index) {
        this.fragment = fragment;
        this.index = index;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The array is read when the event fires, so this reaches whatever rows the last
        // buildPlaylistViews call made.
        fragment.contentViews[index].setVisibility(isChecked ? View.VISIBLE : View.GONE);
    }
}
