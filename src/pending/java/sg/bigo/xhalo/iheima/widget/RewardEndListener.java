/*
 * Animation listener that, when the animation ends, posts a callback built from this listener to
 * the reward view's container, 100 ms later.
 */
package sg.bigo.xhalo.iheima.widget;

import android.view.animation.Animation;

class RewardEndListener implements Animation.AnimationListener {
    final UserLuckyGiftRewardView view;

    RewardEndListener(UserLuckyGiftRewardView view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        view.container.postDelayed(new RandomRoomFrozenCallback(this), 100);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
