/*
 * Turns horizontal swipes into play-mode changes. The down position is stored, and on release a
 * move of more than 100 pixels steps the fragment's playMode around the range 0 to 4 and refreshes
 * the mode UI. Shorter moves count as taps, which uncheck the list checkbox when the music item
 * layout is visible.
 */
package lanbetra.brainwavetuner.lite.ui.fragment;

import android.view.MotionEvent;
import android.view.View;

class SwipeTouchListener implements View.OnTouchListener {
  /**
   * X position of the last ACTION_DOWN, compared against on ACTION_UP.
   */
  float startX = 0;
  final PlayFragment fragment;

  SwipeTouchListener(PlayFragment fragment) {
    this.fragment = fragment;
  }


  @Override public boolean onTouch(View v, MotionEvent event) {
    // Defaults to consumed so ACTION_DOWN returns true; without that the view would not receive
    // the later ACTION_UP.
    boolean isConsumed = true;
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        startX = event.getX();
        break;
      case MotionEvent.ACTION_UP:
        float endX = event.getX();
        // Example: down at 50 and up at 200 is 150 to the right, more than 100, so the mode
        // decrements; from 0 it wraps to 4.
        if (startX + 100 < endX) {// 从左向右滑
          isConsumed = false;
          fragment.playMode--;
          if (fragment.playMode < 0) {
            fragment.playMode = 4;
          }
        } else if (startX - 100 > endX) {
          // A leftward swipe increments instead, wrapping from 4 back to 0.
          isConsumed = false;
          fragment.playMode++;
          if (fragment.playMode > 4) {
            fragment.playMode = 0;
          }
        } else {
          isConsumed = true;
        }
        if (!isConsumed) {
          fragment.updateModeUi();
        } else {
          if (fragment.musicItemLayout != null && fragment.musicItemLayout.getVisibility() == View.VISIBLE) {
            fragment.openListCheckBox.setChecked(false);
          }
        }
        break;
    }
    // Swipes return false, while taps, DOWN and MOVE return true.
    return isConsumed;
  }
}
