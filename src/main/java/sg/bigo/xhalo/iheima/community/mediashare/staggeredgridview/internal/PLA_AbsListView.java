/*
 * A ListView that passes the platform's scroll callbacks on to its own OnScrollListener type,
 * handing over itself as the view. It turns on drawing rows from their caches when a fling starts,
 * and posts a clearing runnable once scrolling goes idle. A DataSetObserver on the current adapter
 * sets dataChanged, and every layout pass resets it. A row click first sets the row and the list
 * pressed, then posts a delayed runnable that carries a PerformClick.
 */
package sg.bigo.xhalo.iheima.community.mediashare.staggeredgridview.internal;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * The community grid's list base: a list of the adapter's rows that tells its own scroll listener
 * (OnScrollListener, which gets this list), draws its rows from their caches while flinging, and
 * shows a tapped row pressed before its click runs.
 */
public class PLA_AbsListView extends ListView {
    public static final int TOUCH_MODE_REST = -1;
    public static final int TOUCH_MODE_TAP = 1;

    /**
     * Its state values are 0, 1 and 2, the same as the platform's AbsListView.OnScrollListener
     * states, so the forwarding listener passes scrollState through unchanged.
     */
    public interface OnScrollListener {
        int SCROLL_STATE_IDLE = 0;
        int SCROLL_STATE_TOUCH_SCROLL = 1;
        int SCROLL_STATE_FLING = 2;

        void onScrollStateChanged(PLA_AbsListView view, int scrollState);

        void onScroll(PLA_AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);
    }

    /** Runs a row's click. */
    public class PerformClick implements Runnable {
        final View child;
        final int position;
        final long id;

        PerformClick(View child, int position, long id) {
            this.child = child;
            this.position = position;
            this.id = id;
        }

        @Override
        public void run() {
            // Calls ListView's own performItemClick through super, skipping this class's override,
            // so running the click does not start another pressed delay.
            PLA_AbsListView.super.performItemClick(child, position, id);
        }
    }

    /** Whether the rows are drawn from their caches (a fling is on). */
    public boolean cachingStarted;
    /** Whether the adapter's data changed since the rows were laid out. */
    public boolean dataChanged;
    /**
     * Starts at REST; performItemClick sets TAP when it delays a click.
     */
    public int touchMode = TOUCH_MODE_REST;

    private OnScrollListener scrollListener;
    /**
     * Both a change and an invalidation only raise dataChanged; layoutChildren lowers it after the
     * next layout.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            dataChanged = true;
        }

        @Override
        public void onInvalidated() {
            dataChanged = true;
        }
    };
    /**
     * The adapter the observer is registered with, kept so setAdapter can unregister from it;
     * otherwise an old adapter would go on setting dataChanged.
     */
    private ListAdapter observed;

    public PLA_AbsListView(Context context) {
        this(context, null);
    }

    public PLA_AbsListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The only platform scroll listener this list installs; the public setOnScrollListener
        // takes the other listener type, so it overloads rather than replaces this one.
        super.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // The cachingStarted check turns caching on once per fling; on idle, the clearing
                // runnable is posted so it runs after this callback returns.
                if (scrollState == SCROLL_STATE_FLING && !cachingStarted) {
                    cachingStarted = true;
                    setChildrenDrawnWithCacheEnabled(true);
                } else if (scrollState == SCROLL_STATE_IDLE && cachingStarted) {
                    post(new ClearDrawingCacheRunnable(PLA_AbsListView.this));
                }
                // The caller's listener is told after the caching step; a null listener just stops
                // the forwarding.
                if (scrollListener != null) {
                    scrollListener.onScrollStateChanged(PLA_AbsListView.this, scrollState);
                }
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
                if (scrollListener != null) {
                    scrollListener.onScroll(PLA_AbsListView.this, first, visible, total);
                }
            }
        });
    }

    public void setOnScrollListener(OnScrollListener l) {
        scrollListener = l;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Unregisters before the new adapter is registered, so only one adapter at a time can
        // raise dataChanged.
        if (observed != null) {
            observed.unregisterDataSetObserver(observer);
        }
        observed = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        super.setAdapter(adapter);
    }

    @Override
    protected void layoutChildren() {
        super.layoutChildren();
        // Reset after the platform lays out the rows, so dataChanged only covers changes since the
        // last layout.
        dataChanged = false;
    }

    /** A row's click: the row shows pressed for a moment, then the click runs if the data stayed. */
    @Override
    public boolean performItemClick(View view, int position, long id) {
        // With no row view there is nothing to show pressed, so the platform click runs at once.
        if (view == null) {
            return super.performItemClick(view, position, id);
        }
        touchMode = TOUCH_MODE_TAP;
        view.setPressed(true);
        setPressed(true);
        // The wait is ViewConfiguration.getPressedStateDuration(); true is returned at once,
        // before the click has actually run.
        postDelayed(new ClearPressedRunnable(this, view, new PerformClick(view, position, id)),
                ViewConfiguration.getPressedStateDuration());
        return true;
    }

    @Override
    protected void setChildrenDrawnWithCacheEnabled(boolean enabled) {
        super.setChildrenDrawnWithCacheEnabled(enabled);
    }

    @Override
    protected void setChildrenDrawingCacheEnabled(boolean enabled) {
        super.setChildrenDrawingCacheEnabled(enabled);
    }
}
