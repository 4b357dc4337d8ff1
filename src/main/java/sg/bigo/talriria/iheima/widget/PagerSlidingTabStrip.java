/*
 * Turns a ViewPager's adapter into a row of TextView tabs inside a horizontal scroller, and paints
 * the indicator, underline and dividers itself. setViewPager registers an internal page listener
 * and then builds the tabs. That listener records the scroll position for drawing and forwards
 * every page event to the delegate set by setOnPageChangeListener. notifyDataSetChanged has to run
 * again whenever the adapter's pages change. Setters that change how the tab text looks call
 * updateTabStyles, and those that change only painted parts call invalidate; shouldExpand rebuilds
 * the tabs because it changes their layout params.
 */
package sg.bigo.talriria.iheima.widget;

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
 * A row of tabs, one per page title of a ViewPager, above a thin underline. An indicator bar
 * under the current tab follows the pager as it scrolls; tapping a tab turns to its page and
 * reports the tap. The page events reach the listener set here.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    public interface OnTabSingleTapListener {
        void onTabSingleTap(int position);
    }

    /** Typeface and style of every tab; callers may set them and then call updateTabStyles(). */
    public Typeface tabTypeface;
    public int tabTypefaceStyle = Typeface.NORMAL;

    /**
     * The scroller's only child. It holds one TextView per page in page order, so a child's index
     * equals its page position.
     */
    protected final LinearLayout tabsContainer;
    protected final Paint rectPaint = new Paint();
    private final Paint dividerPaint = new Paint();
    private ViewPager pager;
    private ViewPager.OnPageChangeListener delegatePageListener;
    private OnTabSingleTapListener tabSingleTapListener;
    /**
     * currentPosition and currentPositionOffset hold the page being left and how far, from 0 to 1,
     * the pager has scrolled towards the next page, as reported by onPageScrolled. onDraw uses
     * them to blend the indicator between two tabs.
     */
    private int currentPosition;
    private float currentPositionOffset;
    private boolean shouldExpand;
    private boolean allCaps;
    private int tabPadding;
    /**
     * MATCH_PARENT by default, so the tabs fill the strip's height.
     */
    protected int tabHeight = LayoutParams.MATCH_PARENT;
    protected int indicatorHeight;
    private int underlineHeight;
    protected int indicatorColor = 0xFF666666;
    protected int underlineColor = 0x1A000000;
    private int dividerColor = 0x1A000000;
    /**
     * In sp and applied with COMPLEX_UNIT_SP, so unlike the pixel sizes it is not multiplied by
     * density.
     */
    private int textSize;
    protected int textColor = 0xFF666666;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Fill viewport lets the container stretch to the strip's width when the tabs are
        // narrower, which the weighted expand layout relies on. setWillNotDraw(false) makes sure
        // onDraw runs for this view group.
        setFillViewport(true);
        setWillNotDraw(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // The default sizes are given in dp and turned into pixels: 24 dp tab padding, an 8 dp
        // indicator, a 2 dp underline and a 1 dp divider. For example, at density 2 the indicator
        // is 16 px tall.
        float density = getResources().getDisplayMetrics().density;
        tabPadding = (int) (24 * density);
        indicatorHeight = (int) (8 * density);
        underlineHeight = (int) (2 * density);
        textSize = 12;
        dividerPaint.setStrokeWidth(density);
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        // addOnPageChangeListener keeps the pager's other listeners in place.
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Only onPageScrolled feeds the indicator; the other two events are just
                // forwarded.
                currentPosition = position;
                currentPositionOffset = positionOffset;
                invalidate();
                if (delegatePageListener != null) {
                    delegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                if (delegatePageListener != null) {
                    delegatePageListener.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (delegatePageListener != null) {
                    delegatePageListener.onPageScrollStateChanged(state);
                }
            }
        });
        // Builds the tabs at once, so the pager needs its adapter already; with no adapter the
        // strip gets zero tabs.
        notifyDataSetChanged();
    }

    /** Rebuilds the tabs from the pager's page titles. */
    public void notifyDataSetChanged() {
        // setViewPager must have run first, since pager is used directly here.
        tabsContainer.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            CharSequence title = adapter.getPageTitle(i);
            // A null page title shows as an empty tab instead of failing.
            tab.setText(title == null ? "" : title);
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The page is set before the tap listener is told, so the listener can already
                    // read the new current item.
                    pager.setCurrentItem(position);
                    if (tabSingleTapListener != null) {
                        tabSingleTapListener.onTabSingleTap(position);
                    }
                }
            });
            // Expanded tabs share the width equally through weight 1 on zero width; otherwise each
            // tab is as wide as its text plus padding.
            tabsContainer.addView(tab, shouldExpand
                    ? new LinearLayout.LayoutParams(0, tabHeight, 1f)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, tabHeight));
        }
        // Resyncs the indicator to the pager's page, since the old position may no longer exist
        // after a rebuild.
        currentPosition = pager.getCurrentItem();
        // New tabs start unstyled, so the styles are applied on every rebuild.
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

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (tabsContainer.getChildCount() == 0) {
            return;
        }
        int height = getHeight();
        // Clamped to the last tab, so a position left over from a larger adapter still finds a
        // view.
        View current = tabsContainer.getChildAt(Math.min(currentPosition, tabsContainer.getChildCount() - 1));
        float left = current.getLeft();
        float right = current.getRight();
        // While the pager scrolls towards the next tab, the indicator's edges blend linearly. For
        // example, tab 0 at 0..100 and tab 1 at 100..220 with offset 0.25 give left 25 and right
        // 130.
        if (currentPositionOffset > 0f && currentPosition < tabsContainer.getChildCount() - 1) {
            View next = tabsContainer.getChildAt(currentPosition + 1);
            left = currentPositionOffset * next.getLeft() + (1f - currentPositionOffset) * left;
            right = currentPositionOffset * next.getRight() + (1f - currentPositionOffset) * right;
        }
        drawIndicator(canvas, current, left, right);
        // The underline spans the whole container and is drawn after the indicator, so it paints
        // over the indicator's bottom underlineHeight pixels.
        rectPaint.setColor(underlineColor);
        canvas.drawRect(0, height - underlineHeight, tabsContainer.getWidth(), height, rectPaint);
        dividerPaint.setColor(dividerColor);
        // Draws one divider after each tab except the last, at that tab's right edge, from a
        // quarter to three quarters of the height.
        for (int i = 0; i < tabsContainer.getChildCount() - 1; i++) {
            View tab = tabsContainer.getChildAt(i);
            canvas.drawLine(tab.getRight(), height / 4f, tab.getRight(), height * 3 / 4f, dividerPaint);
        }
    }

    /**
     * Draws the indicator under the current tab, spanning left..right (the tab's edges, moved
     * towards the next tab while the pager scrolls): here a bar along the bottom edge.
     */
    protected void drawIndicator(Canvas canvas, View current, float left, float right) {
        // Subclasses may override this to paint a different indicator; the edges passed in already
        // include the scroll blend.
        int height = getHeight();
        rectPaint.setColor(indicatorColor);
        canvas.drawRect(left, height - indicatorHeight, right, height, rectPaint);
    }

    /** Colours tab position's text with the colour resource colorRes and the others with the text colour. */
    public void setSelectedTabColor(int colorRes, int position) {
        // The colour is read from resources on each pass. A later updateTabStyles sets every tab
        // back to textColor.
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            ((TextView) tabsContainer.getChildAt(i)).setTextColor(i == position ? getResources().getColor(colorRes) : textColor);
        }
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        delegatePageListener = listener;
    }

    public void setOnTabSingleTapListener(OnTabSingleTapListener listener) {
        tabSingleTapListener = listener;
    }

    public void setShouldExpand(boolean shouldExpand) {
        this.shouldExpand = shouldExpand;
        // Before setViewPager there are no tabs, so the flag takes effect only when the tabs are
        // first built.
        if (pager != null) {
            notifyDataSetChanged();
        }
    }

    public void setAllCaps(boolean allCaps) {
        this.allCaps = allCaps;
        updateTabStyles();
    }

    public void setTabPaddingLeftRight(int px) {
        tabPadding = px;
        updateTabStyles();
    }

    public void setTextSize(int sp) {
        // The value is in sp, not pixels, unlike the padding and heights.
        textSize = sp;
        updateTabStyles();
    }

    public void setTypeface(Typeface typeface, int style) {
        tabTypeface = typeface;
        tabTypefaceStyle = style;
        updateTabStyles();
    }

    public void setTextColorResource(int resId) {
        textColor = getResources().getColor(resId);
        updateTabStyles();
    }

    public void setIndicatorHeight(int px) {
        indicatorHeight = px;
        invalidate();
    }

    public void setIndicatorColorResource(int resId) {
        indicatorColor = getResources().getColor(resId);
        invalidate();
    }

    public void setUnderlineHeight(int px) {
        underlineHeight = px;
        invalidate();
    }

    public void setUnderlineColorResource(int resId) {
        underlineColor = getResources().getColor(resId);
        invalidate();
    }

    public void setDividerColor(int color) {
        dividerColor = color;
        invalidate();
    }
}
