/*
 * Chains the reward view's steps: when the animation it listens to ends, the same view starts its
 * fade.
 */
package sg.bigo.xhalo.iheima.widget;

import android.view.View;
import android.view.animation.Animation;

/**
 * The crown banner slid in: it fades.
 */
public class CrownTransEndListener implements Animation.AnimationListener {
    final UserLuckyGiftRewardView view;

    public CrownTransEndListener(UserLuckyGiftRewardView view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Without a fadeAnim the chain stops here and the view stays as the slide left it.
        if (view.fadeAnim != null) {
            view.startAnimation(view.fadeAnim);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
