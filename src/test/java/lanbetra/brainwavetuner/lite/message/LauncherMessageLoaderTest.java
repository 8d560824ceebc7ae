/*
 * message serves launcher_vc.txt with a version number plus a message file whose event attributes
 * vary per case. shownAfterRun builds a LauncherMessageLoader, waits until its AsyncTask finishes
 * and returns how many dialogs that run added. The loader's results land in the message and
 * launcher shared preferences, which persist between runs within one test, so each later run in a
 * test depends on what earlier runs stored.
 */
package lanbetra.brainwavetuner.lite.message;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.support.v7.app.AlertDialog;

import lanbetra.brainwavetuner.lite.AppTestBase;
import lanbetra.brainwavetuner.lite.ui.FreatureActivity;
import lanbetra.brainwavetuner.lite.ui.HomeActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Locale;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class LauncherMessageLoaderTest extends AppTestBase {

    private final Locale locale = Locale.getDefault();

    @After
    public void restoreLocale() {
        Locale.setDefault(locale);
    }

    private void message(String file, int vc, String event) throws Exception {
        // The version file holds only the number, e.g. "2".
        serve("app/full/launcher_vc.txt", "" + vc);
        serve("app/full/" + file, "<message><display messagetitle=\"T\" buttonTitle=\"Go\"/><event " + event + "/></message>");
    }

    private SharedPreferences prefs(String name) {
        return app.getSharedPreferences(name, 0);
    }

    private int shownAfterRun(Activity activity) throws Exception {
        int before = ShadowDialog.getShownDialogs().size();
        LauncherMessageLoader loader = new LauncherMessageLoader(activity);
        // Waiting on the task status rather than on a dialog lets a run that shows nothing be
        // counted as 0.
        waitFor(() -> loader.task.getStatus() == AsyncTask.Status.FINISHED);
        return ShadowDialog.getShownDialogs().size() - before;
    }

    private static void clickButton() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The click posts its work; idling 1 ms runs it.
        idle(1);
    }

    private static String day(int offset) {
        // One day is 86400000 ms, so day(-1) is yesterday's date as yyyy-MM-dd in the default time
        // zone.
        return new SimpleDateFormat("yyyy-MM-dd").format(System.currentTimeMillis() + offset * 86400000L);
    }

    @Test
    public void launchStoresNewerMessageAndDialogOpensEventUrl() throws Exception {
        message("launchermessage.xml", 2, "eventType=\"0\" eventVc=\"2\" eventURL=\"http://127.0.0.1:9/u\"");
        // Here the loader starts from HomeActivity's launch, so the test waits for its dialog
        // instead of a task.
        Robolectric.buildActivity(HomeActivity.class).setup();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        // The stored eventVc "2" and launcher vc 2 show the newer message was saved.
        assertEquals("2", prefs("message").getString("eventVc", ""));
        assertEquals(2, prefs("launcher").getInt("vc", 0));
        clickButton();
        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://127.0.0.1:9/u", view.getDataString());
    }

    @Test
    public void versionCheckLocaleFileAndEventVcThreshold() throws Exception {
        Activity activity = Robolectric.buildActivity(FreatureActivity.class).setup().get();
        message("launchermessage.xml", 2, "eventType=\"0\" eventVc=\"1\"");
        // Neither eventVc 1 nor, on the second run at the same version, eventVc 5 shows a dialog.
        assertEquals(0, shownAfterRun(activity));
        message("launchermessage.xml", 2, "eventType=\"0\" eventVc=\"5\"");
        assertEquals(0, shownAfterRun(activity));
        // The stored eventVc is still the 1 from the first run, so the second run stored nothing.
        assertEquals("1", prefs("message").getString("eventVc", ""));

        // Simplified Chinese reads the zh_cn_ prefixed file, shows and stores eventVc 5, and keeps
        // version 2 under the key vczh_cn_ with no plain vc key written.
        Locale.setDefault(Locale.SIMPLIFIED_CHINESE);
        message("zh_cn_launchermessage.xml", 2, "eventType=\"0\" eventVc=\"5\"");
        assertEquals(1, shownAfterRun(activity));
        assertEquals("5", prefs("message").getString("eventVc", ""));
        assertEquals(2, prefs("launcher").getInt("vczh_cn_", 0));
        assertFalse(prefs("launcher").contains("vc"));
    }

    @Test
    public void eventType1ShowsEveryIntervalInsideDateWindowOnly() throws Exception {
        Activity activity = Robolectric.buildActivity(FreatureActivity.class).setup().get();
        // eventType 1 with interval 2, count 1 and a window from yesterday to tomorrow.
        message("launchermessage.xml", 1, "eventType=\"1\" displayinterval=\"2\" displaycount=\"1\" startTime=\""
                + day(-1) + "\" endTime=\"" + day(1) + "\"");
        int[] shown = new int[5];
        for (int i = 0; i < 5; i++) {
            shown[i] = shownAfterRun(activity);
        }
        // Across five runs the dialog shows on runs 1 and 3 only.
        assertArrayEquals(new int[]{1, 0, 1, 0, 0}, shown);
        clickButton();
        // This message has no eventURL, so its button starts no activity.
        assertNull(shadowOf(app).getNextStartedActivity());

        // A newer version whose window ended yesterday.
        message("launchermessage.xml", 2, "eventType=\"1\" displayinterval=\"1\" displaycount=\"9\" startTime=\""
                + day(-3) + "\" endTime=\"" + day(-1) + "\"");
        assertEquals(0, shownAfterRun(activity));
        assertEquals(0, shownAfterRun(activity));
        // No dialog in the past window, and currentCount reads 0.
        assertEquals(0, prefs("message").getInt("currentCount", 0));
    }

    @Test
    public void formatDurationPadsAndKeepsLongHours() {
        // 3725000 ms is 3725 s, which is 1 h 2 min 5 s, so 01:02:05; 360000000 ms is 100 h,
        // printed as 100 rather than wrapped to two digits.
        long[] millis = {0, 3725000, 36610000, 359999000, 360000000};
        String[] texts = {"00:00:00", "01:02:05", "10:10:10", "99:59:59", "100:00:00"};
        for (int i = 0; i < millis.length; i++) {
            assertEquals(texts[i], TimeFormat.formatDuration(millis[i]));
        }
    }
}
