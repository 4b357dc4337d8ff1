/*
 * Touch handler that brings back the video bottom bar while the video layout is visible and the
 * bar is missing or hidden.
 */
package sg.bigo.xhalo.iheima.chat.call;

import android.view.MotionEvent;
import android.view.View;

class ActivityTouchListener implements View.OnTouchListener {
    final P2pCallActivity activity;

    ActivityTouchListener( P2pCallActivity activity ) {
        this.activity = activity;
    }

    public boolean onTouch( View v, MotionEvent event ) {
        if ( activity.videoCallLayout.getVisibility() == View.VISIBLE ) {
            if ( activity.videoBottomBar == null || activity.videoBottomBar.getVisibility() != View.VISIBLE ) {
                activity.showVideoBottomBar( true );
            }
        }

        // Returning false leaves the touch unconsumed, so the touched view still handles it.
        return false;
    }
}
