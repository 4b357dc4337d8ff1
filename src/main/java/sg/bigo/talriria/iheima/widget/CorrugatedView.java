/*
 * Animates three rings. Each ring is a copy of one drawable, centred in the view, that grows from
 * minScale to maxScale while fading from startAlpha to endAlpha, and the cycle repeats every
 * duration ms. onDraw turns the elapsed time into a 0..1 proportion, waveValue offsets and eases
 * it per ring, and drawFrame maps the result to a size and an alpha. The running and visible flags
 * gate the redraw loop.
 */
package sg.bigo.talriria.iheima.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import sg.bigo.talriria.R;

public class CorrugatedView extends View {
    float minScale = 0.378f;     // 最小时缩放尺寸
    float maxScale = 1.52f;      // 最大时缩放尺寸
    int duration = 1200;         // 一次缩放+淡出完成时间
    float phaseStep = 0.125f;    // 分3组时，每一组开始时的偏移
    float tailOffset = 0;        // 缩放+淡出后，动画都会变弱，造尾巴的感觉，这是尾巴的长度和间隔长度的比例
    Drawable drawable;           // 圆圈的shape
    float minSize = -1;          // 当设置大小时，按比例缩放
    float maxSize = -1;          // 当设置大小时，按比例缩放
    long startTime = 0;
    boolean running = false;
    boolean visible = false;
    int startAlpha;              // 开始透明度
    int endAlpha;                // 结束透明度(从大到小动态透明度)

    /**
     * Attributes are read by index, and any attribute left unset keeps its field default; when no
     * drawable is given, a bundled circle is used.
     */
    public CorrugatedView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CorrugatedAttr, defStyle, 0);
        minScale = a.getFloat(0, minScale);
        maxScale = a.getFloat(1, maxScale);
        duration = a.getInt(2, duration);
        phaseStep = a.getFloat(3, phaseStep);
        tailOffset = a.getFloat(4, tailOffset);
        drawable = a.getDrawable(5);
        minSize = a.getDimension(6, minSize);
        maxSize = a.getDimension(7, maxSize);
        startAlpha = a.getInt(8, 255);
        endAlpha = a.getInt(9, 0);
        a.recycle();

        if (drawable == null)
            drawable = context.getResources().getDrawable(R.drawable.talriria_callingfloat_circle);
    }

    public CorrugatedView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CorrugatedView(Context context) {
        this(context, null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A positive size overrides the matching scale as size over intrinsic width, e.g. maxSize
        // 120 on a 60 px drawable gives maxScale 2.
        if (maxSize > 0)
            maxScale = maxSize / (float) drawable.getIntrinsicWidth();
        if (minSize > 0)
            minScale = minSize / (float) drawable.getIntrinsicWidth();

        // The measure specs are ignored; e.g. biggest 2 on a 60×60 drawable measures 121×121.
        float biggest = Math.max(minScale, maxScale);

        setMeasuredDimension(1 + (int) (biggest * drawable.getIntrinsicWidth()),
                1 + (int) (biggest * drawable.getIntrinsicHeight()));
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (visibility == VISIBLE) {
            // Becoming visible while running restarts the cycle from zero.
            if (!visible && running) {
                visible = true;
                startTime = System.currentTimeMillis();
                invalidate();
            }
            visible = true;
        } else {
            visible = false;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (running && visible) {
            // A negative gap, after the clock moves back, draws nothing that frame but keeps the
            // loop going.
            long gap = System.currentTimeMillis() - startTime;
            if (gap >= 0) {
                float proportion = gap / (float) duration;
                drawFrame(canvas, waveValue(0, proportion));
                drawFrame(canvas, waveValue(1, proportion));
                drawFrame(canvas, waveValue(2, proportion));

                // Resetting startTime once a full duration has passed starts the next cycle, and
                // the invalidate below keeps frames coming while running and visible hold.
                if (gap >= duration)
                    startTime = System.currentTimeMillis();
            }
            invalidate();
        }
    }

    private void drawFrame(Canvas canvas, float proportion) {
        // Both clamps accept the two ends in either order; alpha from 255 to 0 at proportion 0.5
        // gives 255 + (int)(-127.5) = 128.
        float scale = minScale + (maxScale - minScale) * proportion;
        if (scale < Math.min(minScale, maxScale))
            scale = Math.min(minScale, maxScale);
        else if (scale > Math.max(minScale, maxScale))
            scale = Math.max(minScale, maxScale);

        int alpha = startAlpha + (int) ((endAlpha - startAlpha) * proportion);
        if (alpha < Math.min(startAlpha, endAlpha))
            alpha = Math.min(startAlpha, endAlpha);
        else if (alpha > Math.max(startAlpha, endAlpha))
            alpha = Math.max(startAlpha, endAlpha);

        int width = (int) (scale * drawable.getIntrinsicWidth() + 0.5f);
        int height = (int) (scale * drawable.getIntrinsicHeight() + 0.5f);

        // One drawable serves all three rings, so its alpha and bounds are set before each draw.
        drawable.setAlpha(alpha);
        // Shift binds looser than minus and plus, so the bounds are (getWidth() - width) / 2 and
        // so on; a 121 px view and a 60 px ring give left 30 and right 90.
        drawable.setBounds(getWidth() - width >> 1, getHeight() - height >> 1, width + getWidth() >> 1, height
                + getHeight() >> 1);
        drawable.draw(canvas);
    }

    /**
     * Each ring is active over a window of length 1 - 2*phaseStep - tailOffset starting at
     * group*phaseStep, e.g. 0.125 to 0.875 for group 1 with the defaults. Inside the window the
     * result rises as (1 - cos(pi x)) / 2 from 0 to 1. Outside it, x is -1 or 1, both giving 1, so
     * the ring rests at its largest size with endAlpha.
     */
    private float waveValue(int group, float proportion) {
        float x;
        if (proportion < group * phaseStep)
            x = -1;
        else if (proportion > 1 - (2 - group) * phaseStep - tailOffset)
            x = 1;
        else
            x = (proportion - group * phaseStep) / (1 - phaseStep * 2 - tailOffset);

        return (float) (Math.cos(Math.PI * (1 + x)) / 2 + 0.5f);
    }

    public void start() {
        // If the window is hidden, start only sets running, and timing begins when it becomes
        // visible.
        if (!running && visible) {
            running = true;
            startTime = System.currentTimeMillis();
            invalidate();
        }

        running = true;
    }

    public void stop() {
        running = false;
        invalidate();
    }
}
