/*
 * Animation listener that hides the fragment's music item layout with GONE once an animation
 * finishes; start and repeat do nothing.
 */
package lanbetra.brainwavetuner.lite.ui.fragment;

import android.view.View;
import android.view.animation.Animation;

class HideAnimationListener implements Animation.AnimationListener {
  final PlayFragment fragment;

  HideAnimationListener(PlayFragment fragment) {
    this.fragment = fragment;
  }



  /**
   * Visibility changes only here at the end, so the layout stays visible while the animation
   * plays.
   */
  @Override
  public void onAnimationEnd(Animation animation) {
    fragment.musicItemLayout.setVisibility(View.GONE);
  }


  @Override
  public void onAnimationRepeat(Animation animation) {

  }


  @Override
  public void onAnimationStart(Animation animation) {
  }

}
