package sg.bigo.xhalo.iheima.chatroom;

import android.text.TextUtils;
import android.view.View;

/**
 * Ten seconds after the owner's roll the dice event is cleared from the owner's dice.
 */
class ClearEventRunnable implements Runnable {
    final ChatRoomMainPageFragment fragment;

    ClearEventRunnable(ChatRoomMainPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.diceView != null) {
            fragment.diceView.reset();
        }
    }
}
