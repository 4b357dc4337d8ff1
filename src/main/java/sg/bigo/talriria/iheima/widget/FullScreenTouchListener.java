/*
 * Swallows every touch on its view until the finger lifts, then calls scheduleDismiss(0) on the
 * held notify view and lets the release event pass on.
 */
package sg.bigo.talriria.iheima.widget;

import android.view.MotionEvent;
import android.view.View;

class FullScreenTouchListener implements View.OnTouchListener {

  final FullScreenNotifyView notifyView;

  FullScreenTouchListener(FullScreenNotifyView notifyView) {
    this.notifyView = notifyView;
  }

  @Override
  public boolean onTouch(View v, MotionEvent event) {
    if (event.getAction() == MotionEvent.ACTION_UP) {
      notifyView.scheduleDismiss(0);
      return false;
    }
    return true; // consume every touch except the release
  }
}
