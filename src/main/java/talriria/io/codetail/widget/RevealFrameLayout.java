/*
 * Lays out children like a FrameLayout but can draw one target child clipped to a circle, for a
 * circular reveal. setRevealRadius stores the radius and requests a redraw. drawChild then clips
 * that child to a circle around the target's centre with the current radius. Clipping happens only
 * while revealEnabled is true and the child being drawn is revealTarget's view, so other children
 * draw normally.
 */
package talriria.io.codetail.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import talriria.io.codetail.animation.RevealView;

/**
 * A version of {@link FrameLayout} that can be clipped to a reveal circle using
 * {@link #setRevealRadius(float)}.
 */
public class RevealFrameLayout extends FrameLayout implements RevealView {

    private boolean revealEnabled;

    private float revealRadius;

    private RevealTarget revealTarget;

    private final Rect hitRect = new Rect();

    /**
     * Reused on every draw rather than allocated per frame.
     */
    private Path revealPath = new Path();

    public RevealFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public RevealFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RevealFrameLayout(Context context) {
        this(context, null);
    }

    @Override
    public void setRevealRadius(float radius) {
        this.revealRadius = radius;
        if (revealTarget == null) {
            invalidate();
            return;
        }
        // getHitRect gives the target's bounds in this layout's coordinates, so only that area is
        // redrawn; with no target the whole view is invalidated.
        revealTarget.getTarget().getHitRect(hitRect);
        invalidate(hitRect);
    }

    @Override
    public float getRevealRadius() {
        return revealRadius;
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        // 如果没有设置特效，就不采用特效了
        if (revealEnabled && child == revealTarget.getTarget()) {
            // save() returns the stack depth, and restoreToCount with it drops the circular clip
            // so the children drawn later are not clipped.
            int id = canvas.save();
            // 利用canvas.clipPath()把子视图裁剪为圆形
            revealPath.reset();
            // Without the reset above, every frame would add another circle to the same path.
            revealPath.addCircle(revealTarget.centerX, revealTarget.centerY, revealRadius, android.graphics.Path.Direction.CW);
            canvas.clipPath(revealPath);
            boolean result = super.drawChild(canvas, child, drawingTime);
            // 恢复保存前的画布状态
            canvas.restoreToCount(id);
            return result;
        }
        return super.drawChild(canvas, child, drawingTime);
    }
}
