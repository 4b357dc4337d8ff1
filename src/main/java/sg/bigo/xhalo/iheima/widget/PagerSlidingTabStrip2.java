package sg.bigo.xhalo.iheima.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import sg.bigo.talriria.iheima.widget.PagerSlidingTabStrip;

/**
 * The room list's category tabs: the common tab strip, but its indicator bar stands
 * indicatorMarginTop below the current tab's text (as wide as the tab, or indicatorWidth when
 * the indicator is invariant), the tabs can be given a height, colours are given as colours,
 * and the selected tab can be given its own text size, style and colour.
 */
public class PagerSlidingTabStrip2 extends PagerSlidingTabStrip {

    private boolean indicatorInvariant;
    private int indicatorWidth;
    private int indicatorMarginTop;

    public PagerSlidingTabStrip2(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The tab at position gets size (sp), style and colour; the others the strip's own. */
    public void setSelectedTabTextStyle(int size, int style, int color, int position) {
        updateTabStyles();
        if (position >= 0 && position < tabsContainer.getChildCount()) {
            TextView tab = (TextView) tabsContainer.getChildAt(position);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
            tab.setTypeface(tabTypeface, style);
            tab.setTextColor(color);
        }
    }

    @Override
    protected void drawIndicator(Canvas canvas, View current, float left, float right) {
        if (indicatorInvariant) {
            float center = (left + right) / 2f;
            left = center - indicatorWidth / 2f;
            right = center + indicatorWidth / 2f;
        }
        float top = current.getTop() + ((TextView) current).getBaseline() + indicatorMarginTop;
        rectPaint.setColor(indicatorColor);
        canvas.drawRect(left, top, right, top + indicatorHeight, rectPaint);
    }

    public void setTabHeight(int px) {
        tabHeight = px;
    }

    public void setTextColor(int color) {
        textColor = color;
        updateTabStyles();
    }

    public void setIndicatorColor(int color) {
        indicatorColor = color;
        invalidate();
    }

    public void setIndicatorWidth(int px) {
        indicatorWidth = px;
        invalidate();
    }

    public void setIndicatorMarginTop(int px) {
        indicatorMarginTop = px;
        invalidate();
    }

    /** True: the indicator keeps indicatorWidth whatever the tab's width. */
    public void setIndicatorIncariant(boolean invariant) {
        indicatorInvariant = invariant;
        invalidate();
    }

    public void setUnderlineColor(int color) {
        underlineColor = color;
        invalidate();
    }
}
