/*
 * Stores the item chosen in the screen-timeout dialog in SetActivity.lockTime and saves it under
 * lock_time.
 */
package lanbetra.brainwavetuner.lite.ui;

import android.content.DialogInterface;

import lanbetra.brainwavetuner.lite.message.PreferenceStore;

class LockTimeListener implements DialogInterface.OnClickListener {
    final SetClickListener owner;

    LockTimeListener(SetClickListener owner) {

        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which is the list position, and SetClickListener passes lockTime back in as the
        // preselected item.
        SetActivity.lockTime = which;
        PreferenceStore.getInstance().putInt("lock_time", SetActivity.lockTime);
    }
}
