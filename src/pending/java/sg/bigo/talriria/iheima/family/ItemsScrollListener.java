/*
 * Keeps ItemsFragment's adapter informed about scrolling. It passes the scroll state and the
 * visible range on each event, and refreshes the list when scrolling stops.
 */
package sg.bigo.talriria.iheima.family;

import android.widget.AbsListView;

class ItemsScrollListener implements AbsListView.OnScrollListener {

    final ItemsFragment fragment;

    ItemsScrollListener(ItemsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            // The refresh happens before the adapter learns the idle state.
            fragment.adapter.notifyDataSetChanged();
        }
        fragment.adapter.setScrollState(scrollState);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // For example, firstVisibleItem 3 with 5 visible items passes 3 and 8.
        fragment.adapter.setVisibleRange(firstVisibleItem, firstVisibleItem + visibleItemCount);
    }

}
