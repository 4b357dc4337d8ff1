/* Stands in for Android-PullToRefresh (com.handmark.pulltorefresh.library, not served by Maven Central): the pull layout around a list or
 * grid: passes adapter and listeners on and tells when the last item comes into view. */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;

public abstract class PullToRefreshAdapterViewBase<T extends AbsListView> extends PullToRefreshBase<T> implements AbsListView.OnScrollListener {
    private OnLastItemVisibleListener lastItemVisibleListener;
    private AbsListView.OnScrollListener scrollListener;
    private boolean lastItemVisible;

    public PullToRefreshAdapterViewBase(Context context) { this(context, null); }

    public PullToRefreshAdapterViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        getRefreshableView().setOnScrollListener(this);
    }

    public void setAdapter(ListAdapter adapter) { ((AdapterView<ListAdapter>) getRefreshableView()).setAdapter(adapter); }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) { getRefreshableView().setOnItemClickListener(listener); }

    public final void setOnLastItemVisibleListener(OnLastItemVisibleListener listener) { lastItemVisibleListener = listener; }

    public final void setOnScrollListener(AbsListView.OnScrollListener listener) { scrollListener = listener; }

    /**
     * Here the empty view is only handed to the list, which shows or hides it but does not add it
     * to any layout. The library's version also moves the empty view into the layout, over the
     * list.
     */
    public final void setEmptyView(View emptyView) { getRefreshableView().setEmptyView(emptyView); }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        lastItemVisible = totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount - 1;
        if (scrollListener != null) scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int state) {
        if (state == SCROLL_STATE_IDLE && lastItemVisible && lastItemVisibleListener != null) lastItemVisibleListener.onLastItemVisible();
        if (scrollListener != null) scrollListener.onScrollStateChanged(view, state);
    }

    @Override
    protected boolean isReadyForPullStart() {
        T v = getRefreshableView();
        return v.getChildCount() == 0 || (v.getFirstVisiblePosition() == 0 && v.getChildAt(0).getTop() >= v.getPaddingTop());
    }

    @Override
    protected boolean isReadyForPullEnd() {
        T v = getRefreshableView();
        int count = v.getCount();
        if (count == 0 || v.getChildCount() == 0) return true;
        View last = v.getChildAt(v.getChildCount() - 1);
        return v.getLastVisiblePosition() >= count - 1 && last.getBottom() <= v.getHeight() - v.getPaddingBottom();
    }
}
