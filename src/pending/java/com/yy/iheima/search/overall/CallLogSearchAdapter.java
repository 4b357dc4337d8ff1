/*
 * A cursor-backed list adapter that shows call-log search results, one SearchItemDataView per row.
 * Each bound row gets a new CallLogItem carrying the current keyword, plus click and long-click
 * listeners. Redraws wait until scrolling goes idle, both after a scroll ends and after contact
 * info arrives.
 */
package com.yy.iheima.search.overall;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;

import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;
import com.yy.iheima.outlets.CallLogManager;
import com.yy.iheima.widget.listview.LazyCursorAdatper;

import java.util.HashMap;

// 通话记录搜索适配器
public class CallLogSearchAdapter extends LazyCursorAdatper implements CallLogManager.CallLogObserver {
    private String keyword;
    ItemActionListener<CallLogItem> itemListener;

    public CallLogSearchAdapter(Context context) {
        // Starts with no cursor; results arrive later through changeCursor.
        super(context, null, false);
    }

    @Override
    public void setScrollState(int scrollState) {
        super.setScrollState(scrollState);
        // Refreshes once scrolling stops, so that updates skipped while the list was moving are
        // shown.
        if (isScrollIdle()) {
            notifyDataSetChanged();
        }
    }

    public void setKeyword(String str) {
        this.keyword = str;
    }

    public void setItemListener(ItemActionListener<CallLogItem> itemListener1) {
        this.itemListener = itemListener1;
    }

    @Override
    public void onRangeChanged(int callLogId, int i) {
        super.onRangeChanged(callLogId, i);
    }

    @Override
    public void onContactInfoFetched(HashMap<Integer, ContactInfoStruct> hashMap) {
        // While the list is scrolling, the refresh is left to the next idle call of
        // setScrollState.
        if (isScrollIdle()) {
            notifyDataSetChanged();
        }
    }

    @Override
    public void onContactInfoFetchFailed() {
    }

    @Override
    public View newView(Context context, Cursor curstor, ViewGroup parent) {
        return new SearchItemDataView(context, this);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        SearchItemDataView itemView = (SearchItemDataView) view;
        // Views are recycled, so the row's position is updated and reset clears the old row's
        // state before the new data is set.
        itemView.setPosition(cursor.getPosition());
        itemView.reset();
        CallLogItem item = new CallLogItem(cursor);
        // The keyword must be set before changeCursor, or rows bind against the previous keyword.
        item.keyword = this.keyword;
        itemView.setOnClickListener(new CallLogClickListener(this, item));
        itemView.setOnLongClickListener(new CallLogLongClickListener(this, item));
        itemView.setData(item);
    }
}
