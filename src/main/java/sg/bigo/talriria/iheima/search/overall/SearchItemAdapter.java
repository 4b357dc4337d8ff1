/*
 * Binds each row of a cursor of message search results to a SearchItemDataView as a
 * MessageSearchItem that carries the current filterText. Each row is drawn in the style that
 * detailMode selects. The adapter keeps the visible range from onRangeChanged in offset and
 * pageSize, refreshes only while the list is idle, and forwards clicks and long clicks to
 * clickListener when one is set.
 */
package sg.bigo.talriria.iheima.search.overall;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;

import sg.bigo.talriria.iheima.widget.listview.BaseCursorListAdapter;
import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;
import sg.bigo.xhalolib.iheima.outlets.ContactInfoPuller;

public final class SearchItemAdapter extends BaseCursorListAdapter implements View.OnClickListener, ContactInfoPuller.PullCallback {
    String filterText;
    public int offset;
    /**
     * Starts at 10 and is replaced by the visible item count on the first onRangeChanged call.
     */
    public int pageSize = 10;
    SearchItemClickListener<MessageSearchItem> clickListener;
    /**
     * Passed to bindChatItem for every row; it stays false unless changed after construction.
     */
    boolean detailMode;

    public SearchItemAdapter(Context context) {
        super(context, null, false);
        this.context = context;
        this.detailMode = false;
    }

    @Override
    public final Object getItem(int position) {
        return super.getItem(position);
    }

    @Override
    public final void setState(int state) {
        super.setState(state);
        if (isIdle()) {
            notifyDataSetChanged();
        }
    }

    @Override
    public final void onRangeChanged(int offset, int pageSize) {
        // The arguments are the first visible position and the visible item count, kept here under
        // the names offset and pageSize.
        this.offset = offset;
        this.pageSize = pageSize;
    }

    @Override
    public final void onPullDone(HashMap<Integer, ContactInfoStruct> uidMapContactInfo) {
        if (isIdle()) {
            notifyDataSetChanged();
        }
    }

    @Override
    public final void onPullFailed() {
    }

    @Override
    public final void onClick(View v) {
    }

    @Override
    public final View createItemView(Context c, Cursor cursor, ViewGroup parent) {
        return new SearchItemDataView(c, this);
    }

    @Override
    public final void bindView(View view, Cursor cursor) {
        final SearchItemDataView chatItemView = (SearchItemDataView) view;
        // A fresh item on each bind lets the listeners keep this row even after the view is
        // recycled for another.
        final MessageSearchItem item = new MessageSearchItem(cursor);
        item.filterText = this.filterText;
        chatItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                if (SearchItemAdapter.this.clickListener != null) {
                    SearchItemAdapter.this.clickListener.onSearchItemClick(v, item);
                }
            }
        });
        chatItemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public final boolean onLongClick(View v) {
                if (SearchItemAdapter.this.clickListener != null) {
                    return SearchItemAdapter.this.clickListener.onSearchItemLongClick(v, item);
                }
                return false;
            }
        });
        // setPosition and reset run before bindChatItem, as in ContactSearchAdapter, but here they
        // come after the listeners are attached.
        chatItemView.setPosition(cursor.getPosition());
        chatItemView.reset();
        chatItemView.bindChatItem(item, this.detailMode);
    }
}
