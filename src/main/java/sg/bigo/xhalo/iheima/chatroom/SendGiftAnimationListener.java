package sg.bigo.xhalo.iheima.chatroom;

import sg.bigo.xhalo.iheima.widget.SendGiftAnimationView;

/**
 * A gift flight ended: the next pending gift may fly.
 */
class SendGiftAnimationListener implements SendGiftAnimationView.OnAnimationListener {
    final ChatRoomMainPageFragment fragment;

    SendGiftAnimationListener(ChatRoomMainPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationEnd(int seqId) {
        fragment.giftBusy.set(false);
    }
}
