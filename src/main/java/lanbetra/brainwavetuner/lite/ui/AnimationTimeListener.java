/*
 * Records the choice made in the animation-time dialog by copying the picked list position into
 * SetActivity.animationTime and saving it as animation_time.
 */
package lanbetra.brainwavetuner.lite.ui;

import android.content.DialogInterface;

import lanbetra.brainwavetuner.lite.message.PreferenceStore;

class AnimationTimeListener implements DialogInterface.OnClickListener {
    final SetClickListener owner;

    AnimationTimeListener(SetClickListener owner) {

        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which is the item index, not a duration, and it becomes the preselected item the next
        // time the dialog opens.
        SetActivity.animationTime = which;
        PreferenceStore.getInstance().putInt("animation_time", SetActivity.animationTime);
    }
}
