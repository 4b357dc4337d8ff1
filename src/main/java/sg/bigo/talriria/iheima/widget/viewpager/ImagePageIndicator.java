/*
 * Keeps one ImageView per pager page in a horizontal row: refresh rebuilds them from the adapter's
 * count, and select paints the current index with selectedDrawable and every other dot with
 * indicatorDrawable. Registering as the pager's own listener lets onPageSelected repaint, and all
 * three page events are forwarded to the optional listener set here.
 */
package sg.bigo.talriria.iheima.widget.viewpager;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A row of dots under a ViewPager, one per page, the current page's dot in the selected drawable.
 * It listens to the pager itself and passes the page events on to the listener set here.
 */
public class ImagePageIndicator extends LinearLayout implements ViewPager.OnPageChangeListener {
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener listener;
    private Drawable selectedDrawable;
    private Drawable indicatorDrawable;

    public ImagePageIndicator(Context context) {
        this(context, null);
    }

    public ImagePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setViewPager(ViewPager pager) {
        viewPager = pager;
        pager.addOnPageChangeListener(this);
        refresh();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    public void setSelectedDrawable(Drawable drawable) {
        selectedDrawable = drawable;
        // Changing either drawable rebuilds the dots so the new picture shows at once.
        refresh();
    }

    public void setIndicatorDrawable(Drawable drawable) {
        indicatorDrawable = drawable;
        refresh();
    }

    /** Rebuilds the dots for the pager's current page count and marks the current page. */
    public void refresh() {
        removeAllViews();
        PagerAdapter adapter = viewPager == null ? null : viewPager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        // Four density-independent pixels on each side: at density 2.0 that is 8 px, so adjacent
        // dots sit 16 px apart.
        int gap = (int) (4 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            ImageView dot = new ImageView(getContext());
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.leftMargin = gap;
            lp.rightMargin = gap;
            addView(dot, lp);
        }
        // With no pager or adapter there are no children, and select does nothing.
        select(viewPager == null ? 0 : viewPager.getCurrentItem());
    }

    /**
     * A position outside 0..count-1 leaves every dot unselected.
     */
    void select(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            ((ImageView) getChildAt(i)).setImageDrawable(i == position ? selectedDrawable : indicatorDrawable);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (listener != null) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // If the adapter's page count changed since the last rebuild, the dots are rebuilt, and
        // refresh also marks the current page; otherwise only the images are swapped.
        if (getChildCount() != (viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount())) {
            refresh();
        } else {
            select(position);
        }
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }
}
