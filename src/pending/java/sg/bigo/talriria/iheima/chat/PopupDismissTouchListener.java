/*
 * Dismisses the fragment's popup window when a touch lands outside it and consumes that event; any
 * other touch returns false and passes on unchanged.
 */
package sg.bigo.talriria.iheima.chat;

import android.view.MotionEvent;
import android.view.View;

class PopupDismissTouchListener implements View.OnTouchListener {
    final ChatHistoryFragment fragment;

    PopupDismissTouchListener(ChatHistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean consumeTouch = false;
        // 4 is MotionEvent.ACTION_OUTSIDE
        if (event.getAction() == 4) {
            this.fragment.popupWindow.dismiss();
            consumeTouch = true;
        }
        return consumeTouch;
    }
}
