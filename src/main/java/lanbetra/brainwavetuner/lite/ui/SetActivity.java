/*
 * Hosts the settings screen. Four static fields hold the current settings for the process: the
 * check and dialog listeners write them and save them through PreferenceStore, and onCreate reads
 * them to restore the checkboxes. Every clickable row shares one SetClickListener, which toggles a
 * checkbox, opens a time dialog, closes the screen or shows the about dialog.
 */
package lanbetra.brainwavetuner.lite.ui;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.TextView;

import lanbetra.brainwavetuner.lite.R;
import lanbetra.brainwavetuner.lite.message.DeviceUtils;
import lanbetra.brainwavetuner.lite.message.HomepageClickListener;

public class SetActivity extends Activity {
    View slideTimeView;
    CheckBox animationCheck;
    CheckBox effectsCheck;
    TextView animationTitle, animationSummary;
    TextView effectsTitle, effectsSummary;
    int[] timeValues = {6000, 15000, 30000, 50000, 60000, 2 * 60000, 10 * 60000, 30 * 60000, 50 * 60000, -1};
    private View screenTimeoutView;

    /**
     * Index into the times list of the timeout dialog, used as its preselected item.
     */
    public static int lockTime;
    /**
     * Index into the animationtime list, used as the preselected item of the slide-time dialog.
     */
    public static int animationTime;
    public static boolean animationEnabled;
    public static boolean effectsEnabled;

    /**
     * Created during field initialisation, before onCreate, but it only touches views once a click
     * arrives.
     */
    View.OnClickListener clickListener = new SetClickListener(this);

    final void showAboutDialog() {
        // The neutral button passes the activity to HomepageClickListener, while the negative
        // button only dismisses the dialog.
        new AlertDialog.Builder(this)
                .setTitle(R.string.about_Name)
                .setMessage(R.string.about_message)
                .setNeutralButton(R.string.homepageTitele, new HomepageClickListener(this))
                .setNegativeButton(R.string.button_ok, null)
                .show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_set);
        // The whole row is clickable: a row click flips the checkbox, which in turn fires its
        // change listener.
        findViewById(R.id.animation_enbled).setOnClickListener(clickListener);
        slideTimeView = findViewById(R.id.setSlideTime);
        slideTimeView.setOnClickListener(clickListener);
        screenTimeoutView = findViewById(R.id.setScreenTimeout);
        screenTimeoutView.setOnClickListener(clickListener);
        findViewById(R.id.effects).setOnClickListener(clickListener);
        findViewById(R.id.back_icon).setOnClickListener(clickListener);
        findViewById(R.id.setting).setOnClickListener(clickListener);
        findViewById(R.id.about).setOnClickListener(clickListener);
        animationCheck = (CheckBox) findViewById(R.id.animation_check);
        animationTitle = (TextView) findViewById(R.id.animation_title);
        animationSummary = (TextView) findViewById(R.id.animation_summary);

        effectsCheck = (CheckBox) findViewById(R.id.effects_check);
        effectsTitle = (TextView) findViewById(R.id.effects_title);
        effectsSummary = (TextView) findViewById(R.id.effects_summary);
        // The listeners are attached before setChecked, so restoring a value that differs from the
        // box's current state runs them and updates the texts and the slide-time row. If the value
        // already matches, no callback fires.
        animationCheck.setOnCheckedChangeListener(new AnimationCheckListener(this));

        effectsCheck.setOnCheckedChangeListener(new EffectsCheckListener(this));
        animationCheck.setChecked(animationEnabled);
        effectsCheck.setChecked(effectsEnabled);
    }

    @Override
    protected void onResume() {
        Log.d("TAG", "onResume");
        final boolean tablet = DeviceUtils.isTablet(this);
        final int target = tablet ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        if (getRequestedOrientation() != target) {
            setRequestedOrientation(target);
        }
        super.onResume();
    }

}
