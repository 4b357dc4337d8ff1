/*
 * Listens to the flower-gift animation set started by ChatRoomOnMicAdapter and hides the gift
 * image when the set ends. It uses INVISIBLE, not GONE, so the view keeps its space in the row
 * layout.
 */
package sg.bigo.talriria.iheima.chatroom;

import android.view.View;
import android.view.animation.Animation;

class FlowerGiftAnimationListener implements Animation.AnimationListener {
    final ChatRoomOnMicAdapter owner;
    final ChatRoomOnMicAdapter.MicViewHolder holder;

    FlowerGiftAnimationListener(ChatRoomOnMicAdapter owner, ChatRoomOnMicAdapter.MicViewHolder holder) {
        this.owner = owner;
        this.holder = holder;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        this.holder.flowerGiftView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
