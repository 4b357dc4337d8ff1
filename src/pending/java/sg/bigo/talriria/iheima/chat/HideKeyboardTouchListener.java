/*
 * Hides the keyboard for the activity's input view on any touch and returns false, so the touched
 * view still handles the event.
 */
package sg.bigo.talriria.iheima.chat;

import android.view.MotionEvent;
import android.view.View;

class HideKeyboardTouchListener implements View.OnTouchListener {
    final BlackListChooseActivity activity;

    HideKeyboardTouchListener(BlackListChooseActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        this.activity.hideKeyboard(this.activity.inputView);
        return false;
    }
}
