/*
 * Draws a text view whose left and right compound drawables are forced to one fixed size read from
 * XML. initAttributes reads the drawables and the size once, at construction. onMeasure applies
 * that size to each drawable's bounds. onDraw then installs the drawables while keeping the
 * existing top and bottom ones.
 */
package sg.bigo.xhalo.iheima.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

import sg.bigo.common.StringFormatter;
import sg.bigo.xhalo.R;

public class ImageTextButton extends TextView {

    private Drawable drawableLeft;
    private Drawable drawableRight;

    private int drawableWidth;
    private int drawableHeight;

    /**
     * Nothing is read from attributes here, so both drawables stay null and drawableWidth and
     * drawableHeight stay 0 until set.
     */
    public ImageTextButton(Context context) {
        super(context);
    }

    public ImageTextButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public ImageTextButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        // Indices 2 and 3 of the styleable array give the left and right drawables, 1 the width
        // and 0 the height; a missing drawable comes back null and a missing size falls back to 20
        // pixels.
        TypedArray attrArray = context.obtainStyledAttributes(attrs, R.styleable.ImageTextButton);
        drawableLeft = attrArray.getDrawable(2);
        drawableRight = attrArray.getDrawable(3);

        drawableWidth = attrArray.getDimensionPixelOffset(1, 20);
        drawableHeight = attrArray.getDimensionPixelOffset(0, 20);
        attrArray.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // setCompoundDrawables draws each drawable at its current bounds, so the fixed size is
        // applied here on every measure pass before onDraw installs it.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (drawableLeft != null) {
            drawableLeft.setBounds(0, 0, drawableWidth, drawableHeight);
        }
        if (drawableRight != null) {
            drawableRight.setBounds(0, 0, drawableWidth, drawableHeight);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Each call rereads the current compound drawables and replaces only one slot, so setting
        // the left drawable keeps any right one and vice versa.
        if (drawableLeft != null) {
            setCompoundDrawables(drawableLeft, getCompoundDrawables()[1], getCompoundDrawables()[2],
                    getCompoundDrawables()[3]);
        }
        if (drawableRight != null) {
            setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], drawableRight,
                    getCompoundDrawables()[3]);
        }
    }

    public void setDrawableLeft(Drawable drawableLeft) {
        this.drawableLeft = drawableLeft;
        invalidate();
    }

    /**
     * The drawable is resolved through StringFormatter.getDrawable and gets its fixed bounds only
     * on a later measure pass.
     */
    public void setDrawableLeft(int resId) {
        drawableLeft = StringFormatter.getDrawable(resId);
        invalidate();
    }
}
