/*
 * Reacts to the animation checkbox on the settings screen. It copies the new state into a static
 * flag on SetActivity, swaps the title and summary texts to match, and enables or disables the
 * slide-time row. It then saves the flag under the key animation_enabled.
 */
package lanbetra.brainwavetuner.lite.ui;

import android.widget.CompoundButton;

import lanbetra.brainwavetuner.lite.R;
import lanbetra.brainwavetuner.lite.message.PreferenceStore;

class AnimationCheckListener implements CompoundButton.OnCheckedChangeListener {
    final SetActivity activity;

    AnimationCheckListener(SetActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView,
                                 boolean isChecked) {
        SetActivity.animationEnabled = isChecked;
        activity.animationTitle.setText(SetActivity.animationEnabled ? R.string.titleAnimationPlaytrue : R.string.titleAnimationPlayfalse);
        activity.animationSummary.setText(SetActivity.animationEnabled ? R.string.setAnimationPlaytrue : R.string.setAnimationPlayfalse);
        // The slide-time row only matters while animation is on, so it is disabled otherwise.
        activity.slideTimeView.setEnabled(SetActivity.animationEnabled);
        PreferenceStore.getInstance().putBoolean("animation_enabled", SetActivity.animationEnabled);
    }
}
