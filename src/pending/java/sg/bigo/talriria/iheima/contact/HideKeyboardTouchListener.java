/*
 * Hides the soft keyboard of the search field on any touch.
 */
package sg.bigo.talriria.iheima.contact;

import android.view.MotionEvent;
import android.view.View;

class HideKeyboardTouchListener implements View.OnTouchListener {
    final ShareContactActivity activity;

    HideKeyboardTouchListener(ShareContactActivity shareContactActivity) {
        this.activity = shareContactActivity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        this.activity.hideKeyboard(this.activity.searchEdit);
        // Returning false leaves the touch to the view's normal handling.
        return false;
    }
}
