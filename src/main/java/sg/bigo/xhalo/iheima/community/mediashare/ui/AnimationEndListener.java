/*
 * Chains two animations on the item view's like icon: when the animation this listener is attached
 * to ends, the stored dismiss animation starts on the same icon.
 */
package sg.bigo.xhalo.iheima.community.mediashare.ui;

import android.view.animation.Animation;

/** When the like icon's show animation ends, its dismiss animation runs. */
final class AnimationEndListener implements Animation.AnimationListener {
    final MSPlayerItemView view;
    final Animation dismiss;

    AnimationEndListener(MSPlayerItemView view, Animation dismiss) {
        this.view = view;
        this.dismiss = dismiss;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        view.likeIcon.startAnimation(dismiss);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
