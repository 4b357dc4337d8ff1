/*
 * Paints the image and, while the ripple runs, two white rings on top of it. Each ring's radius
 * grows from a quarter to half of the view's smaller side, and the ring fades as it grows.
 * startRipple records a start time, and onDraw derives each ring's phase from the time elapsed.
 * onDraw then asks for the next animation frame, so the animation keeps going until stopRipple
 * clears the flag.
 */
package sg.bigo.talriria.iheima.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image with rings spreading out from its middle while the ripple runs (startRipple until
 * stopRipple), e.g. around the avatar of someone speaking.
 */
public class CircledRippleImageView extends ImageView {
    static final long PERIOD_MS = 1200;
    static final int RINGS = 2;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean rippling;
    private long startTime;

    public CircledRippleImageView(Context context) {
        this(context, null);
    }

    public CircledRippleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircledRippleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void startRipple() {
        // A second start while the ripple runs keeps the old start time, so the rings do not jump
        // back.
        if (!rippling) {
            rippling = true;
            startTime = System.currentTimeMillis();
            invalidate();
        }
    }

    public void stopRipple() {
        rippling = false;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!rippling) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float min = Math.min(cx, cy) / 2f;
        float max = Math.min(cx, cy);
        long elapsed = System.currentTimeMillis() - startTime;
        for (int i = 0; i < RINGS; i++) {
            // The rings are offset by PERIOD_MS / RINGS, which is half a period. For example, at
            // 300 ms ring 0 is at phase 0.25, and ring 1 is at (300 + 600) % 1200 / 1200 = 0.75,
            // drawn with alpha 63.
            float phase = ((elapsed + i * PERIOD_MS / RINGS) % PERIOD_MS) / (float) PERIOD_MS;
            paint.setAlpha((int) (255 * (1 - phase)));
            canvas.drawCircle(cx, cy, min + (max - min) * phase, paint);
        }
        // Schedules the next frame only while rippling; once stopRipple runs, the early return
        // above ends the loop.
        postInvalidateOnAnimation();
    }
}
