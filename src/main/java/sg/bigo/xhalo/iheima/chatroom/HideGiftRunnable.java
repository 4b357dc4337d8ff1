package sg.bigo.xhalo.iheima.chatroom;

import android.text.TextUtils;
import android.view.View;

/**
 * The room was frozen: the gift banner goes and the topic line shows the frozen tip.
 */
class HideGiftRunnable implements Runnable {
    final ChatRoomMainPageFragment fragment;

    HideGiftRunnable(ChatRoomMainPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.giftTranslateLayout != null) {
            fragment.giftTranslateLayout.setVisibility(View.GONE);
        }
        if (fragment.topicSwitcher != null && !TextUtils.isEmpty(fragment.topicText)) {
            fragment.topicSwitcher.setText(fragment.topicText);
        }
    }
}
