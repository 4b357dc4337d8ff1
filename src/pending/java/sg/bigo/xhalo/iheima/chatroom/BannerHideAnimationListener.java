/*
 * Animation listener tied to one mic view holder. When the animation ends, the holder's flower
 * gift view becomes invisible. Start and repeat do nothing.
 */
package sg.bigo.xhalo.iheima.chatroom;

import android.view.View;
import android.view.animation.Animation;
import sg.bigo.talriria.iheima.chatroom.ChatRoomMicAdapter;

class BannerHideAnimationListener implements Animation.AnimationListener {
    final ChatRoomMicAdapter adapter;
    final ChatRoomMicAdapter.MicViewHolder banner;

    BannerHideAnimationListener(ChatRoomMicAdapter adapter, ChatRoomMicAdapter.MicViewHolder holder) {
        this.adapter = adapter;
        banner = holder;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // INVISIBLE rather than GONE keeps the view's space in the layout.
        banner.flowerGiftView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
