/*
 * The server must come first: FileServer.serve writes its base address into the list and message
 * server properties before the app can read them. The activity is then built from the launch
 * intent the package manager resolves, so whatever the manifest names as launcher is what runs.
 * After the looper rounds, the controller's activity, the queued next activity and each dialog
 * still showing are reported in that order. The server stops at the end; a failing step throws
 * past stop(0), so the fixed port may stay taken until the JVM exits.
 */
package lanbetra.brainwavetuner.lite;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.nio.file.Paths;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start (not part of the default test run): the host's part only. It serves stubs/server,
 * lets the simulated media player prepare any track, launches the manifest's launcher activity,
 * runs the main looper for some seconds and prints what shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        // Routes Log output to stdout, so app logging interleaves with the printed texts.
        ShadowLog.stream = System.out;
        // A fixed port, unlike the tests' port 0, so the address is the same on every run.
        HttpServer server = FileServer.serve(Paths.get("stubs/server").toAbsolutePath(), 18089);
        // Gives every data source a default MediaInfo, so preparing any track in the simulated
        // player succeeds.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo());
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // asSubclass throws ClassCastException at once if the manifest's launcher is not an
        // Activity.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(launcher, launch).setup();
        // Code that waits for window focus, such as the signing check HomeActivityTest triggers,
        // runs only after this call.
        controller.windowFocusChanged(true);
        // 50 rounds of 100 ms real sleep plus 100 ms simulated idle give background threads about
        // five seconds to post results, which each idle then runs on the main thread.
        for (int i = 0; i < 50; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        Activity front = controller.get();
        System.out.println("== Front activity: " + front.getClass().getName());
        printTexts(front.getWindow().getDecorView());
        // peek leaves the queued intent in place, unlike getNextStartedActivity.
        Intent next = shadowOf(front).peekNextStartedActivity();
        if (next != null) {
            System.out.println("== Started next: " + next);
        }
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // The shown list keeps dialogs after they are dismissed, hence this filter.
            if (dialog.isShowing()) {
                System.out.println("== Dialog on top:");
                printTexts(dialog.getWindow().getDecorView());
            }
        }
        server.stop(0);
    }

    private static void printTexts(View view) {
        // A hidden view is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
