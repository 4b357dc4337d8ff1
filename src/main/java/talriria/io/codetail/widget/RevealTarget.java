package talriria.io.codetail.widget;

import android.view.View;

import java.lang.ref.WeakReference;

/**
 * The child a reveal layout clips, and the circle's centre in the layout's coordinates.
 */
public class RevealTarget {
    public final float centerX;
    public final float centerY;
    private final WeakReference<View> target;

    public RevealTarget(View target, float centerX, float centerY) {
        this.target = new WeakReference<>(target);
        this.centerX = centerX;
        this.centerY = centerY;
    }

    public View getTarget() {
        return target.get();
    }
}
