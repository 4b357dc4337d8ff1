/*
 * start() records a centre and a start time, and each onDraw derives every visible ring from the
 * time elapsed since then. While running, each draw requests the next frame. stop() clears the
 * flag, so the next draw paints nothing and stops asking for frames.
 */
package sg.bigo.talriria.iheima.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws rings that grow from a point and fade out, a new ring every RING_GAP_MS, from start(x, y)
 * until stop().
 */
public class RippleView extends View {
    private static final long RING_LIFE_MS = 1500;
    private static final long RING_GAP_MS = 500;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float centerX;
    private float centerY;
    private long startTime;
    private boolean running;

    public RippleView(Context context) {
        this(context, null);
    }

    public RippleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        paint.setColor(0xFFFFFFFF);
    }

    public void start(float x, float y) {
        centerX = x;
        centerY = y;
        startTime = SystemClock.uptimeMillis();
        running = true;
        invalidate();
    }

    public void stop() {
        running = false;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!running) {
            return;
        }
        // Rings end at half the view's longer side, so a ring from the middle just reaches the
        // farther pair of edges.
        float maxRadius = Math.max(getWidth(), getHeight()) / 2f;
        long elapsed = SystemClock.uptimeMillis() - startTime;
        // Ring ages are elapsed mod 500, then 500 and 1000 more, kept below 1500 and no older than
        // elapsed. At elapsed 1700 that gives ages 200, 700 and 1200. At 300 it gives only 300,
        // because no ring has started before it.
        for (long age = elapsed % RING_GAP_MS; age < RING_LIFE_MS && age <= elapsed; age += RING_GAP_MS) {
            float f = age / (float) RING_LIFE_MS;
            // f runs from 0 up to just under 1, so alpha fades from 255 towards 0 as the radius
            // grows.
            paint.setAlpha((int) (255 * (1 - f)));
            canvas.drawCircle(centerX, centerY, maxRadius * f, paint);
        }
        postInvalidateOnAnimation();
    }
}
