package sg.bigo.talriria.iheima.search.overall;

import android.view.View;

/**
 * Row callbacks of the search result lists. The value returned by onSearchItemLongClick becomes
 * the row's long-click consumed flag; a header click is a click on a section's title row.
 */
public interface SearchItemClickListener<T> {
    void onSearchItemClick(View view, T item);

    boolean onSearchItemLongClick(View view, T item);

    void onSearchItemHeaderClick(View view, T item);
}
