/*
 * Shows three selectable tabs, a download button and four item buttons, all handled by one shared
 * ListButtonClickListener. At most one tab is highlighted at a time. The first highlight comes
 * from the stored "currentIndex" preference. Later clicks go through selectAndNotify, which moves
 * the highlight and tells the IndexSelectListener set through setListener.
 */
package lanbetra.brainwavetuner.lite.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import lanbetra.brainwavetuner.lite.R;
import lanbetra.brainwavetuner.lite.message.PreferenceStore;

public class ListFragment extends Fragment {

    /**
     * Filled in onCreateView, so selectButton must not run before the view exists.
     */
    private View[] tabButtons = new View[3];
    private IndexSelectListener listener;

    /**
     * Clears all three highlights, then sets one. An index outside 0 to 2, for example a stored 5,
     * falls back to tab 0.
     */
    private void selectButton(int index) {
        for (int i = 0; i < 3; i++) {
            tabButtons[i].setSelected(false);
        }
        if (index < 0 || index > 2) {
            index = 0;
        }
        tabButtons[index].setSelected(true);
    }

    View.OnClickListener clickListener = new ListButtonClickListener(this);

    /**
     * The listener gets the index as given, even if selectButton changed the highlighted one.
     * ListButtonClickListener passes only 0 to 2.
     */
    final void selectAndNotify(int index) {
        selectButton(index);
        if (listener != null) {
            listener.onIndexChanged(index);
        }
    }

    /**
     * While no listener is set, clicks only move the highlight.
     */
    public void setListener(IndexSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so layout parameters from the container are not applied to
        // the root.
        View root = inflater.inflate(R.layout.list_fragment, null);
        tabButtons[0] = root.findViewById(R.id.act_a);
        tabButtons[1] = root.findViewById(R.id.act_b);
        tabButtons[2] = root.findViewById(R.id.act_c);
        tabButtons[0].setOnClickListener(clickListener);
        tabButtons[1].setOnClickListener(clickListener);
        tabButtons[2].setOnClickListener(clickListener);
        root.findViewById(R.id.act_d).setOnClickListener(clickListener);
        root.findViewById(R.id.item_button_0).setOnClickListener(clickListener);
        root.findViewById(R.id.item_button_1).setOnClickListener(clickListener);
        root.findViewById(R.id.item_button_2).setOnClickListener(clickListener);
        root.findViewById(R.id.item_button_3).setOnClickListener(clickListener);

        // PlayFragment.setCategory writes this same key, so the highlight follows the last chosen
        // category.
        int index = PreferenceStore.getInstance().getInt("currentIndex", 0);
        selectButton(index);
        return root;
    }
}
