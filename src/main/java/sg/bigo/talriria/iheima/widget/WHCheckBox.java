/*
 * CompoundButton that paints its own button drawable, placed by the view's gravity inside the
 * padding. The drawable comes from the first WHCheckBox styleable attribute or from
 * setWHButtonDrawable. setWHButtonDrawable attaches it as a callback target. drawableStateChanged
 * then pushes the view's state, such as checked or pressed, into it, so onDraw draws the matching
 * image.
 */
package sg.bigo.talriria.iheima.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.CompoundButton;

import sg.bigo.talriria.R;

/**
 * Checkbox that draws its own button drawable, taken from the WHCheckBox styleable attributes.
 */
public class WHCheckBox extends CompoundButton {

    private Drawable buttonDrawable;

    public WHCheckBox(Context context) {
        super(context);
    }

    public WHCheckBox(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WHCheckBox(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Index 0 is the first attribute declared in the WHCheckBox styleable. Attributes are read
        // only through the two constructors that take an AttributeSet; the single-argument
        // constructor leaves the button drawable unset.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.WHCheckBox, defStyle, 0);
        final Drawable d = ta.getDrawable(0);
        if (d != null) {
            setWHButtonDrawable(d);
        }
        ta.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        final Drawable buttonDrawable = this.buttonDrawable;

        if (buttonDrawable != null) {
            // Drawn after super.onDraw, so the button image sits on top of any text or background
            // the superclass paints.
            final int gravity = getGravity();
            final int drawableHeight = buttonDrawable.getIntrinsicHeight();
            final int drawableWidth = buttonDrawable.getIntrinsicWidth();

            int top = 0;
            int left = 0;
            final int paddingTop = getPaddingTop();
            final int paddingBottom = getPaddingBottom();
            final int paddingLeft = getPaddingLeft();
            final int paddingRight = getPaddingRight();
            // gravity is compared as a whole value, not masked
            switch (gravity) {
                // Any gravity value not listed, including combined flags such as TOP|START, leaves
                // top and left at 0 and ignores padding.
                case Gravity.CENTER_HORIZONTAL:
                    top = paddingTop;
                    left = paddingLeft + (getWidth() - paddingLeft - paddingRight - drawableWidth) / 2;
                    break;
                case Gravity.BOTTOM:
                    top = getHeight() - drawableHeight - paddingBottom;
                    left = paddingLeft;
                    break;
                case Gravity.CENTER_VERTICAL:
                    top = paddingTop + ((getHeight() - paddingTop - paddingBottom - drawableHeight) / 2);
                    left = paddingLeft;
                    break;
                // Example: width 100, padding 10 on each side and a 40 px drawable give left = 10
                // + (100 - 20 - 40) / 2 = 30.
                case Gravity.CENTER:
                    top = paddingTop + ((getHeight() - paddingTop - paddingBottom - drawableHeight) / 2);
                    int hcenter = (getWidth() - paddingLeft - paddingRight - drawableWidth) / 2;
                    left = paddingLeft + hcenter;
                    break;
            }

            // Bounds always use the intrinsic size, so the drawable is never scaled to the view.
            buttonDrawable.setBounds(left, top, left + buttonDrawable.getIntrinsicWidth(), top
                    + drawableHeight);
            buttonDrawable.draw(canvas);
        }
    }

    /**
     * A null argument changes nothing but still refreshes the drawable state.
     */
    public void setWHButtonDrawable(Drawable d) {
        if (d != null) {
            if (buttonDrawable != null) {
                // The previous drawable is detached and its scheduled callbacks are cancelled, so
                // it can no longer invalidate or animate this view.
                buttonDrawable.setCallback(null);
                unscheduleDrawable(buttonDrawable);
            }
            d.setCallback(this);
            d.setState(getDrawableState());
            // Visibility mirrors the view's so animated drawables only run while the view is
            // visible.
            d.setVisible(getVisibility() == VISIBLE, false);
            buttonDrawable = d;
            // The state set just above is cleared here; the refreshDrawableState call below
            // reapplies the view's state through drawableStateChanged.
            buttonDrawable.setState(null);
            // Keeps the view at least as tall as the button image.
            setMinHeight(buttonDrawable.getIntrinsicHeight());
        }
        refreshDrawableState();
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // Pushes the current state into the drawable and redraws so a checked or pressed change
        // shows immediately.
        if (buttonDrawable != null) {
            int[] myDrawableState = getDrawableState();
            buttonDrawable.setState(myDrawableState);
            invalidate();
        }
    }
}
