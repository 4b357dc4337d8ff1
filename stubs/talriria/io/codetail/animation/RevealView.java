/* Stands in for the circular-reveal library's interface talriria.io.codetail.animation.RevealView (the
 * repackaged library's widgets are in the first commit, this interface is not): a view that clips a
 * target child to a circle of the reveal radius. */
package talriria.io.codetail.animation;

import android.view.View;

import java.lang.ref.WeakReference;

public interface RevealView {
    void setRevealRadius(float radius);

    float getRevealRadius();

    /** The child to clip and the circle's centre in the layout's coordinates. */
    class RevealTarget {
        public final int centerX;
        public final int centerY;
        private final WeakReference<View> target;

        public RevealTarget(int centerX, int centerY, View target) {
            this.centerX = centerX;
            this.centerY = centerY;
            this.target = new WeakReference<>(target);
        }

        public View getTarget() { return target.get(); }
    }
}
