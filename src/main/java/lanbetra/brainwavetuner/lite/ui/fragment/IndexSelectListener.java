/*
 * Callback through which ListFragment reports the tab the user picked.
 */
package lanbetra.brainwavetuner.lite.ui.fragment;

public interface IndexSelectListener {
    /**
     * ListButtonClickListener passes 0, 1 or 2 here.
     */
    void onIndexChanged(int index);
}
