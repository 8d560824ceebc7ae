package lanbetra.brainwavetuner.lite.message;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Formatter;
import java.util.List;
import java.util.Locale;

public class AppUtils {

    private static StringBuilder formatBuilder = new StringBuilder();
    private static Formatter formatter = new Formatter(formatBuilder, Locale.getDefault());
    private static final Object[] formatArgs = new Object[5];

    /**
     * Matches by substring in the order ja, zh_TW, zh_CN, ko, en; anything else gives en. For
     * example zh_TW_#Hant gives zh_TW, and fr_FR gives en.
     */
    public static String getLanguageCode() {
        String localeStr = Locale.getDefault().toString();
        return TextUtils.isEmpty(localeStr) ? "en" : localeStr.contains("ja") ? "ja" : localeStr.contains("zh_TW") ? "zh_TW" : localeStr.contains("zh_CN") ? "zh_CN" : localeStr.contains("ko") ? "ko" : localeStr.contains("en") ? "en" : "en";
    }

    /**
     * Scans every installed package; a null package list counts as not installed.
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        List<PackageInfo> installedPackages = context.getPackageManager().getInstalledPackages(0);
        List packageNames = new ArrayList();
        if (installedPackages != null) {
            for (int i = 0; i < installedPackages.size(); i++) {
                packageNames.add(installedPackages.get(i).packageName);
            }
        }
        return packageNames.contains(packageName);
    }

    /**
     * Any exception from starting the activity is swallowed.
     */
    public static void launchApp(Context context, String packageName) {
        try {
            context.startActivity(context.getPackageManager().getLaunchIntentForPackage(packageName));
        } catch (Exception e) {
        }
    }
}
