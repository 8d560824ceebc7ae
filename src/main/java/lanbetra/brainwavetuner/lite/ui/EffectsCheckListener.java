/*
 * Reacts to the effects checkbox on the settings screen by keeping SetActivity.effectsEnabled in
 * step with it, updating the title and summary texts, and saving the flag.
 */
package lanbetra.brainwavetuner.lite.ui;

import android.widget.CompoundButton;

import lanbetra.brainwavetuner.lite.R;
import lanbetra.brainwavetuner.lite.message.PreferenceStore;

class EffectsCheckListener implements CompoundButton.OnCheckedChangeListener {
    final SetActivity activity;

    EffectsCheckListener(SetActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView,
                                 boolean isChecked) {
        SetActivity.effectsEnabled = isChecked;
        activity.effectsTitle.setText(SetActivity.effectsEnabled ? R.string.titleeffectPlaytrue : R.string.titleeffectPlayfalse);
        activity.effectsSummary.setText(SetActivity.effectsEnabled ? R.string.seteffectstrue : R.string.seteffectsfalse);
        // The flag is saved under the key lock_enabled, so code that reads it back must use that
        // key.
        PreferenceStore.getInstance().putBoolean("lock_enabled", SetActivity.effectsEnabled);
    }
}
