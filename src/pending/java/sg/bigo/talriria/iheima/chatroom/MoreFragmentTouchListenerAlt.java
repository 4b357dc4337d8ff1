/*
 * Reports each touch on its view to the fragment's handleTouch, returning false so the touch is
 * not consumed and normal view handling continues.
 */
package sg.bigo.talriria.iheima.chatroom;

import android.view.MotionEvent;
import android.view.View;

class MoreFragmentTouchListenerAlt implements View.OnTouchListener {
    final ChatRoomTimeLineFragmentInMoreFragment fragment;

    MoreFragmentTouchListenerAlt(ChatRoomTimeLineFragmentInMoreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        this.fragment.handleTouch();
        return false;
    }
}
