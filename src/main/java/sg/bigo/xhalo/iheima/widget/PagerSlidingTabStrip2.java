package sg.bigo.xhalo.iheima.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * The room list's category tabs: one tab per page title of a ViewPager, an indicator bar
 * indicatorMarginTop below the current tab's text (as wide as the tab, or indicatorWidth when
 * the indicator is invariant), an underline along the bottom. A tap turns to the tab's page and
 * is reported; the selected tab can be given its own text size, style and colour.
 */
public class PagerSlidingTabStrip2 extends HorizontalScrollView {

    public interface OnTabSingleTapListener {
        void onTabSingleTap(int position);
    }

    public Typeface tabTypeface;
    public int tabTypefaceStyle = Typeface.NORMAL;

    private final LinearLayout tabsContainer;
    private final Paint paint = new Paint();
    private ViewPager pager;
    private OnTabSingleTapListener tabSingleTapListener;
    private int currentPosition;
    private float currentPositionOffset;
    private boolean shouldExpand;
    private boolean allCaps;
    private boolean indicatorInvariant;
    private int tabPadding;
    private int tabHeight = LinearLayout.LayoutParams.MATCH_PARENT;
    private int indicatorHeight;
    private int indicatorWidth;
    private int indicatorMarginTop;
    private int underlineHeight;
    private int indicatorColor = 0xFF666666;
    private int underlineColor = 0x1A000000;
    private int dividerColor = 0x1A000000;
    private int textSize = 12;
    private int textColor = 0xFF666666;

    public PagerSlidingTabStrip2(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip2(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(true);
        setWillNotDraw(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        float density = getResources().getDisplayMetrics().density;
        tabPadding = (int) (24 * density);
        indicatorHeight = (int) (8 * density);
        underlineHeight = (int) (2 * density);
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                currentPosition = position;
                currentPositionOffset = positionOffset;
                invalidate();
            }
        });
        notifyDataSetChanged();
    }

    /** Rebuilds the tabs from the pager's page titles. */
    public void notifyDataSetChanged() {
        tabsContainer.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            CharSequence title = adapter.getPageTitle(i);
            tab.setText(title == null ? "" : title);
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(position);
                    if (tabSingleTapListener != null) {
                        tabSingleTapListener.onTabSingleTap(position);
                    }
                }
            });
            tabsContainer.addView(tab, shouldExpand
                    ? new LinearLayout.LayoutParams(0, tabHeight, 1f)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, tabHeight));
        }
        currentPosition = pager.getCurrentItem();
        updateTabStyles();
    }

    public void updateTabStyles() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            tab.setPadding(tabPadding, 0, tabPadding, 0);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            tab.setTypeface(tabTypeface, tabTypefaceStyle);
            tab.setTextColor(textColor);
            tab.setAllCaps(allCaps);
        }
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
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        paint.setColor(underlineColor);
        canvas.drawRect(0, height - underlineHeight, tabsContainer.getWidth(), height, paint);
        if (tabsContainer.getChildCount() == 0) {
            return;
        }
        TextView current = (TextView) tabsContainer.getChildAt(Math.min(currentPosition, tabsContainer.getChildCount() - 1));
        float left = current.getLeft();
        float right = current.getRight();
        if (currentPositionOffset > 0f && currentPosition < tabsContainer.getChildCount() - 1) {
            View next = tabsContainer.getChildAt(currentPosition + 1);
            left = currentPositionOffset * next.getLeft() + (1f - currentPositionOffset) * left;
            right = currentPositionOffset * next.getRight() + (1f - currentPositionOffset) * right;
        }
        if (indicatorInvariant) {
            float center = (left + right) / 2f;
            left = center - indicatorWidth / 2f;
            right = center + indicatorWidth / 2f;
        }
        float top = current.getTop() + current.getBaseline() + indicatorMarginTop;
        paint.setColor(indicatorColor);
        canvas.drawRect(left, top, right, top + indicatorHeight, paint);
        paint.setColor(dividerColor);
        for (int i = 0; i < tabsContainer.getChildCount() - 1; i++) {
            View tab = tabsContainer.getChildAt(i);
            canvas.drawLine(tab.getRight(), height / 4f, tab.getRight(), height * 3 / 4f, paint);
        }
    }

    public void setOnTabSingleTapListener(OnTabSingleTapListener listener) {
        tabSingleTapListener = listener;
    }

    public void setShouldExpand(boolean shouldExpand) {
        this.shouldExpand = shouldExpand;
    }

    public void setAllCaps(boolean allCaps) {
        this.allCaps = allCaps;
    }

    public void setTabPaddingLeftRight(int px) {
        tabPadding = px;
    }

    public void setTabHeight(int px) {
        tabHeight = px;
    }

    public void setTextSize(int sp) {
        textSize = sp;
    }

    public void setTextColor(int color) {
        textColor = color;
    }

    public void setIndicatorColor(int color) {
        indicatorColor = color;
    }

    public void setIndicatorHeight(int px) {
        indicatorHeight = px;
    }

    public void setIndicatorWidth(int px) {
        indicatorWidth = px;
    }

    public void setIndicatorMarginTop(int px) {
        indicatorMarginTop = px;
    }

    /** True: the indicator keeps indicatorWidth whatever the tab's width. */
    public void setIndicatorIncariant(boolean invariant) {
        indicatorInvariant = invariant;
    }

    public void setUnderlineColor(int color) {
        underlineColor = color;
    }

    public void setUnderlineHeight(int px) {
        underlineHeight = px;
    }

    public void setDividerColor(int color) {
        dividerColor = color;
    }
}
