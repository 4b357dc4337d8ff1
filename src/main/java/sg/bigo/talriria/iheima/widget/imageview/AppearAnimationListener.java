package sg.bigo.talriria.iheima.widget.imageview;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

/**
 * Shows the view when its entry animation starts. At the end, with "reverse" set it shrinks back
 * to the start scale over the extra duration; otherwise "hideOnEnd" hides it again.
 */
class AppearAnimationListener implements Animation.AnimationListener {
    final AppearImageView view;

    AppearAnimationListener(AppearImageView view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        view.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (view.reverse && view.attached) {
            ScaleAnimation back = new ScaleAnimation(1f, view.startScale, 1f, view.startScale,
                    Animation.RELATIVE_TO_SELF, view.pivotX, Animation.RELATIVE_TO_SELF, view.pivotY);
            back.setDuration(view.extraDuration);
            back.setFillAfter(view.fillAfter);
            view.startAnimation(back);
        } else if (view.hideOnEnd) {
            view.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
