/*
 * The image's on-screen transform lives in one shared matrix, and every change is pushed to the
 * view with setImageMatrix. fit() resets it to the centred whole-image scale whenever the drawable
 * or the size changes. Touches go to the scale detector first, and to the tap and drag detector
 * only while no pinch is under way. zoom tracks the pinch multiplier on top of the fitted scale.
 */
package sg.bigo.talriria.iheima.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An image that starts fitted to the view, grows or shrinks with two fingers (between 1x and 4x
 * of the fitted size) and moves with one; a single tap still reaches the click listener.
 */
public class TouchImageView extends ImageView {
    private static final float MAX_ZOOM = 4f;

    private final Matrix matrix = new Matrix();
    private float zoom = 1f;
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    public TouchImageView(Context context) {
        this(context, null);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The factor is clamped so zoom stays between 1 and 4. At zoom 3, a raw factor of
                // 2 becomes 4/3, giving zoom 4. At zoom 1, a raw factor of 0.5 becomes 1, so
                // nothing changes.
                float factor = Math.max(1f / zoom, Math.min(detector.getScaleFactor(), MAX_ZOOM / zoom));
                zoom *= factor;
                // Scaling about the pinch focus keeps the point between the fingers in place.
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                setImageMatrix(matrix);
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // onScroll reports the distance as previous minus current position, so negating it
                // moves the image along with the finger.
                matrix.postTranslate(-dx, -dy);
                setImageMatrix(matrix);
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Taps are reported only once they cannot become a double tap, and then go to the
                // view's click listener.
                return performClick();
            }
        });
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fit();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        fit();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fit();
    }

    /** Centers the whole image in the view at the largest scale that shows all of it. */
    private void fit() {
        Drawable d = getDrawable();
        // setImageDrawable can run from ImageView's constructor before the matrix field is
        // assigned, hence the null check. A zero size means layout has not happened yet, and
        // onSizeChanged calls fit again later.
        if (matrix == null || d == null || getWidth() == 0 || getHeight() == 0
                || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            return;
        }
        // For a 1000x500 view and a 400x400 image, the scale is min(2.5, 1.25) = 1.25. The image
        // becomes 500x500 and is shifted by (250, 0).
        float scale = Math.min(getWidth() / (float) d.getIntrinsicWidth(), getHeight() / (float) d.getIntrinsicHeight());
        matrix.setScale(scale, scale);
        matrix.postTranslate((getWidth() - d.getIntrinsicWidth() * scale) / 2f, (getHeight() - d.getIntrinsicHeight() * scale) / 2f);
        // The new matrix is the 1x baseline, so the zoom clamp starts afresh.
        zoom = 1f;
        setImageMatrix(matrix);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        // Skipping the drag detector during a pinch stops two-finger moves from also panning the
        // image.
        if (!scaleDetector.isInProgress()) {
            gestureDetector.onTouchEvent(event);
        }
        // Returning true keeps the rest of each gesture coming to this view.
        return true;
    }
}
