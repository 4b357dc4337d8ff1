/* Stands in for the repackaged circular-reveal library (talriria.io.codetail; these classes are not in the
 * first commit): makes a circular reveal of a view. */
package talriria.io.codetail.animation;

import android.view.View;

public final class ViewAnimationUtils {
    public static SupportAnimator createCircularReveal(View view, int centerX, int centerY, float startRadius, float endRadius) {
        return new SupportAnimator(android.view.ViewAnimationUtils.createCircularReveal(view, centerX, centerY, startRadius, endRadius));
    }
}
