/*
 * Closes the media share popup when a touch lands outside it and returns true to consume that
 * event; every other touch returns false so normal handling continues.
 */
package sg.bigo.talriria.iheima.community.mediashare;

import android.view.MotionEvent;
import android.view.View;

class PopupTouchListener implements View.OnTouchListener {
    final CommunityMediaShareNewActivity activity;
    
    PopupTouchListener(CommunityMediaShareNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
            activity.popupWindow.dismiss();
            return true;
        }
        return false;
    }
}
