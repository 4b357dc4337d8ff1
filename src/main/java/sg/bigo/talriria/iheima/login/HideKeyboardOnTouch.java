/*
 * Touch listener that hides the soft keyboard from whichever view holds focus in the login
 * activity, each time the view it is attached to is touched.
 */
package sg.bigo.talriria.iheima.login;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import sg.bigo.xhalo.iheima.login.LoginActivity;

public class HideKeyboardOnTouch implements View.OnTouchListener {

    final LoginActivity activity;

    public HideKeyboardOnTouch(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        InputMethodManager m = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        final View view = activity.getCurrentFocus();
        // With no focused view there is no window token to pass, so nothing is hidden.
        if (m != null && view != null) {
            m.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        // Returning false leaves the touch unconsumed, so the event still goes on to the view's
        // own handling.
        return false;
    }
}
