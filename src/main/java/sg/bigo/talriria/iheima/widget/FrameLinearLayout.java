/*
 * Linear layout that outlines its full bounds with a stroked rectangle after drawing its children,
 * using the list divider color and thickness from resources.
 */
package sg.bigo.talriria.iheima.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import sg.bigo.talriria.R;

/**
 * 在该layout上加个framework
 * 
 */
public class FrameLinearLayout extends LinearLayout {

    // 边框画笔
    private Paint borderPaint;
    /**
     * One Rect is refilled on each draw instead of being allocated per frame.
     */
    private Rect borderRect;

    public FrameLinearLayout(Context context) {
        super(context);
        this.borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderRect = new Rect();
        initPaint();
    }

    public FrameLinearLayout(Context context, AttributeSet attris) {
        super(context, attris);
        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderRect = new Rect();
        initPaint();
    }

    private void initPaint() {
        borderPaint.setColor(getResources().getColor(R.color.talriria_list_div_color));
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(getResources().getDimensionPixelSize(
                R.dimen.talriria_list_divider_height));
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawing after super puts the border over the children; the stroke is centred on the
        // edges, so half its width lies outside the view bounds.
        super.dispatchDraw(canvas);
        borderRect.left = 0;
        borderRect.top = 0;
        borderRect.right = getWidth();
        borderRect.bottom = getHeight();
        canvas.drawRect(borderRect, borderPaint);
    }

}
