/*
 * Draws a spinner of twelve rounded bars around the centre of the bounds, each bar at a different
 * alpha, and turns the whole ring in 30-degree steps. A repeating ValueAnimator drives
 * onAnimationUpdate, which stores a snapped angle and invalidates. draw then rotates the canvas by
 * that angle and stamps the cached bar path twelve times. start registers this drawable as the
 * update listener and stop removes every listener, so the two can be called in turn repeatedly.
 */
package sg.bigo.talriria.iheima.widget.smartrefresh.internal;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.view.animation.LinearInterpolator;

/**
 * 加载进度Drawable
 */
public final class LoadingSpinnerDrawable extends BasePaintDrawable implements ValueAnimator.AnimatorUpdateListener, Animatable {
    protected int lastWidth = 0, lastHeight = 0, angle = 0;
    protected Path path = new Path();
    /**
     * Runs from 30 to 3600 over the 10-second duration set in the constructor, which is almost ten
     * full turns at a steady speed.
     */
    protected ValueAnimator animator = ValueAnimator.ofInt(30, 3600);

    public LoadingSpinnerDrawable() {
        animator.setDuration(10000);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(-1);
        animator.setRepeatMode(ValueAnimator.RESTART);
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        // Integer division snaps the angle down to a multiple of 30, so 47 becomes 30 and the ring
        // jumps one bar position at a time instead of turning smoothly.
        angle = (Integer) animation.getAnimatedValue() / 30 * 30;
        invalidateSelf();
    }

    @Override
    public final void draw(Canvas canvas) {
        Rect b = getBounds();
        int width = b.width(), height = b.height();
        // Bar half-thickness and cap radius, at least 1 px. A 100 px wide drawable gives 5, so the
        // bar covers x 70 to 100 including its round ends.
        int lineMargin = Math.max(1, width / 20);
        // The path is rebuilt only when the size of the bounds changes. It sits at the right edge,
        // and the rotations below place its copies.
        if (lastWidth != width || lastHeight != height) {
            path.reset();
            //右圆头
            path.addCircle(width - lineMargin, height / 2, lineMargin, Path.Direction.CW);
            //线
            path.addRect(width - lineMargin * 5, height / 2 - lineMargin, width - lineMargin, height / 2 + lineMargin, Path.Direction.CW);
            //左圆头
            path.addCircle(width - lineMargin * 5, height / 2, lineMargin, Path.Direction.CW);
            lastWidth = width;
            lastHeight = height;
        }
        canvas.save();
        canvas.rotate(angle, width / 2, height / 2);
        // Each pass turns another 30 degrees before drawing, so twelve passes cover the full
        // circle. Alpha starts at 85 and rises by 17 per bar, which gives the fading tail.
        for (int i = 0; i < 12; i++) {
            paint.setAlpha((5 + i) * 17);
            canvas.rotate(30, width / 2, height / 2);
            canvas.drawPath(path, paint);
        }
        canvas.restore();

    }

    @Override
    public final void start() {
        // The guard keeps the listener from being added twice while the animator runs.
        if (!animator.isRunning()) {
            animator.addUpdateListener(this);
            animator.start();
        }
    }

    @Override
    public final void stop() {
        if (animator.isRunning()) {
            // Removing the update listener stops angle changes, and start adds it again.
            animator.removeAllListeners();
            animator.removeAllUpdateListeners();
            animator.cancel();
        }
    }

    @Override
    public final boolean isRunning() {
        return animator.isRunning();
    }
}
