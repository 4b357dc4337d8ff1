/*
 * Adds the same circular reveal to a LinearLayout. setRevealRadius records the radius and requests
 * a redraw, and drawChild clips only the target child to a circle around the target's centre.
 * Clipping is skipped unless revealEnabled is true and the child is revealTarget's view, so the
 * other children draw as usual.
 */
package talriria.io.codetail.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import talriria.io.codetail.animation.RevealView;

/**
 * A version of {@link LinearLayout} that can be clipped to a reveal circle
 * using {@link #setRevealRadius(float)}.
 */
public class RevealLinearLayout extends LinearLayout implements RevealView {
    
    private boolean revealEnabled;
    private float revealRadius;
    private RevealTarget revealTarget;
    private final Rect hitRect = new Rect();
    private Path revealPath = new Path();
    
    public RevealLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);
    }
    
    public RevealLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    @Override
    public void setRevealRadius(float radius) {
        this.revealRadius = radius;
        if (revealTarget == null) {
            invalidate();
            return;
        }
        // Redraws only the target's bounds in this layout's coordinates; with no target the whole
        // layout is invalidated.
        revealTarget.getTarget().getHitRect(hitRect);
        invalidate(hitRect);
    }
    
    @Override
    public float getRevealRadius() {
        return revealRadius;
    }
    
    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        if (revealEnabled && child == revealTarget.getTarget()) {
            // The saved count lets restoreToCount remove the circular clip after the target draws,
            // so siblings drawn later stay unclipped.
            int id = canvas.save();
            // The shared path is reset each frame so circles from earlier radii do not pile up in
            // it.
            revealPath.reset();
            revealPath.addCircle(revealTarget.centerX, revealTarget.centerY, revealRadius, android.graphics.Path.Direction.CW);
            canvas.clipPath(revealPath);
            boolean result = super.drawChild(canvas, child, drawingTime);
            canvas.restoreToCount(id);
            return result;
        }
        
        return super.drawChild(canvas, child, drawingTime);
    }
    
}
