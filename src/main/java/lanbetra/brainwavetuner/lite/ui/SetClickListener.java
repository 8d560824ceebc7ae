/*
 * Handles every click on the settings screen by view id. The animation and effects rows flip their
 * checkboxes, so the check listeners do the saving. The two time rows open single-choice dialogs
 * whose listeners store the picked index, back and the setting view close the screen, and about
 * opens the about dialog.
 */
package lanbetra.brainwavetuner.lite.ui;

import android.support.v7.app.AlertDialog;
import android.view.View;

import lanbetra.brainwavetuner.lite.R;

class SetClickListener implements View.OnClickListener {
    final SetActivity activity;

    SetClickListener(SetActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.animation_enbled:
                activity.animationCheck.setChecked(!activity.animationCheck.isChecked());
                break;
            case R.id.setSlideTime:
                // The stored index preselects an item, and picking an item saves it at once; OK
                // only dismisses the dialog.
                new AlertDialog.Builder(activity)
                        .setTitle(activity.getString(R.string.animationDialogTitle))
                        .setSingleChoiceItems(activity.getResources().getStringArray(R.array.animationtime), SetActivity.animationTime, new AnimationTimeListener(this))
                        .setNegativeButton(activity.getString(R.string.ok), null).show();
                break;
            case R.id.setScreenTimeout:
                new AlertDialog.Builder(activity)
                        .setTitle(activity.getString(R.string.timedialogTitle))
                        .setSingleChoiceItems(activity.getResources().getStringArray(R.array.times), SetActivity.lockTime, new LockTimeListener(this)).setNegativeButton(activity.getString(R.string.ok), null).show();
                break;
            case R.id.effects:
                activity.effectsCheck.setChecked(!activity.effectsCheck.isChecked());
                break;
            case R.id.back_icon:
            // Both ids fall through to the same finish call.
            case R.id.setting:
                activity.finish();
                break;
            case R.id.about:
                activity.showAboutDialog();
                break;
            default:
                break;
        }

    }
}
