/*
 * Draws its drawable through a matrix built from two parts. mBaseMatrix fits the drawable,
 * centred, into the view and is rebuilt by fitBase when setImageDrawable or a size change calls
 * it. mZoomMatrix holds the pinch, double-tap and drag changes, and mScale tracks its scale. apply
 * combines the two, base first, and sets the result. All touches go to a scale detector and a
 * gesture detector, and isZoomed lets a parent pager decide whether to pass touches on.
 */
package sg.bigo.xhalo.iheima.widget.touchimagepager.touchview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * Image of one gallery page: fitted into the view, zoomed by pinch (1x to 3x) or double tap,
 * panned by dragging while zoomed. A single tap is a click, a long press a long click.
 */
public class GalleryTouchImageView extends ImageView {
    private static final float MAX_SCALE = 3f;
    private final Matrix mBaseMatrix = new Matrix();
    private final Matrix mZoomMatrix = new Matrix();
    private final Matrix mDrawMatrix = new Matrix();
    /**
     * Zoom factor over the fitted size, which zoomBy keeps between 1 and MAX_SCALE.
     */
    private float mScale = 1f;
    private final ScaleGestureDetector mScaleDetector;
    private final GestureDetector mGestureDetector;

    public GalleryTouchImageView(Context context) {
        super(context);
        setScaleType(ScaleType.MATRIX);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return performClick();
            }

            @Override
            public void onLongPress(MotionEvent e) {
                performLongClick();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (isZoomed()) {
                    resetZoom();
                } else {
                    zoomBy(2f, e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                if (isZoomed()) {
                    // The scroll distances are the previous position minus the current one, so
                    // negating them moves the image with the finger.
                    mZoomMatrix.postTranslate(-dx, -dy);
                    apply();
                }
                return true;
            }
        });
    }

    public boolean isZoomed() {
        // Scales up to 1.01 count as not zoomed.
        return mScale > 1.01f;
    }

    public void resetZoom() {
        mScale = 1f;
        mZoomMatrix.reset();
        apply();
    }

    void zoomBy(float factor, float x, float y) {
        // The target is clamped to the range 1 to MAX_SCALE, and the matrix is scaled by target
        // over the old scale around the focus point. For example, from 2 with a factor of 2 the
        // target is 3, so the step is 1.5.
        float target = Math.max(1f, Math.min(MAX_SCALE, mScale * factor));
        mZoomMatrix.postScale(target / mScale, target / mScale, x, y);
        mScale = target;
        // Near 1 the zoom matrix is cleared, which drops any pan so the image returns to its
        // fitted place.
        if (!isZoomed()) {
            mZoomMatrix.reset();
        }
        apply();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fitBase();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitBase();
    }

    /** Fits the drawable into the view, centred, keeping its aspect ratio. */
    private void fitBase() {
        Drawable d = getDrawable();
        mBaseMatrix.reset();
        // With no drawable, no view size yet, or no intrinsic size, the base stays the identity.
        if (d != null && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0 && getWidth() > 0) {
            // Example: a 1000x500 drawable in a 500x500 view gets s = min(0.5, 1) = 0.5, which
            // makes a 500x250 image moved down by 125 to centre it.
            float s = Math.min(getWidth() / (float) d.getIntrinsicWidth(), getHeight() / (float) d.getIntrinsicHeight());
            mBaseMatrix.postScale(s, s);
            mBaseMatrix.postTranslate((getWidth() - d.getIntrinsicWidth() * s) / 2f, (getHeight() - d.getIntrinsicHeight() * s) / 2f);
        }
        apply();
    }

    private void apply() {
        mDrawMatrix.set(mBaseMatrix);
        // postConcat applies the zoom after the fit, in view coordinates, so zoom focus points and
        // pans use the touch coordinates directly.
        mDrawMatrix.postConcat(mZoomMatrix);
        setImageMatrix(mDrawMatrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        // Consuming every event keeps the whole gesture here, because the detectors need to see it
        // from down to up.
        return true;
    }
}
