/* Stands in for Android-PullToRefresh (com.handmark.pulltorefresh.library, not served by Maven Central): a vertical layout that holds a
 * scrolling view with a header above and a footer below. Dragging down at the top (or up at the end) by
 * more than 64dp and letting go starts a refresh and calls the listener; onRefreshComplete ends it. */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {
    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH, MANUAL_REFRESH_ONLY;

        boolean permitsPullFromStart() { return this == PULL_FROM_START || this == BOTH; }

        boolean permitsPullFromEnd() { return this == PULL_FROM_END || this == BOTH; }
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnLastItemVisibleListener {
        void onLastItemVisible();
    }

    private final T refreshableView;
    private final LoadingLayout header, footer;
    private final int touchSlop, threshold;
    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener<T> listener;
    private OnRefreshListener2<T> listener2;
    private boolean refreshing, scrollingWhileRefreshing, pullingStart, pullingEnd;
    private float downY;

    public PullToRefreshBase(Context context) { this(context, null); }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Here a fixed 64dp decides when a pull switches to release. The library instead switches
        // once the pull, halved by friction, passes the height of the header or footer.
        threshold = (int) (64 * context.getResources().getDisplayMetrics().density);
        header = new LoadingLayout(context);
        footer = new LoadingLayout(context);
        refreshableView = createRefreshableView(context, attrs);
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    protected abstract boolean isReadyForPullStart();

    protected abstract boolean isReadyForPullEnd();

    public final T getRefreshableView() { return refreshableView; }

    public final Mode getMode() { return mode; }

    public final void setMode(Mode mode) { this.mode = mode; }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) { this.listener = listener; this.listener2 = null; }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) { this.listener2 = listener; this.listener = null; }

    public final void setScrollingWhileRefreshingEnabled(boolean allow) { scrollingWhileRefreshing = allow; }

    public final ILoadingLayout getLoadingLayoutProxy() { return new ILoadingLayout() {
        @Override public void setLastUpdatedLabel(CharSequence l) { header.setLastUpdatedLabel(l); footer.setLastUpdatedLabel(l); }

        @Override public void setPullLabel(CharSequence l) { header.setPullLabel(l); footer.setPullLabel(l); }

        @Override public void setRefreshingLabel(CharSequence l) { header.setRefreshingLabel(l); footer.setRefreshingLabel(l); }

        @Override public void setReleaseLabel(CharSequence l) { header.setReleaseLabel(l); footer.setReleaseLabel(l); }
    }; }

    /** The footer row's labels (shown when pulling from the end). */
    public final LoadingLayout getFooterView() { return footer; }

    public final boolean isRefreshing() { return refreshing; }

    public final void setRefreshing() { setRefreshing(true); }

    /** Shows the refreshing header; with doScroll true the listener is called as for a pull. */
    public final void setRefreshing(boolean doScroll) {
        if (refreshing) return;
        refreshing = true;
        header.refreshing();
        header.setVisibility(VISIBLE);
        if (doScroll) callListener(true);
    }

    public final void onRefreshComplete() {
        refreshing = false;
        header.setVisibility(GONE);
        footer.setVisibility(GONE);
    }

    private void callListener(boolean fromStart) {
        if (listener != null) listener.onRefresh(this);
        else if (listener2 != null) {
            if (fromStart) listener2.onPullDownToRefresh(this); else listener2.onPullUpToRefresh(this);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (refreshing && !scrollingWhileRefreshing) return true;
        if (refreshing || mode == Mode.DISABLED || mode == Mode.MANUAL_REFRESH_ONLY) return false;
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            pullingStart = pullingEnd = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float dy = ev.getY() - downY;
            // Any vertical move past the touch slop starts a pull here, even a mostly sideways
            // drag. The library by default also requires the vertical move to outweigh the
            // horizontal one.
            pullingStart = dy > touchSlop && mode.permitsPullFromStart() && isReadyForPullStart();
            pullingEnd = dy < -touchSlop && mode.permitsPullFromEnd() && isReadyForPullEnd();
        }
        return pullingStart || pullingEnd;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (refreshing) return !scrollingWhileRefreshing;
        if (!pullingStart && !pullingEnd) return false;
        LoadingLayout row = pullingStart ? header : footer;
        float pulled = Math.abs(ev.getY() - downY);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // The row is only shown and relabelled here. The library scrolls the whole layout,
                // so the header or footer slides in with the finger.
                row.setVisibility(VISIBLE);
                if (pulled >= threshold) row.release(); else row.pull();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean start = pullingStart;
                pullingStart = pullingEnd = false;
                if (ev.getActionMasked() == MotionEvent.ACTION_UP && pulled >= threshold) {
                    refreshing = true;
                    row.refreshing();
                    callListener(start);
                } else {
                    row.setVisibility(GONE);
                }
                return true;
            default:
                return true;
        }
    }
}
