/*
 * Binds each row of a cursor of contact search results to a SearchItemDataView, building a
 * ContactSearchItem from that row and giving it the current filterText. Clicks and long clicks go
 * to clickListener when one is set. Refreshes caused by scroll state changes and by finished
 * contact pulls happen only while the list is idle, so rows are not rebound in the middle of a
 * scroll.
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

public final class ContactSearchAdapter extends BaseCursorListAdapter implements ContactInfoPuller.PullCallback {
    String filterText;
    SearchItemClickListener<ContactSearchItem> clickListener;

    public ContactSearchAdapter(Context context) {
        super(context, null, false);
    }

    @Override
    public final void setState(int state) {
        super.setState(state);
        // The notify happens only once the state reports idle, so data that arrived during a
        // scroll is shown when scrolling stops.
        if (isIdle()) {
            notifyDataSetChanged();
        }
    }

    @Override
    public final void onRangeChanged(int firstVisibleItem, int visibleItemCount) {
        super.onRangeChanged(firstVisibleItem, visibleItemCount);
    }

    @Override
    public final void onPullDone(HashMap<Integer, ContactInfoStruct> uidMapContactInfo) {
        // A pull that finishes mid-scroll triggers no refresh here; the next idle setState call
        // picks it up.
        if (isIdle()) {
            notifyDataSetChanged();
        }
    }

    @Override
    public final void onPullFailed() {
    }

    @Override
    public final View createItemView(Context c, Cursor cursor, ViewGroup parent) {
        return new SearchItemDataView(c, this);
    }

    @Override
    public final void bindView(View view, Cursor cursor) {
        final SearchItemDataView callItemView = (SearchItemDataView) view;
        // Position is set and the view reset before the new item is bound, because views are
        // recycled across rows.
        callItemView.setPosition(cursor.getPosition());
        callItemView.reset();
        // A new item is built on each bind, so the listeners below capture the row this bind used,
        // not whatever row the recycled view shows later.
        final ContactSearchItem item = new ContactSearchItem(cursor);
        item.filterText = this.filterText;
        callItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                if (ContactSearchAdapter.this.clickListener != null) {
                    ContactSearchAdapter.this.clickListener.onSearchItemClick(v, item);
                }
            }
        });
        callItemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public final boolean onLongClick(View v) {
                if (ContactSearchAdapter.this.clickListener != null) {
                    // With no listener set, the long click returns false and is not consumed.
                    return ContactSearchAdapter.this.clickListener.onSearchItemLongClick(v, item);
                }
                return false;
            }
        });
        callItemView.setCallItemData(item);
    }
}
