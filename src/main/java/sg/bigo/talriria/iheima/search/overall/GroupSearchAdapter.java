package sg.bigo.talriria.iheima.search.overall;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;

import sg.bigo.talriria.iheima.widget.listview.BaseCursorListAdapter;

/**
 * Cursor-backed adapter for GroupSearchActivity's local group rows. Each bind
 * copies the row into a GroupSearchItem that carries the keyword the rows were queried with.
 */
public final class GroupSearchAdapter extends BaseCursorListAdapter {
    String keyword;
    SearchItemClickListener<GroupSearchItem> itemClickListener;

    public GroupSearchAdapter(Context context) {
        super(context, null, false);
    }

    @Override
    public final void setState(int state) {
        super.setState(state);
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
        itemView.reset();
        final GroupSearchItem item = new GroupSearchItem(cursor);
        item.filterText = this.keyword;
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onSearchItemClick(v, item);
                }
            }
        });
        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public final boolean onLongClick(View v) {
                return itemClickListener != null && itemClickListener.onSearchItemLongClick(v, item);
            }
        });
        itemView.setGroupItemData(item);
    }
}
