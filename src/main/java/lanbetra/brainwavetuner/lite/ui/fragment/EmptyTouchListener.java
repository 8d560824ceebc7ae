/*
 * A touch listener that declines every event by returning false, so touches go on to the view's
 * normal handling.
 */
package lanbetra.brainwavetuner.lite.ui.fragment;

import android.view.MotionEvent;
import android.view.View;

class EmptyTouchListener implements View.OnTouchListener {
  final PlayFragment fragment;

  EmptyTouchListener(PlayFragment fragment) {
    this.fragment = fragment;
  }


  @Override public boolean onTouch(View v, MotionEvent event) {
    return false;
  }
}
