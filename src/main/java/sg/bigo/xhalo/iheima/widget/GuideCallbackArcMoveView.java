/*
 * Reveals a drawable with a short wipe shaped like half a disc. After construction, a posted
 * runnable records the start time. Each onDraw then paints the drawable into an offscreen layer
 * and erases a pie wedge over it. The wedge's angle shrinks from 180 degrees to zero along an
 * ease-out curve, and the view keeps redrawing until the duration has passed. onMeasure sizes the
 * view as a column twice as tall as wide and rebuilds the arc bounds to match; the clockwise
 * attribute picks which half of the circle the wedge covers.
 */
package sg.bigo.xhalo.iheima.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import sg.bigo.xhalo.R;

public class GuideCallbackArcMoveView extends View {
    private Drawable drawable;
    private boolean clockwise = true;
    private RectF arcRect;
    /**
     * Animation length in milliseconds; elapsed time divided by it gives the progress.
     */
    private int duration = 200;
    /**
     * Zero means the wipe is not running; onDraw uses it both to draw the wedge and to keep
     * redrawing.
     */
    private long startTime = 0;
    private int sweepAngle = 180;
    private boolean animating = false;
    private Paint paint;

    private float speedFactor = 1;

    private StartRunnable startRunnable = new StartRunnable();

    public GuideCallbackArcMoveView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GuideCallbackArcMoveView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Attributes are read by index: 0 is the drawable, 1 the speed factor and 2 the direction;
        // any that are missing keep the field defaults.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.GuideCallBackArc, defStyle, 0);
        if (a != null) {
            drawable = a.getDrawable(0);
            clockwise = a.getBoolean(2, clockwise);
            speedFactor = a.getFloat(1, speedFactor);

            if (drawable != null) {
                if (!clockwise) {
                    // 逆时针
                    sweepAngle = -180;
                    arcRect = new RectF(-drawable.getIntrinsicWidth() - 10, -10, drawable.getIntrinsicWidth() + 10, drawable.getIntrinsicWidth() * 2 + 10);
                } else {
                    // Clockwise, the circle is centered on the right edge at mid-height, with a
                    // radius 10 px larger than the width.
                    arcRect = new RectF(-10, -10, drawable.getIntrinsicWidth() * 2 + 10, drawable.getIntrinsicWidth() * 2 + 10);
                }
            }
            a.recycle();
        }
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(0xFFFFFFFF);
        paint.setStyle(Paint.Style.FILL);
        // DST_OUT makes the filled wedge erase pixels already drawn rather than paint white; the
        // colour only supplies alpha.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        // runs once the view is attached
        post(startRunnable);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (drawable == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int widthMeasureMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMeasureMode = MeasureSpec.getMode(heightMeasureSpec);
        if (widthMeasureMode != MeasureSpec.EXACTLY && heightMeasureMode != MeasureSpec.EXACTLY) {
            setMeasuredDimension(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            return;
        }

        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // An exact width wins if it is larger than half an exact height; for example, exactly 100
        // wide with a non-exact height gives 100x200, and exactly 300 high with a non-exact width
        // gives 150x300.
        int finalSize = Math.max(widthMeasureMode == MeasureSpec.EXACTLY ? widthSize : 0, heightMeasureMode == MeasureSpec.EXACTLY ? heightSize >> 1 : 0);
        setMeasuredDimension(finalSize, finalSize * 2);
        if (!clockwise) {
            arcRect.set(-finalSize - 10, -10, finalSize + 10, finalSize * 2 + 10);
        } else {
            arcRect.set(-10, -10, finalSize * 2 + 10, finalSize * 2 + 10);
        }

    }

    @Override
    protected void onDraw(Canvas canvas) {
        long elapsedTime = SystemClock.uptimeMillis() - startTime;
        if (animating && drawable != null && arcRect != null) {
            // The layer keeps the erasing local to the drawable; without it, DST_OUT would also
            // cut through whatever lies behind this view.
            int saveCount = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
            drawable.setBounds(0, 0, getWidth(), getHeight());
            drawable.draw(canvas);
            if (startTime != 0) {
                float dx = (float) elapsedTime / (float) duration;
                float dy;
                if (speedFactor == 1.0f) {
                    // Ease-out: at dx 0.5, dy is 0.75, so the wedge left is 180 times 0.25, or 45
                    // degrees.
                    dy = (1.0f - (1.0f - dx) * (1.0f - dx));
                } else {
                    // A larger factor shrinks the wedge faster at first; factor 2 at dx 0.5 gives
                    // dy 0.9375, leaving 11.25 degrees.
                    dy = (float) (1.0 - Math.pow(1.0f - dx, 2 * speedFactor));
                }
                float angleLeft = (sweepAngle + (-sweepAngle) * dy);
                // The wedge starts at 90 degrees, pointing straight down, and spans angleLeft, so
                // the revealed area grows from the top around the curved side toward the bottom.
                canvas.drawArc(arcRect, 90, angleLeft, true, paint);
            }
            canvas.restoreToCount(saveCount);
        }

        if (startTime != 0) {
            // After the duration, the start time is cleared, but the invalidate below still runs
            // once more; that last draw shows the whole drawable with no wedge, and the redrawing
            // then stops.
            if (elapsedTime > duration) {
                startTime = 0;
            }
            invalidate();
        }
    }

    final class StartRunnable implements Runnable {
        @Override
        public void run() {
            // Until this runs, onDraw draws nothing, because animating is false.
            animating = true;
            startTime = SystemClock.uptimeMillis();
            invalidate();
        }
    }
}
