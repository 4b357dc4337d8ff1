/*
 * Fills its padded area with a single color bar, drawn as one line whose stroke width equals the
 * height left after vertical padding. The color comes from the DividerView styleable, or
 * DEFAULT_COLOR when unset.
 */
package sg.bigo.talriria.iheima.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import sg.bigo.talriria.R;

public class DividerView extends View {
    public static final int DEFAULT_COLOR = 0xffdfe4e5;

    public static enum DividerType {
        ITEM_DIVIDER, NORMAL_DIVIDER
    }

    private Paint paint;

    private int color = DEFAULT_COLOR;

    /**
     * The one-argument constructor reads no attributes and keeps DEFAULT_COLOR.
     */
    public DividerView(Context context) {
        super(context);
        initPaint();
    }

    public DividerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DividerView, defStyle,
                0);
        color = a.getColor(0, DEFAULT_COLOR);
        a.recycle();
        initPaint();
    }

    public DividerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawDivider(canvas);
    }

    private void drawDivider(Canvas canvas) {
        final int paddingLeft = getPaddingLeft();
        final int paddingRight = getPaddingRight();
        final int paddingTop = getPaddingTop();
        final int paddingBottom = getPaddingBottom();
        final int width = getWidth();
        final int height = getHeight();
        // The line sits at half the view height, so the band covers the content area only when top
        // and bottom padding are equal; e.g. height 10 with padding 4 and 0 gives a 6 px band from
        // 2 to 8.
        float textHeight = getHeight() - paddingTop - paddingBottom;
        paint.setStrokeWidth(textHeight);
        canvas.drawLine(paddingLeft, height * 0.5f, width - paddingRight, height * 0.5f, paint);
    }

    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setColor(color);
    }

}
