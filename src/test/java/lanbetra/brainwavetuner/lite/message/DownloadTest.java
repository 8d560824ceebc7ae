/*
 * open points the item's appUrl at the local server and asks DialogHelper.openAppDownload to act
 * on it from the featured screen. Under simplified Chinese this starts UpdateService with the
 * address, and the service writes the file to the download folder and asks the package installer
 * to open it. In other locales the address is viewed instead. install registers a fake launchable
 * package, after which both paths start that package's launcher activity and neither downloads nor
 * browses.
 */
package lanbetra.brainwavetuner.lite.message;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.Uri;

import lanbetra.brainwavetuner.lite.AppTestBase;
import lanbetra.brainwavetuner.lite.content.TunerItem;
import lanbetra.brainwavetuner.lite.ui.FreatureActivity;
import lanbetra.brainwavetuner.lite.update.UpdateService;
import lanbetra.brainwavetuner.lite.update.UpdateUtils;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.nio.file.Files;
import java.util.Locale;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class DownloadTest extends AppTestBase {

    private final Locale locale = Locale.getDefault();
    /**
     * One item per test instance; its appUrl is set on every open so it follows the server's
     * current port.
     */
    private final TunerItem item = new TunerItem();

    @After
    public void restoreLocale() {
        Locale.setDefault(locale);
    }

    private Activity open() {
        item.setAppUrl(System.getProperty("tuner.listServer") + "/d/tus.apk");
        Activity activity = Robolectric.buildActivity(FreatureActivity.class).setup().get();
        DialogHelper.openAppDownload(activity, item);
        return activity;
    }

    /**
     * An installed package alone is not launchable: getLaunchIntentForPackage needs an activity
     * with a MAIN and LAUNCHER filter, here named pkg plus .Main.
     */
    private void install(String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        pm.installPackage(info);
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        pm.addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(main, filter);
    }

    @Test
    public void zhCnDownloadsApkAndAsksToInstallElseLaunches() throws Exception {
        Locale.setDefault(Locale.SIMPLIFIED_CHINESE);
        serve("d/tus.apk", "APK-BYTES");
        open();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(UpdateService.class.getName(), started.getComponent().getClassName());
        // The download address travels in the download_url extra.
        assertEquals(item.getAppUrl(), started.getStringExtra("download_url"));

        // handleIntent runs the service's work on the test thread, so the file exists before the
        // next asserts.
        Robolectric.buildIntentService(UpdateService.class, started).create().handleIntent();
        // The file takes the last segment of the address, tus.apk, inside
        // UpdateUtils.getDownloadDir.
        File apk = new File(UpdateUtils.getDownloadDir(app), "tus.apk");
        assertEquals("APK-BYTES", new String(Files.readAllBytes(apk.toPath()), "UTF-8"));
        Intent installer = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        // The installer intent carries the APK type and a file Uri to the downloaded copy.
        assertEquals("application/vnd.android.package-archive", installer.getType());
        assertEquals(Uri.fromFile(apk), installer.getData());

        install("lanbetra.brainwavestus");
        open();
        assertEquals("lanbetra.brainwavestus", shadowOf(app).getNextStartedActivity().getComponent().getPackageName());
        // No started service shows the download was skipped once the package exists.
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void otherLocalesOpenAddressElseLaunchTus() {
        Locale.setDefault(Locale.US);
        open();
        // Without the package, other locales view the item's address as is.
        assertEquals(Uri.parse(item.getAppUrl()), shadowOf(app).getNextStartedActivity().getData());
        install("com.lanbetra.tus");
        open();
        assertEquals("com.lanbetra.tus", shadowOf(app).getNextStartedActivity().getComponent().getPackageName());
    }
}
