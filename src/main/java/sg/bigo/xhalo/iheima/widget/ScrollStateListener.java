package sg.bigo.xhalo.iheima.widget;

import android.widget.AbsListView;

/**
 * Paging for a list: when the last row comes into view and the callback says more data can be
 * loaded, it asks once for the next page; stop() (the page arrived) lets it ask again.
 */
public class ScrollStateListener implements AbsListView.OnScrollListener {

    public interface LoadDataCallback {
        void loadData();

        boolean shouldLoadData();
    }

    private LoadDataCallback callback;
    private boolean loading;

    public void setLoadMoreListener(LoadDataCallback callback) {
        this.callback = callback;
    }

    public void stop() {
        loading = false;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (loading || callback == null || totalItemCount == 0) {
            return;
        }
        if (firstVisibleItem + visibleItemCount >= totalItemCount && callback.shouldLoadData()) {
            loading = true;
            callback.loadData();
        }
    }
}
