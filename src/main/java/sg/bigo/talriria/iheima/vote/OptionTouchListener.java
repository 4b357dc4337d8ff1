/*
 * Tells the option manager when a touch starts on a row's view, without consuming the touch.
 */
package sg.bigo.talriria.iheima.vote;

import android.view.MotionEvent;
import android.view.View;

class OptionTouchListener implements View.OnTouchListener {
    final CreateVoteActivity.OptionManager optionManager;
    final View view;
    OptionTouchListener(CreateVoteActivity.OptionManager optionManager, View view) {
        this.optionManager = optionManager;
        this.view = view;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean consume = false;
        // Secondary pointers are consumed here. Every other event returns false, so the view's own
        // handling still runs.
        if (event.getPointerId(0) > 0){
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The stored view is passed, not the view that received the event.
                optionManager.onItemTouchDown(view);
                break;
        }
        return consume;
    }
}
