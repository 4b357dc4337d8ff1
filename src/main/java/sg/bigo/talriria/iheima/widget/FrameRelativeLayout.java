/*
 * Relative layout framed by a border about 0.75 dp wide, never under 1 px, drawn over its
 * children. The same width is added to the padding on every side, so the children sit inside the
 * frame.
 */
package sg.bigo.talriria.iheima.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import sg.bigo.talriria.R;

/**
 * 带边框的RelativeLayout
 * 
 */
public class FrameRelativeLayout extends RelativeLayout {

    private static final float STROKE_DP = 0.75f;
    private static final int DEFAULT_BORDER_WIDTH = 1;

    private Paint borderPaint;
    private int borderWidth = DEFAULT_BORDER_WIDTH;
    /**
     * Holds a color resource id, which initBorder resolves to a color.
     */
    private int borderColor = R.color.talriria_default_frame_color;

    public FrameRelativeLayout(Context context) {
        super(context);
        this.borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        initBorder();
    }


    public FrameRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        initBorder();
    }


    public FrameRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        initBorder();
    }

    /**
     * 初始化边框
     */
    private void initBorder() {
        float density = getResources().getDisplayMetrics().density;
        // The cast truncates, e.g. density 3 gives (int) 2.25 = 2 px, and density 1 gives 0, which
        // is raised to the 1 px minimum.
        int suggestWidth = (int) (STROKE_DP * density);
        borderWidth = Math.max(suggestWidth, DEFAULT_BORDER_WIDTH);

        borderPaint.setStrokeWidth(borderWidth);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(getResources().getColor(borderColor));

        setPadding(getPaddingLeft() + borderWidth,
                   getPaddingTop() + borderWidth,
                   getPaddingRight() + borderWidth,
                   getPaddingBottom() + borderWidth);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // The stroke is centred on the rectangle's edges; with borderWidth 2 on a 100 px wide
        // view, the left edge covers x -1 to 1 and the right edge, at 98, covers 97 to 99.
        canvas.drawRect(0, 0, getWidth() - borderWidth, getHeight() - borderWidth, borderPaint);
    }
}
