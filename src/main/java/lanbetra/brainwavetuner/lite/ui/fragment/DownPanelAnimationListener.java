/*
 * Hides the lower panel when PlayFragment's six-second slide-down animation ends, so that the
 * panel ends GONE rather than only moved off its place.
 */
package lanbetra.brainwavetuner.lite.ui.fragment;

import android.view.View;
import android.view.animation.Animation;

class DownPanelAnimationListener implements Animation.AnimationListener {

    final PlayFragment fragment;

    DownPanelAnimationListener(PlayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // downWindow is found only in onCreateView, while the animation is built in onCreate.
        if (fragment.downWindow != null) {
            fragment.downWindow.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
