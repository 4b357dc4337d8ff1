package sg.bigo.xhalo.iheima.chatroom;

import android.animation.ValueAnimator;

/**
 * While the gift banner slides in, the layout that holds it is redrawn each frame.
 */
class TranslateUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final ChatRoomMainPageFragment fragment;

    TranslateUpdateListener(ChatRoomMainPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        if (fragment.giftTranslateLayout != null) {
            fragment.giftTranslateLayout.invalidate();
        }
    }
}
