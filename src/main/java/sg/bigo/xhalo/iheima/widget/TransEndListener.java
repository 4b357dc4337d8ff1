/*
 * Starts the view's scaleInAnim on its reward text when the watched animation ends; start and
 * repeat do nothing.
 */
package sg.bigo.xhalo.iheima.widget;

import android.view.View;
import android.view.animation.Animation;

/**
 * The reward banner slid in: the amount pops in.
 */
public class TransEndListener implements Animation.AnimationListener {
    final UserLuckyGiftRewardView view;

    public TransEndListener(UserLuckyGiftRewardView view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // init resets scaleInAnim to null, so the amount pops only once the screen has set an
        // animation again.
        if (view.scaleInAnim != null) {
            view.rewardText.startAnimation(view.scaleInAnim);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
