/*
 * Dismisses the fragment's popup on a touch outside it and consumes that event by returning true.
 * Every other touch returns false, so normal touch handling goes on.
 */
package sg.bigo.xhalo.iheima.community.mediashare;

import android.view.MotionEvent;
import android.view.View;

class MediaShareFragmentTouchListener implements View.OnTouchListener {
    final CommunityMediaShareFragment fragment;

    MediaShareFragmentTouchListener(CommunityMediaShareFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // 4 is MotionEvent.ACTION_OUTSIDE: a touch outside the popup closes it
        if (event.getAction() == 4) {
            fragment.popupWindow.dismiss();
            return true;
        }
        return false;
    }
}
