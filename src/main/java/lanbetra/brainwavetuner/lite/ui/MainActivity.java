/*
 * Shows the play fragment on its own screen. HomeActivity opens it when its layout has no play
 * fragment, passing the selected category in the currentIndex extra. Unlike the other screens, it
 * stays in portrait whatever the device type.
 */
package lanbetra.brainwavetuner.lite.ui;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Window;

import lanbetra.brainwavetuner.lite.R;
import lanbetra.brainwavetuner.lite.ui.fragment.PlayFragment;

public class MainActivity extends FragmentActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.main_activity);
        PlayFragment playFragment = (PlayFragment) getSupportFragmentManager().findFragmentById(R.id.play_fragment);
        if (playFragment != null) {
            // A missing extra falls back to category 0.
            playFragment.setCategory(getIntent().getIntExtra("currentIndex", 0));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PlayFragment playFragment = (PlayFragment) getSupportFragmentManager().findFragmentById(R.id.play_fragment);
        if (playFragment != null) {
            playFragment.onDestroy();
        }
    }

    @Override
    protected void onResume() {
        // Tablet detection is not used here, so tablets also get portrait.
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onResume();
    }
}
