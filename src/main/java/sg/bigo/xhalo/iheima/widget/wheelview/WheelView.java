/*
 * Shows a vertical wheel of adapter items, with currentItem drawn in the middle slot and its
 * neighbours above and below. Item views come from the adapter once per index and are cached until
 * the data set observer or a new adapter clears them. They are never attached, so onDraw measures,
 * lays out and draws each one by hand. A drag adds the finger's movement to scrollOffset, and each
 * whole item height of offset moves currentItem one step through setCurrentItem, which notifies
 * the changing and value listeners. Releasing drops the offset, so the wheel rests on the current
 * item.
 */
package sg.bigo.xhalo.iheima.widget.wheelview;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.xhalo.iheima.widget.wheelview.adapters.TextWheelAdapter;

/**
 * A vertical picker wheel: visibleItems items of the adapter with the current one in the middle.
 * Dragging turns it an item at a time; each change of the current item is reported to the changing
 * and value listeners, and the start and end of a drag to the scrolling listeners.
 */
public class WheelView extends View {
    private TextWheelAdapter adapter;
    /**
     * Number of item slots in the measured height; onDraw also draws one extra item beyond each
     * end.
     */
    private int visibleItems = 5;
    private int currentItem;
    /**
     * Zero means the height has not been measured yet; see itemHeight(int).
     */
    private int itemHeight;
    /**
     * Pixels of drag not yet turned into item steps; this value shifts every drawn item.
     */
    private float scrollOffset;
    private float lastY;
    private boolean scrolling;
    private final SparseArray<View> itemViews = new SparseArray<>();
    /**
     * Parent handed to the adapter when it builds an item view; it is never added to the view
     * tree.
     */
    private final FrameLayout itemParent;
    private final List<WheelChangeListener> changingListeners = new ArrayList<>();
    private final List<WheelScrollingListener> scrollingListeners = new ArrayList<>();
    private final List<WheelScrollListener> scrollListeners = new ArrayList<>();
    private final List<WheelValueListener> valueListeners = new ArrayList<>();
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            invalidateWheel(true);
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        itemParent = new FrameLayout(context);
    }

    public void setViewAdapter(TextWheelAdapter viewAdapter) {
        if (adapter != null) {
            // The old adapter's observer is removed, so that adapter's data changes no longer
            // clear this wheel's cache.
            adapter.unregisterDataSetObserver(observer);
        }
        adapter = viewAdapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        invalidateWheel(true);
    }

    public TextWheelAdapter getViewAdapter() {
        return adapter;
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        int count = adapter == null ? 0 : adapter.getItemsCount();
        // With no items the call is ignored. Otherwise the index is clamped, so with 5 items an
        // index of 9 becomes 4 and -2 becomes 0.
        if (count == 0) {
            return;
        }
        index = Math.max(0, Math.min(count - 1, index));
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            // Listeners fire only on a real change, with the changing listeners first. The lists
            // are copied, so a callback may add listeners while they run.
            for (WheelChangeListener l : new ArrayList<>(changingListeners)) {
                l.onChanged(this, old, index);
            }
            for (WheelValueListener l : new ArrayList<>(valueListeners)) {
                l.onValueChanged(index);
            }
            invalidate();
        }
    }

    /** Redraws the items; with clearCaches the item views are taken from the adapter again. */
    public void invalidateWheel(boolean clearCaches) {
        if (clearCaches) {
            itemViews.clear();
        }
        invalidate();
    }

    public void addChangingListener(WheelChangeListener listener) {
        changingListeners.add(listener);
    }

    public void addScrollingListener(WheelScrollingListener listener) {
        scrollingListeners.add(listener);
    }

    public void addScrollListener(WheelScrollListener listener) {
        scrollListeners.add(listener);
    }

    public void addValueListener(WheelValueListener listener) {
        valueListeners.add(listener);
    }

    private View itemView(int index) {
        View view = itemViews.get(index);
        if (view == null && adapter != null) {
            view = adapter.getItem(index, null, itemParent);
            if (view != null) {
                itemViews.put(index, view);
            }
        }
        return view;
    }

    private int itemHeight(int width) {
        // The height comes from the current item measured at the view's width with free height. It
        // falls back to 40dp when that measurement gives nothing, and once it is non-zero it is
        // kept.
        if (itemHeight == 0) {
            View first = itemView(currentItem);
            if (first != null) {
                first.measure(MeasureSpec.makeMeasureSpec(Math.max(width, 1), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                itemHeight = first.getMeasuredHeight();
            }
            if (itemHeight == 0) {
                itemHeight = (int) (40 * getResources().getDisplayMetrics().density);
            }
        }
        return itemHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Example: 40dp items with 5 visible items ask for 200dp, which resolveSize fits to the
        // parent's limit.
        int height = itemHeight(width) * visibleItems;
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (adapter == null) {
            return;
        }
        int h = itemHeight(getWidth());
        // Top of the middle slot: a 500px view with 100px items gives 200.
        int center = (getHeight() - h) / 2;
        // One more than half, so with 5 visible items the indexes from current-3 to current+3 are
        // drawn, and items sliding in during a drag already show.
        int half = visibleItems / 2 + 1;
        for (int i = currentItem - half; i <= currentItem + half; i++) {
            View view = itemView(i);
            // Indexes for which the adapter gives no view are skipped.
            if (view == null) {
                continue;
            }
            view.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
            view.layout(0, 0, getWidth(), h);
            canvas.save();
            canvas.translate(0, center + (i - currentItem) * h + scrollOffset);
            view.draw(canvas);
            canvas.restore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (adapter == null || !isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                // Taking the down event is what lets the following moves arrive here.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!scrolling) {
                    scrolling = true;
                    for (WheelScrollingListener l : new ArrayList<>(scrollingListeners)) {
                        l.onScrollingStarted(this);
                    }
                    for (WheelScrollListener l : new ArrayList<>(scrollListeners)) {
                        l.onScrollingStarted();
                    }
                }
                scrollOffset += event.getY() - lastY;
                lastY = event.getY();
                int h = itemHeight(getWidth());
                // Dragging up makes the offset negative and the steps positive, moving to later
                // items. With 100px items, an offset of -160 gives 2 steps, and adding 200 leaves
                // 40, so the items stay under the finger.
                int steps = Math.round(-scrollOffset / h);
                if (steps != 0) {
                    int target = Math.max(0, Math.min(adapter.getItemsCount() - 1, currentItem + steps));
                    // At either end the target equals currentItem, so the offset is not reduced
                    // and keeps following the finger until release.
                    scrollOffset += (target - currentItem) * h;
                    setCurrentItem(target);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The leftover offset is dropped, which snaps the wheel onto the current item.
                scrollOffset = 0;
                invalidate();
                // A tap with no move neither started a scroll nor finishes one.
                if (scrolling) {
                    scrolling = false;
                    for (WheelScrollingListener l : new ArrayList<>(scrollingListeners)) {
                        l.onScrollingFinished(this);
                    }
                    for (WheelScrollListener l : new ArrayList<>(scrollListeners)) {
                        l.onScrollingFinished();
                    }
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
