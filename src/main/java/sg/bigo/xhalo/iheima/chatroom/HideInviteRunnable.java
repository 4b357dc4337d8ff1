package sg.bigo.xhalo.iheima.chatroom;

import android.text.TextUtils;
import android.view.View;

/**
 * Hides the room tip (the invite notice) once its time is up.
 */
class HideInviteRunnable implements Runnable {
    final ChatRoomMainPageFragment fragment;

    HideInviteRunnable(ChatRoomMainPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.roomTipsView != null) {
            fragment.setTipVisible(false);
        }
    }
}
