/*
 * Hosts the main screen: a category list fragment and, in layouts that include it, a play fragment
 * in the same window. Picking a category updates that play fragment if it exists, otherwise it
 * starts MainActivity with the index. onCreate saves items on a background thread, may open the
 * promo screen, loads a banner ad, wires the header buttons and binds the shared PlayerClient.
 * onDestroy releases that client unless it is still playing.
 */
package lanbetra.brainwavetuner.lite.ui;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import lanbetra.brainwavetuner.lite.MyApp;
import lanbetra.brainwavetuner.lite.R;
import lanbetra.brainwavetuner.lite.message.DeviceUtils;
import lanbetra.brainwavetuner.lite.message.DialogHelper;
import lanbetra.brainwavetuner.lite.message.LauncherMessageLoader;
import lanbetra.brainwavetuner.lite.service.PlayerClient;
import lanbetra.brainwavetuner.lite.ui.fragment.IndexSelectListener;
import lanbetra.brainwavetuner.lite.ui.fragment.ListFragment;
import lanbetra.brainwavetuner.lite.ui.fragment.PlayFragment;

public class HomeActivity extends FragmentActivity implements IndexSelectListener {
    /**
     * Holds the time of the last finish attempt in milliseconds, where -1 means none yet. Because
     * of that value, the first attempt always shows the toast.
     */
    long lastExitAttempt = -1;

    /**
     * Public flag that is true between onCreate and onDestroy, so other classes can tell whether
     * this screen exists.
     */
    public static boolean active = false;

    @Override
    public void onIndexChanged(int index) {
        // findFragmentById returns null when the current layout has no content fragment, and that
        // selects the separate-screen path.
        PlayFragment playFragment = (PlayFragment) getSupportFragmentManager().findFragmentById(R.id.content_fragment);
        if (playFragment == null) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("currentIndex", index);
            startActivity(intent);
        } else {
            playFragment.setCategory(index);
        }
    }

    @Override
    public void finish() {
        // Two calls within 3000 ms close the screen. For example, a call at t=10000 shows the
        // toast and stores 10000; a call at t=12500 then finishes, while one at t=13500 would show
        // the toast again.
        if (System.currentTimeMillis() - lastExitAttempt < 3000) {
            super.finish();
        } else {
            Toast.makeText(this, R.string.exit_messege, Toast.LENGTH_SHORT).show();
            lastExitAttempt = System.currentTimeMillis();
        }
    }

    View.OnClickListener clickListener = new HomeClickListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.home_activity);
        active = true;
        new Thread(new InitRunnable(this)).start();
        // Short-circuit evaluation means the launch counter only advances while the package is
        // absent.
        if (!FreatureActivity.isTusInstalled(this) && FreatureActivity.shouldShowTus(this)) {
            startActivity(new Intent(this, FreatureActivity.class));
        }
        ListFragment fragment = (ListFragment) getSupportFragmentManager().findFragmentById(R.id.list_fragment);
        if (fragment != null) {
            // Registering this activity routes list selections to onIndexChanged.
            fragment.setListener(this);
        }
        MobileAds.initialize(
                getApplicationContext(), getString(R.string.app_id));
        AdView adView = (AdView) this.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        findViewById(R.id.t).setOnClickListener(clickListener);
        findViewById(R.id.c).setOnClickListener(clickListener);
        findViewById(R.id.info).setOnClickListener(clickListener);
        View v = findViewById(R.id.setting);
        // The setting view may be absent from some layouts, hence the null check.
        if (v != null)
            v.setOnClickListener(clickListener);
        PlayerClient.getInstance(MyApp.getInstance()).bind();

        new LauncherMessageLoader(this);
    }

    @Override
    protected void onDestroy() {
        active = false;
        // Playback keeps running after the screen closes, because the player is only released when
        // it is idle.
        if (!PlayerClient.getInstance(MyApp.getInstance()).isPlaying())
            PlayerClient.getInstance(MyApp.getInstance()).release();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        // Applies the same orientation rule as the promo screen: landscape on tablets and portrait
        // otherwise.
        int target = DeviceUtils.isTablet(this) ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        if (getRequestedOrientation() != target) {
            setRequestedOrientation(target);
        }
        super.onResume();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Runs on every focus change, whether focus is gained or lost.
        super.onWindowFocusChanged(hasFocus);
        // Compares the signing certificate hash with the expected one.
        if (!"199CBB1A1AE5A1D04A978475A4AB6EAF".equalsIgnoreCase(DeviceUtils.getSignature(this))) {
            DialogHelper.showSignErrorDialog(this);
        }
    }
}
