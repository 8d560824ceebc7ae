/*
 * Robolectric tests that drive the settings screen by clicks and check both what it shows and what
 * it writes to PreferenceStore. The first test reaches the screen from HomeActivity's setting
 * button. It toggles the animation and effects rows, picks entries from the dialogs the two time
 * rows open, follows the about dialog's neutral button and leaves through the back icon. The
 * second test seeds the store and starts MainActivity before opening the screen, then checks that
 * the saved values are shown again.
 */
package lanbetra.brainwavetuner.lite.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import lanbetra.brainwavetuner.lite.AppTestBase;
import lanbetra.brainwavetuner.lite.R;
import lanbetra.brainwavetuner.lite.message.PreferenceStore;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SetActivityTest extends AppTestBase {

    @Before
    public void freshProcessFlags() {
        // These static fields outlive a single activity in one test JVM, so each test starts with
        // animation and effects off and both times at zero. Without the reset, a toggle in one
        // test would invert what the next test expects after its first click.
        SetActivity.animationEnabled = SetActivity.effectsEnabled = false;
        SetActivity.animationTime = SetActivity.lockTime = 0;
    }

    /**
     * Clicks a row and returns the list of the newest dialog, so it relies on that row's click
     * having shown an AlertDialog.
     */
    private static ListView choices(Activity set, int row) {
        set.findViewById(row).performClick();
        return ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
    }

    /**
     * performItemClick needs a row view, so one is built from the adapter for index which; the
     * same number is passed as both position and id.
     */
    private static void pick(Activity set, int row, int which) {
        ListView list = choices(set, row);
        list.performItemClick(list.getAdapter().getView(which, null, list), which, which);
    }

    private static void assertText(Activity a, int id, int res) {
        assertEquals(a.getString(res), ((TextView) a.findViewById(id)).getText().toString());
    }

    private static boolean checked(Activity a, int id) {
        return ((CheckBox) a.findViewById(id)).isChecked();
    }

    @Test
    public void settingsToggleAndSaveChoices() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.setting).performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(SetActivity.class.getName(), intent.getComponent().getClassName());
        SetActivity set = Robolectric.buildActivity(SetActivity.class, intent).setup().get();
        PreferenceStore store = PreferenceStore.getInstance();

        // After the reset animation is off, so the slide-time row starts disabled and only turning
        // animation on enables it.
        assertFalse(set.findViewById(R.id.setSlideTime).isEnabled());
        set.findViewById(R.id.animation_enbled).performClick();
        assertTrue(checked(set, R.id.animation_check));
        assertText(set, R.id.animation_title, R.string.titleAnimationPlaytrue);
        assertText(set, R.id.animation_summary, R.string.setAnimationPlaytrue);
        assertTrue(set.findViewById(R.id.setSlideTime).isEnabled());
        // The toggle is saved at once, and the default false makes a missing key fail the check.
        assertTrue(store.getBoolean("animation_enabled", false));

        // Picking index 2 stores the int 2 under animation_time, so the list position itself is
        // what gets saved; index 3 likewise becomes lock_time 3.
        pick(set, R.id.setSlideTime, 2);
        assertEquals(2, store.getInt("animation_time", 0));
        pick(set, R.id.setScreenTimeout, 3);
        assertEquals(3, store.getInt("lock_time", 0));

        set.findViewById(R.id.effects).performClick();
        assertTrue(checked(set, R.id.effects_check));
        assertText(set, R.id.effects_title, R.string.titleeffectPlaytrue);
        assertText(set, R.id.effects_summary, R.string.seteffectstrue);
        // The effects row saves under lock_enabled, not under a key named after effects.
        assertTrue(store.getBoolean("lock_enabled", false));

        set.findViewById(R.id.about).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle(0);
        Intent homepage = shadowOf(app).getNextStartedActivity();
        // The about dialog's neutral button opens the home page with an ACTION_VIEW intent
        // carrying it as data.
        assertEquals(Intent.ACTION_VIEW, homepage.getAction());
        assertEquals("http://www.app-home.example", homepage.getDataString());

        set.findViewById(R.id.back_icon).performClick();
        // The back icon finishes the settings screen rather than starting another activity.
        assertTrue(set.isFinishing());
    }

    @Test
    public void savedSettingsComeBackThroughThePlayerAndAnimationOffDisablesSlideTime() {
        // Seeds both flags on and the times at 4 and 5, the state an earlier session would leave.
        PreferenceStore store = PreferenceStore.getInstance();
        store.putBoolean("animation_enabled", true);
        store.putBoolean("lock_enabled", true);
        store.putInt("animation_time", 4);
        store.putInt("lock_time", 5);
        // MainActivity is set up before the settings screen, so the seeded values pass through the
        // player's start-up first.
        Robolectric.buildActivity(MainActivity.class).setup();

        SetActivity set = Robolectric.buildActivity(SetActivity.class).setup().get();
        assertTrue(checked(set, R.id.animation_check));
        assertTrue(checked(set, R.id.effects_check));
        assertTrue(set.findViewById(R.id.setSlideTime).isEnabled());
        // Each dialog opens with the saved int checked as its list position, for example 4 for
        // slide time and 5 for screen timeout.
        assertEquals(4, choices(set, R.id.setSlideTime).getCheckedItemPosition());
        assertEquals(5, choices(set, R.id.setScreenTimeout).getCheckedItemPosition());

        set.findViewById(R.id.animation_enbled).performClick();
        assertFalse(checked(set, R.id.animation_check));
        assertText(set, R.id.animation_title, R.string.titleAnimationPlayfalse);
        assertText(set, R.id.animation_summary, R.string.setAnimationPlayfalse);
        assertFalse(set.findViewById(R.id.setSlideTime).isEnabled());
        // Turning animation off saves false, and the default true makes a missing key fail as
        // well.
        assertFalse(store.getBoolean("animation_enabled", true));
        // The setting view on this screen finishes it, just as the back icon does.
        set.findViewById(R.id.setting).performClick();
        assertTrue(set.isFinishing());
    }
}
