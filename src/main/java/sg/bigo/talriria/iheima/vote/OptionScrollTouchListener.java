/*
 * Snaps a horizontally scrolling option row to one of three offsets when the finger lifts: 0, the
 * resting offset leftWidth, or leftWidth + rightWidth. A touch-down is reported to the option
 * manager first.
 */
package sg.bigo.talriria.iheima.vote;

import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;

class OptionScrollTouchListener implements View.OnTouchListener {
    final CreateVoteActivity.OptionManager optionManager;
    OptionScrollTouchListener(CreateVoteActivity.OptionManager optionManager) {
        this.optionManager = optionManager;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean consume = false;
        HorizontalScrollView scrollView = (HorizontalScrollView) v;
        // Events whose first pointer id is above 0 are consumed and go no further, so a second
        // finger does not move the row.
        if (event.getPointerId(0) > 0){
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                // snap to the left, middle or right position depending on the scroll offset
                int base = optionManager.leftWidth;
                // Example with leftWidth 100 and rightWidth 80: scrollX 40 snaps to 0, 70 to 100,
                // 150 (above 140) to 180, and 120 back to 100.
                if(scrollView.getScrollX() < optionManager.leftWidth) {
                    if(scrollView.getScrollX() < (optionManager.leftWidth /2)) {
                        // lastScrollView is recorded only when the row is left open at either
                        // edge, not when it returns to the resting offset.
                        optionManager.lastScrollView = scrollView;
                        scrollView.smoothScrollTo(0, 0);
                    } else {
                        scrollView.smoothScrollTo(base, 0);
                    }
                } else if(scrollView.getScrollX() > (optionManager.leftWidth + optionManager.rightWidth / 2)) {
                    optionManager.lastScrollView = scrollView;
                    scrollView.smoothScrollTo(base + optionManager.rightWidth, 0);
                } else {
                    scrollView.smoothScrollTo(base, 0);
                }
                consume = true;

                break;
            case MotionEvent.ACTION_DOWN:
                optionManager.onItemTouchDown(scrollView);
                consume = true;

                break;
        }
        // Down and up are consumed. Other actions return false and still reach the scroll view's
        // own scrolling.
        return consume;
    }
}
