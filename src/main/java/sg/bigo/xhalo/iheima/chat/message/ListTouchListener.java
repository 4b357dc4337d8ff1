/*
 * On each touch-down on the message list, hides the soft keyboard from the input view's window and
 * leaves the touch to the list.
 */
package sg.bigo.xhalo.iheima.chat.message;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/** Touching the message list puts the soft keyboard of the input away; the list still scrolls. */
class ListTouchListener implements View.OnTouchListener {
    final ChatMessageAdapter adapter;

    ListTouchListener(ChatMessageAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only ACTION_DOWN acts, so one gesture hides the keyboard once; without an input view
        // there is no window token to pass.
        if (event.getAction() == MotionEvent.ACTION_DOWN && adapter.inputView != null) {
            InputMethodManager imm = (InputMethodManager) adapter.context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(adapter.inputView.getWindowToken(), 0);
            }
        }
        // Returning false leaves the event unconsumed, so scrolling and item clicks go on.
        return false;
    }
}
