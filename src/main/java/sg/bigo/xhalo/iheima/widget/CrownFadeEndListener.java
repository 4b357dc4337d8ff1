/*
 * Set as the listener of an animation on the reward view; when it ends the view is hidden.
 */
package sg.bigo.xhalo.iheima.widget;

import android.view.View;
import android.view.animation.Animation;

/**
 * The crown banner faded out: it is hidden.
 */
public class CrownFadeEndListener implements Animation.AnimationListener {
    final UserLuckyGiftRewardView view;

    public CrownFadeEndListener(UserLuckyGiftRewardView view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Dropping the finished animation before hiding leaves the view with no animation attached
        // for its next start.
        view.clearAnimation();
        view.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
