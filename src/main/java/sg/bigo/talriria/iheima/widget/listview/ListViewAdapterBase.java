package sg.bigo.talriria.iheima.widget.listview;

import android.widget.AbsListView;
import android.widget.BaseAdapter;

/**
 * The list adapters' base: the list tells it which rows are on screen (onDataRangeChanged) and
 * whether it is busy scrolling, so a subclass can load only what shows and redraw once it settles.
 */
public abstract class ListViewAdapterBase extends BaseAdapter {
    private boolean busy;

    public void onDataRangeChanged(int start, int end) {
    }

    public void setBusy(boolean busy) {
        this.busy = busy;
    }

    public boolean isBusy() {
        return busy;
    }

    private int scrollState = AbsListView.OnScrollListener.SCROLL_STATE_IDLE;
    private int firstVisible = 0;
    private int lastVisible = -1;

    public void setScrollState(int scrollState) {
        this.scrollState = scrollState;
    }

    /** The adapter positions first..last show; until a range is given every row counts as shown. */
    public void setVisibleRange(int first, int last) {
        firstVisible = first;
        lastVisible = last;
    }

    public boolean isScrollIdle() {
        return scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE;
    }

    public boolean isScrollStop() {
        return isScrollIdle();
    }

    /** The finger is on the list and moving it (not flinging). */
    public boolean isTouchScroll() {
        return scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL;
    }

    public boolean isTouchScrolling() {
        return isTouchScroll();
    }

    public boolean isItemVisible(int position) {
        return lastVisible < firstVisible || (position >= firstVisible && position <= lastVisible);
    }

    public boolean isPositionVisible(int position) {
        return isItemVisible(position);
    }

    public boolean isInVisibleRange(int position) {
        return isItemVisible(position);
    }

    /** A row's picture loads while the list is not flinging and the row shows. */
    public boolean shouldLoadImage(int position) {
        return (isScrollIdle() || isTouchScroll()) && isItemVisible(position);
    }
}
