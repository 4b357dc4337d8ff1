/*
 * Translate animation that, on each frame, turns the current horizontal translation into a
 * position measured from the container's right edge and reports it to the container's listener.
 */
package sg.bigo.xhalo.iheima.widget;

import android.view.animation.Transformation;
import android.view.animation.TranslateAnimation;

class BarrageAnimation extends TranslateAnimation {
    final BarrageContainer container;

    BarrageAnimation(BarrageContainer container,
    float fromXDelta, float toXDelta, float fromYDelta, float toYDelta) {
        super(fromXDelta, toXDelta, fromYDelta, toYDelta);
        this.container = container;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        super.applyTransformation(interpolatedTime, t);
        float values[] = new float[9];
        t.getMatrix().getValues(values);
        // Index 2 of the 3x3 matrix is the x translation.
        final float dx = values[2];
        // Example: width 500, offset 20, dx -100 gives 500 - (-100 + 20) = 580.
        final float position = container.width - (dx + container.offset);
        if (container.listener != null) {
            container.listener.onMove(container, position);
        }
    }
}
