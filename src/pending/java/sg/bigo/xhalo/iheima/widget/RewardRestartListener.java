/*
 * Animation listener that starts the reward view's loop animation when the current animation ends,
 * chaining one animation into the next.
 */
package sg.bigo.xhalo.iheima.widget;

import android.view.animation.Animation;

class RewardRestartListener implements Animation.AnimationListener {
    final UserLuckyGiftRewardView view;

    RewardRestartListener(UserLuckyGiftRewardView view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {}

    @Override
    public void onAnimationEnd(Animation animation) {
        view.startAnimation(view.loopAnimation);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {}
}
