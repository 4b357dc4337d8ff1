package sg.bigo.talriria.iheima.widget.listview;

/**
 * What a list tells its adapter: the scroll state (idle or not), the visible range and whether a
 * page is loading; hasMore says whether another page can be asked for.
 */
public interface ListContext {
    boolean isIdle();

    void setState(int state);

    void onRangeChanged(int firstVisibleItem, int visibleItemCount);

    void onLoadingChanged(boolean loading);

    boolean hasMore();
}
