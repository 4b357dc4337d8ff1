/*
 * Creates a SearchItemDataView for each row and, on each bind, a fresh ContactAndFriendSearchItem
 * from the cursor row, tagged with the current keyword and handed to the view. Click and long
 * click pass that item to the listener, which is read when the click happens, so it can be set
 * after binding. The list redraws each time the state turns idle.
 */
package sg.bigo.talriria.iheima.search.overall;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;

import sg.bigo.talriria.iheima.widget.listview.BaseCursorListAdapter;

/**
 * Cursor-backed adapter for ContactAndFriendSearchActivity's contact and friend rows. Each bind
 * copies the row into a ContactAndFriendSearchItem that carries the keyword the rows were queried with.
 */
public final class ContactAndFriendSearchAdapter extends BaseCursorListAdapter {
    String keyword;
    SearchItemClickListener<ContactAndFriendSearchItem> listener;

    public ContactAndFriendSearchAdapter(Context context) {
        super(context, null, false);
    }

    @Override
    public final void setState(int state) {
        super.setState(state);
        // Only the idle state triggers a redraw.
        if (isIdle()) {
            notifyDataSetChanged();
        }
    }

    @Override
    public final View createItemView(Context c, Cursor cursor, ViewGroup parent) {
        return new SearchItemDataView(c, this);
    }

    @Override
    public final void bindView(View view, Cursor cursor) {
        SearchItemDataView itemView = (SearchItemDataView) view;
        itemView.setPosition(cursor.getPosition());
        // Views are recycled, so the previous row's content is cleared before the new item is set.
        itemView.reset();
        final ContactAndFriendSearchItem item = new ContactAndFriendSearchItem(cursor);
        // The keyword is read at bind time, so rows bound before it changed keep the old one until
        // bound again.
        item.filterText = this.keyword;
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                if (listener != null) {
                    listener.onSearchItemClick(v, item);
                }
            }
        });
        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public final boolean onLongClick(View v) {
                // Without a listener the long click is not consumed.
                return listener != null && listener.onSearchItemLongClick(v, item);
            }
        });
        itemView.setContactDataItem(item);
    }
}
