/* Stands in for the repackaged circular-reveal library (talriria.io.codetail; these classes are not in the
 * first commit and the callers use its build's short names): makes a circular reveal of a view. */
package talriria.io.codetail.a;

import android.view.View;
import android.view.ViewAnimationUtils;

public final class g {
    public static b_2 a(View view, int centerX, int centerY, float startRadius, float endRadius) {
        return new b_2(ViewAnimationUtils.createCircularReveal(view, centerX, centerY, startRadius, endRadius));
    }
}
