package sg.bigo.talriria.iheima.util.cropimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * Shows a (rotated) bitmap fitted into the view, which the user zooms (a double tap zooms in or
 * back, animated) and moves; the picture never leaves an edge of the view open while it is larger
 * than the view, and stays centred while it is smaller. A bitmap set before the view is laid out is
 * applied at its layout.
 */
public class ImageViewTouchBase extends ImageView {
    static final float MAX_ZOOM = 4f;
    static final float DOUBLE_TAP_ZOOM = 2f;
    static final float ZOOM_DURATION_MS = 300f;

    final Handler handler = new Handler(Looper.getMainLooper());
    /** Fits the bitmap into the view. */
    private final Matrix baseMatrix = new Matrix();
    /** The user's zoom and moves. */
    private final Matrix suppMatrix = new Matrix();
    private final Matrix displayMatrix = new Matrix();
    private final float[] values = new float[9];
    private final RotateBitmap bitmapDisplayed = new RotateBitmap(null);
    private Runnable onLayoutRunnable;
    private final GestureDetector gestures;

    public ImageViewTouchBase(Context context) {
        this(context, null);
    }

    public ImageViewTouchBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                suppMatrix.postTranslate(-dx, -dy);
                center(true, true);
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                zoomTo(getScale() > 1f ? 1f : DOUBLE_TAP_ZOOM, e.getX(), e.getY(), ZOOM_DURATION_MS);
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestures.onTouchEvent(event) || super.onTouchEvent(event);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        Runnable r = onLayoutRunnable;
        if (r != null) {
            onLayoutRunnable = null;
            r.run();
        }
        if (bitmapDisplayed.getBitmap() != null) {
            getProperBaseMatrix(bitmapDisplayed, baseMatrix);
            setImageMatrix(getImageViewMatrix());
        }
    }

    public void setBitmap(Bitmap bitmap, boolean resetSupp) {
        setRotateBitmap(new RotateBitmap(bitmap), resetSupp);
    }

    /** Shows bitmap fitted into the view; resetSupp drops the user's zoom and moves. */
    public void setRotateBitmap(RotateBitmap bitmap, boolean resetSupp) {
        if (getWidth() <= 0) {
            onLayoutRunnable = new ImageSetTask(this, bitmap, resetSupp);
            return;
        }
        if (bitmap.getBitmap() != null) {
            getProperBaseMatrix(bitmap, baseMatrix);
        } else {
            baseMatrix.reset();
        }
        setImageBitmap(bitmap.getBitmap());
        bitmapDisplayed.setBitmap(bitmap.getBitmap());
        bitmapDisplayed.setRotation(bitmap.getRotation());
        if (resetSupp) {
            suppMatrix.reset();
        }
        setImageMatrix(getImageViewMatrix());
    }

    /** The user's zoom: 1 while the picture is fitted. */
    public float getScale() {
        suppMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    /** Centres the picture along the axes asked while it is smaller than the view, else closes open edges. */
    public void center(boolean horizontal, boolean vertical) {
        if (bitmapDisplayed.getBitmap() == null) {
            return;
        }
        RectF rect = new RectF(0, 0, bitmapDisplayed.getBitmap().getWidth(), bitmapDisplayed.getBitmap().getHeight());
        getImageViewMatrix().mapRect(rect);
        float deltaX = horizontal ? delta(rect.left, rect.right, getWidth()) : 0;
        float deltaY = vertical ? delta(rect.top, rect.bottom, getHeight()) : 0;
        suppMatrix.postTranslate(deltaX, deltaY);
        setImageMatrix(getImageViewMatrix());
    }

    private static float delta(float start, float end, int size) {
        if (end - start < size) {
            return (size - (end - start)) / 2 - start;
        } else if (start > 0) {
            return -start;
        } else if (end < size) {
            return size - end;
        }
        return 0;
    }

    /** Zooms to scale (1 up to MAX_ZOOM) about the point (centerX, centerY). */
    public void zoomTo(float scale, float centerX, float centerY) {
        scale = Math.max(1f, Math.min(MAX_ZOOM, scale));
        float delta = scale / getScale();
        suppMatrix.postScale(delta, delta, centerX, centerY);
        setImageMatrix(getImageViewMatrix());
        center(true, true);
    }

    /** Zooms to scale over durationMs, a step each frame. */
    public void zoomTo(float scale, float centerX, float centerY, float durationMs) {
        float rate = (scale - getScale()) / durationMs;
        handler.post(new ZoomAnimationTask(this, durationMs, System.currentTimeMillis(), getScale(), rate, centerX, centerY));
    }

    private Matrix getImageViewMatrix() {
        displayMatrix.set(baseMatrix);
        displayMatrix.postConcat(suppMatrix);
        return displayMatrix;
    }

    /** Rotates the bitmap upright and fits it, centred, into the view. */
    private void getProperBaseMatrix(RotateBitmap bitmap, Matrix matrix) {
        float viewWidth = getWidth();
        float viewHeight = getHeight();
        float w = bitmap.getWidth();
        float h = bitmap.getHeight();
        matrix.reset();
        float scale = Math.min(viewWidth / w, viewHeight / h);
        matrix.postConcat(bitmap.getRotateMatrix());
        matrix.postScale(scale, scale);
        matrix.postTranslate((viewWidth - w * scale) / 2f, (viewHeight - h * scale) / 2f);
    }
}
