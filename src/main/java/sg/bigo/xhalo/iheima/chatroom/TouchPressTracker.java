/*
 * Tracks whether a press is in progress on a view. Further down events are consumed while a press
 * is in progress, so a second finger or a repeated down is swallowed. Up and cancel end the press.
 */
package sg.bigo.xhalo.iheima.chatroom;

import android.view.MotionEvent;
import android.view.View;

class TouchPressTracker implements View.OnTouchListener {
    final ChatRoomMainPageFragment fragment;
    private boolean pressed;

    TouchPressTracker(ChatRoomMainPageFragment fragment) {
        this.fragment = fragment;
        pressed = false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean consumed = false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                // The first down sets pressed and is passed on. A later down before any up returns
                // true, which consumes it.
                if (pressed) {
                    consumed = true;
                } else {
                    pressed = true;
                }
                break;
            // Any pointer up clears the flag, even with another finger still down, so the next
            // down passes through.
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pressed) {
                    pressed = false;
                }
                break;
        }
        return consumed;
    }
}
