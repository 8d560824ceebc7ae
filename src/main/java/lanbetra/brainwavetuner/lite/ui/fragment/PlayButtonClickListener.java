/*
 * Routes clicks on the play screen's controls to the fragment by view id. Previous and next call
 * skip with false or true, the timer and mode buttons open dialogs, back finishes the host
 * activity, and the music name toggles the list checkbox.
 */
package lanbetra.brainwavetuner.lite.ui.fragment;

import android.view.View;

import lanbetra.brainwavetuner.lite.R;

class PlayButtonClickListener implements View.OnClickListener {
  final PlayFragment fragment;

  PlayButtonClickListener(PlayFragment fragment) {
    this.fragment = fragment;
  }


  @Override public void onClick(View v) {
    // Any id not listed falls through with no action.
    switch (v.getId()) {
      case R.id.prvframe:
        fragment.skip(false);
        break;
      case R.id.nextframe:
        fragment.skip(true);
        break;
      case R.id.timebutton:
        fragment.showTimerDialog();
        break;
      case R.id.modebutton:
        fragment.showModeDialog();
        break;
      case R.id.back:
        fragment.getActivity().finish();
        break;
      case R.id.musicnametext:
        // Inverts the current state, so repeated taps on the name alternate the checkbox.
        fragment.openListCheckBox.setChecked(!fragment.openListCheckBox.isChecked());
        break;
    }
  }
}
