/*
 * Touch listener that reports every touch on its view to the fragment's handleTouch and returns
 * false, so the event is not consumed and the view's own handling still runs.
 */
package sg.bigo.talriria.iheima.chatroom;

import android.view.MotionEvent;
import android.view.View;

class MoreFragmentTouchListener implements View.OnTouchListener {
    final ChatRoomTimeLineFragmentInMoreFragment fragment;

    MoreFragmentTouchListener(ChatRoomTimeLineFragmentInMoreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        this.fragment.handleTouch();
        return false;
    }
}
