/*
 * Each launch builds HomeActivity from the manifest's launch intent and runs setup. The first test
 * covers what a launch does at once, restoring the saved tab and binding a service, and what it
 * finishes in the background, the list, message and version fetches. The others cover the app
 * list, update and info dialogs with and without a cached item, the launch count that opens the
 * featured screen, the two-press exit and the signing check dialog. AppTestBase's reset gives
 * every test fresh preferences and caches, so launch counts start from zero.
 */
package lanbetra.brainwavetuner.lite.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Process;
import android.support.v7.app.AlertDialog;
import android.text.Spanned;
import android.text.style.UnderlineSpan;
import android.widget.ListView;
import android.widget.TextView;

import lanbetra.brainwavetuner.lite.AppTestBase;
import lanbetra.brainwavetuner.lite.R;
import lanbetra.brainwavetuner.lite.content.TunerItemStore;
import lanbetra.brainwavetuner.lite.message.PreferenceStore;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeActivityTest extends AppTestBase {

    /**
     * Package-private so FreatureActivityTest serves the same list: one group with one English
     * item whose appUrl both tests expect to see viewed.
     */
    static final String TUNER_JSON = "[{\"name\":\"g\",\"item\":[{\"lang\":\"en\",\"info\":{\"title\":\"Tus\","
            + "\"description\":\"Full player\",\"imgUrl\":\"i\",\"appUrl\":\"http://127.0.0.1:9/tus.apk\"}}]}]";

    @Test
    public void launchShowsStoredTabBindsPlayerAndChecksInBackground() throws Exception {
        serve("Tunner/Android/tuner.json", TUNER_JSON);
        serve("app/full/launcher_vc.txt", "3");
        // An eventType 2 message; the test only checks it is stored.
        serve("app/full/launchermessage.xml", "<message><event eventType=\"2\"/></message>");
        // Saved tab index 1 should select the second tab, act_b, at launch.
        PreferenceStore.getInstance().putInt("currentIndex", 1);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Confirms the manifest's launcher is HomeActivity, so launch() below starts the app as a
        // launcher would.
        assertEquals(HomeActivity.class.getName(), launch.getComponent().getClassName());

        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class, launch).setup();
        HomeActivity home = controller.get();
        assertTrue(home.findViewById(R.id.act_b).isSelected());
        assertFalse(home.findViewById(R.id.act_a).isSelected());
        // Setup leaves exactly one bound service connection.
        assertEquals(1, shadowOf(app).getBoundServiceConnections().size());
        // Three background results with no fixed order, each awaited on its own.
        waitFor(() -> TunerItemStore.getInstance().findItemByLang("en") != null);
        waitFor(() -> app.getSharedPreferences("message", 0).getString("eventType", "").equals("2"));
        waitFor(() -> app.getSharedPreferences("launcher", 0).getInt("vc", 0) == 3);

        // Without the release certificate the signing check shows its dialog.
        controller.windowFocusChanged(true);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    private ActivityController<HomeActivity> launch() {
        return Robolectric.buildActivity(HomeActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
    }

    private void assertOpened(String action, String data) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(action, intent.getAction());
        assertEquals(data, intent.getDataString());
    }

    /**
     * Returns the latest shown dialog, which the icon click is expected to have opened.
     */
    private static Dialog open(HomeActivity home, int icon) {
        home.findViewById(icon).performClick();
        return ShadowDialog.getLatestDialog();
    }

    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    @Test
    public void homeDialogsOfferOtherAppsAndTheCachedItem() throws Exception {
        serve("Tunner/Android/tuner.json", TUNER_JSON);
        HomeActivity home = launch().get();
        waitFor(() -> TunerItemStore.getInstance().findItemByLang("en") != null);

        ListView apps = open(home, R.id.c).findViewById(R.id.mylistview);
        // The app list has three entries; clicking the one at position 2 views the third address
        // in app_name_uri.
        assertEquals(3, apps.getAdapter().getCount());
        apps.performItemClick(null, 2, 2);
        assertOpened(Intent.ACTION_VIEW, app.getResources().getStringArray(R.array.app_name_uri)[2]);

        Dialog update = open(home, R.id.t);
        // The update dialog's title and text come from the cached item.
        assertEquals("Tus", text(update, R.id.update_title));
        assertEquals("Full player", text(update, R.id.update_content));
        update.findViewById(R.id.b_yes).performClick();
        assertOpened(Intent.ACTION_VIEW, "http://127.0.0.1:9/tus.apk");
        // Yes views the item's address and also dismisses the dialog.
        assertFalse(update.isShowing());
        update = open(home, R.id.t);
        // The update dialog is opened again so No can be checked on a showing dialog.
        update.findViewById(R.id.b_no).performClick();
        assertFalse(update.isShowing());

        Dialog info = open(home, R.id.info);
        TextView link = info.findViewById(R.id.download_tus);
        assertEquals("Tus", link.getText().toString());
        // One underline span over characters 0 to 3, the whole "Tus" link text.
        assertEquals(1, ((Spanned) link.getText()).getSpans(0, 3, UnderlineSpan.class).length);
        info.findViewById(R.id.email).performClick();
        // The email button opens a mail composer.
        assertEquals(Intent.ACTION_SENDTO, shadowOf(app).getNextStartedActivity().getAction());
        info.findViewById(R.id.home).performClick();
        // The home button views the homepage address HomepageClickListener uses.
        assertOpened(Intent.ACTION_VIEW, "http://www.app-home.example");
        info.findViewById(R.id.info_back).performClick();
        assertFalse(info.isShowing());
    }

    @Test
    public void withoutCachedItemDialogsShowTheUpgradeTitleAndOpenNothing() {
        HomeActivity home = launch().get();
        Dialog update = open(home, R.id.t);
        // Without a cached item the update title falls back to upgradeTitle.
        assertEquals(app.getString(R.string.upgradeTitle), text(update, R.id.update_title));
        update.findViewById(R.id.b_yes).performClick();
        assertFalse(update.isShowing());
        TextView link = open(home, R.id.info).findViewById(R.id.download_tus);
        assertEquals(app.getString(R.string.upgradeTitle), link.getText().toString());
        // The fallback link text is underlined too; the span is checked over its first character.
        assertEquals(1, ((Spanned) link.getText()).getSpans(0, 1, UnderlineSpan.class).length);
        link.performClick();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void featuredScreenOpensOnSeventhLaunchUnlessTusInstalled() {
        // Launches one to six start nothing.
        for (int i = 0; i < 6; i++) {
            launch();
            assertNull(shadowOf(app).getNextStartedActivity());
        }
        PackageInfo tus = new PackageInfo();
        tus.packageName = "com.lanbetra.tus";
        shadowOf(app.getPackageManager()).installPackage(tus);
        // The seventh launch starts nothing while the looked-for package is installed.
        launch();
        assertNull(shadowOf(app).getNextStartedActivity());
        shadowOf(app.getPackageManager()).removePackage("com.lanbetra.tus");
        launch();
        // With the package removed, the eighth launch opens the featured screen.
        assertEquals(FreatureActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void secondBackWithinThreeSecondsExits() {
        HomeActivity home = launch().get();
        home.onBackPressed();
        // The first press only shows the exit toast.
        assertEquals(app.getString(R.string.exit_messege), ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void backAfterMoreThanThreeSecondsToastsAgain() {
        HomeActivity home = launch().get();
        home.onBackPressed();
        // Moving the first press 3100 ms into the past puts it beyond the three-second window, so
        // the next press toasts again, giving two toasts, instead of exiting.
        home.lastExitAttempt -= 3100;
        home.onBackPressed();
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void signErrorDialogRestartsOrEndsTheApp() {
        ActivityController<HomeActivity> controller = launch();
        // Focus triggers the signing check; under the test runner it shows the error dialog.
        controller.windowFocusChanged(true);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.sign_error_title),
                ((TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString());
        // The positive button restarts: a new-task intent to HomeActivity, and the process is not
        // killed.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // idle(0) runs the work the click posted that is already due.
        idle(0);
        Intent restart = shadowOf(app).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));

        controller.windowFocusChanged(true);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(0);
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        // Clearing the killed list lets the back-press case be checked on its own.
        ShadowProcess.clearKilledProcesses();
        controller.windowFocusChanged(true);
        // Backing out of the dialog also kills the process.
        ShadowDialog.getLatestDialog().onBackPressed();
        idle(0);
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
