/*
 * Hides the upper panel when PlayFragment's six-second slide-up animation ends, so that the panel
 * ends GONE rather than only moved off its place.
 */
package lanbetra.brainwavetuner.lite.ui.fragment;

import android.view.View;
import android.view.animation.Animation;

class UpPanelAnimationListener implements Animation.AnimationListener {

    final PlayFragment fragment;

    UpPanelAnimationListener(PlayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // upWindow is found only in onCreateView, while the animation is built in onCreate.
        if (fragment.upWindow != null) {
            fragment.upWindow.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
