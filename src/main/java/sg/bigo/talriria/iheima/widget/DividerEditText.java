/*
 * Edit text that, after its normal drawing, paints a thin divider drawable across its top and
 * bottom edges; the setters replace the drawable and its thickness.
 */
package sg.bigo.talriria.iheima.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.EditText;

import sg.bigo.talriria.R;

public class DividerEditText extends EditText {
    private Drawable dividerDrawable;
    private int dividerHeight;

    public DividerEditText(Context context) {
        super(context);
        initDivider();
    }

    public DividerEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDivider();
    }

    public DividerEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initDivider();
    }

    private void initDivider() {
        dividerDrawable = getResources().getDrawable(R.drawable.talriria_divider);
        // The default thickness is half a dp rounded to whole pixels, e.g. density 2 gives 1 px
        // and density 3 gives round(1.5) = 2 px.
        dividerHeight = Math.round(getResources().getDisplayMetrics().density * 0.5f);
    }

    public void setDividerDrawable(int resId) {
        dividerDrawable = getResources().getDrawable(resId);
    }

    public void setDividerHeight(int dividerHeight) {
        this.dividerHeight = dividerHeight;
    }

    /**
     * This overload takes dp while the int one takes pixels, so setDividerHeight(1) and
     * setDividerHeight(1f) differ on dense screens.
     */
    public void setDividerHeight(float dp) {
        this.dividerHeight = Math.round(getResources().getDisplayMetrics().density * dp);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        final int width = getWidth();
        final int height = getHeight();
        // The canvas is offset by the scroll position, so adding scrollX and scrollY keeps both
        // lines at the visible edges while the text scrolls.
        final int left = getScrollX();
        final int top = getScrollY();
        dividerDrawable.setBounds(left, top, left + width, top + dividerHeight);
        dividerDrawable.draw(canvas);

        dividerDrawable.setBounds(left, top + height - dividerHeight, left + width, top + height);
        dividerDrawable.draw(canvas);
    }
}
