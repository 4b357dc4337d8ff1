/*
 * Animation listener that shows its move-appear view when the animation starts; repeat and end
 * leave the view's visibility as it is.
 */
package sg.bigo.xhalo.iheima.widget;

import android.view.View;
import android.view.animation.Animation;

class AppearAnimationListener implements Animation.AnimationListener {
    final MoveAppearView view;

    AppearAnimationListener(MoveAppearView view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        view.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {}

    @Override
    public void onAnimationEnd(Animation animation) {}
}
