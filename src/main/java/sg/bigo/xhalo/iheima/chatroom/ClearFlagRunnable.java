package sg.bigo.xhalo.iheima.chatroom;

import android.text.TextUtils;
import android.view.View;

/**
 * Dice results shown on the owner's dice are cleared after their display time.
 */
class ClearFlagRunnable implements Runnable {
    final ChatRoomMainPageFragment fragment;

    ClearFlagRunnable(ChatRoomMainPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.diceView != null) {
            fragment.diceView.reset();
        }
    }
}
