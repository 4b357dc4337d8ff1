/*
 * Chains the amount's steps: when the animation it listens to ends, the view's rewardText starts
 * scaleOutAnim.
 */
package sg.bigo.xhalo.iheima.widget;

import android.view.View;
import android.view.animation.Animation;

/**
 * The amount popped in: it swells out again.
 */
public class ScaleInEndListener implements Animation.AnimationListener {
    final UserLuckyGiftRewardView view;

    public ScaleInEndListener(UserLuckyGiftRewardView view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The next step runs on rewardText alone, not on the whole view; without a scaleOutAnim
        // the chain stops here.
        if (view.scaleOutAnim != null) {
            view.rewardText.startAnimation(view.scaleOutAnim);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
