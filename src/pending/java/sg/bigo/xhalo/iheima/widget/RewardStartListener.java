/*
 * Animation listener that, 100 ms after the animation starts, posts a task that shows and animates
 * the gift view.
 */
package sg.bigo.xhalo.iheima.widget;

import android.view.animation.Animation;

class RewardStartListener implements Animation.AnimationListener {
    final UserLuckyGiftRewardView view;
    
    RewardStartListener(UserLuckyGiftRewardView view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        view.container.postDelayed(new RewardShowTask(this), 100);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
