/*
 * Animator listener that makes a given view visible when the animation starts. It holds its
 * turnplate view alongside the target view.
 */
package sg.bigo.xhalo.iheima.widget;

import android.view.View;

import com.nineoldandroids.animation.Animator;

class AnimatorVisibilityListener implements Animator.AnimatorListener {
    final TurnplateView turnplate;
    final View view;
    AnimatorVisibilityListener(TurnplateView turnplate, View view) {
        this.turnplate = turnplate;

        this.view = view;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        // Visibility is set at start, so a view hidden beforehand shows for the whole animation;
        // end and cancel leave it visible.
        view.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animator animation) {}

    @Override
    public void onAnimationEnd(Animator animation) {}

    @Override
    public void onAnimationCancel(Animator animation) {}
}
