package sg.bigo.xhalo.iheima.chatroom;

import android.text.TextUtils;
import android.view.View;

/**
 * Ends the time a gift event shows: the gift banner goes.
 */
class ShowGiftRunnable implements Runnable {
    final ChatRoomMainPageFragment fragment;

    ShowGiftRunnable(ChatRoomMainPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.giftTranslateLayout != null) {
            fragment.giftTranslateLayout.setVisibility(View.GONE);
        }
    }
}
