/*
 * Shows a promotional screen for another app and decides how often it appears. HomeActivity opens
 * it only when that app's package is missing and shouldShowTus returns true. The banner and the
 * get-free button both call openTus, while try-later just closes the screen. openTus prefers a
 * TunerItemStore entry for the device language and falls back to a store URL.
 */
package lanbetra.brainwavetuner.lite.ui;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import lanbetra.brainwavetuner.lite.R;
import lanbetra.brainwavetuner.lite.content.AppConfig;
import lanbetra.brainwavetuner.lite.content.TunerItem;
import lanbetra.brainwavetuner.lite.content.TunerItemStore;
import lanbetra.brainwavetuner.lite.message.AppUtils;
import lanbetra.brainwavetuner.lite.message.DeviceUtils;
import lanbetra.brainwavetuner.lite.message.DialogHelper;

public class FreatureActivity extends Activity {
    @Override
    protected void onResume() {
        Log.d("TAG", "onResume");
        // Tablets are held in landscape and phones in portrait, and the request is only made when
        // it differs from the current one.
        int target = DeviceUtils.isTablet(this) ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        if (getRequestedOrientation() != target) {
            setRequestedOrientation(target);
        }
        super.onResume();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.featured_layout);
        this.bindViews();
    }

    private void bindViews() {
        ImageView brainwaveBanner = (ImageView)this.findViewById(R.id.brainwave_banner);
        Button getFreeButton = (Button)this.findViewById(R.id.get_free);
        Button tryLaterButton = (Button)this.findViewById(R.id.try_later);
        brainwaveBanner.setOnClickListener(new BannerClickListener(this));
        getFreeButton.setOnClickListener(new GetFreeClickListener(this));
        tryLaterButton.setOnClickListener(new TryLaterClickListener(this));
        // setFlags replaces the paint's whole flag set with the underline flag alone.
        tryLaterButton.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
    }

    final void openTus() {
        // A null result means no item exists for the current language, so the generic store page
        // opens instead.
        TunerItem tus = TunerItemStore.getInstance().findItemByLang(AppUtils.getLanguageCode());
        if (tus != null) {
            DialogHelper.openAppDownload(this, tus);
        } else {
            DeviceUtils.openUrl(this, AppConfig.getStoreUrl());
        }
    }

    public static boolean isTusInstalled(Context context) {
        return AppUtils.isPackageInstalled(context, "com.lanbetra.tus");
    }

    // Counts launches and returns true on every seventh one.
    public static boolean shouldShowTus(final Context context) {
        SharedPreferences preferences = context.getSharedPreferences("TusCountDisplay", Context.MODE_PRIVATE);
        int count = preferences.getInt("Count", 0);
        // The stored value cycles 1, 2, 3, 4, 5, 6, 0. From a fresh start the first six calls
        // return false, and the seventh stores 0 and returns true.
        count = (count + 1) % 7;
        preferences.edit().putInt("Count", count).apply();
        return count == 0;
    }
}
