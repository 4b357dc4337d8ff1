/*
 * Shows the chat histories that ChatHelper.queryStrangerChats returns, loaded in LoadHistoryTask
 * and handed to a HistoryAdapter. The activity registers itself with the adapter for row taps,
 * contact taps and row deletes. A row tap opens the chat and a contact tap opens the contact. A
 * delete clears the chat's stored data and reloads. The history observer stays registered from
 * onCreate to onDestroy, so it also receives changes while the screen is in the background.
 */
package com.yy.iheima.chat;

import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.WrapperListAdapter;

import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.chat.message.DraftPreferences;
import sg.bigo.talriria.iheima.chat.settings.GroupRequestNotifyActivity;
import sg.bigo.talriria.iheima.contact.ContactNavigator;
import com.yy.iheima.content.ChatBlockList;
import com.yy.iheima.content.ChatHelper;
import com.yy.iheima.content.ChatHistoryItem;
import com.yy.iheima.content.ChatRecords;
import com.yy.iheima.content.GroupRequests;
import sg.bigo.xhalolib.iheima.datatypes.YYHistoryItem;
import com.yy.iheima.util.AppLog;
import com.yy.iheima.widget.listview.ItemDeleteHelper;
import sg.bigo.xhalo.iheima.widget.topbar.MutilWidgetRightTextTopbar;
import com.yy.sdk.outlet.UnreadCounter;
import com.yy.sdk.service.PushRegistry;
import sg.bigo.xhalolib.sdk.util.AsyncTask;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.xhalo.R;
import sg.bigo.xhalolib.content.HistoryProvider;

public class StrangerChatHistoryActivity extends BaseActivity implements AdapterView.OnItemClickListener,
        HistoryAdapter.OnContactClickListener, ItemDeleteHelper.OnItemDeleteListener {

    public static final String TAG = StrangerChatHistoryActivity.class.getSimpleName();

    private ListView listView;
    private HistoryAdapter adapter;
    private MutilWidgetRightTextTopbar topBar;

    private LoadHistoryTask loadTask;

    /**
     * Built with uiHandler from BaseActivity, so its callbacks are posted through that handler.
     */
    ContentObserver historyObserver = new HistoryObserver(this, uiHandler);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_call_log_select);
        initViews();
        getContentResolver().registerContentObserver(HistoryProvider.CHAT_HISTORY_URI, true, historyObserver);
    }

    private Runnable refreshRunnable = new RefreshTask(this);

    /**
     * Drops any pending post of refreshRunnable before posting again, so several calls within 60
     * ms end in one run.
     */
    final void scheduleRefresh() {
        uiHandler.removeCallbacks(refreshRunnable);
        uiHandler.postDelayed(refreshRunnable, 60L);
    }

    final void loadRecords() {
        AppLog.info(TAG, "loadRecords");

        // Cancels any earlier load so only the newest task is started.
        if (loadTask != null) {
            loadTask.cancel(true);
            loadTask = null;
        }

        loadTask = new LoadHistoryTask();
        loadTask.execute();
    }

    private void initViews() {
        listView = (ListView) findViewById(R.id.list);
        // The adapter gets the application context, not this activity.
        adapter = new HistoryAdapter(getApplicationContext());
        adapter.setListView(listView);
        listView.setAdapter(adapter);
        adapter.setOnItemClickListener((AdapterView.OnItemClickListener)this);
        adapter.setOnContactClickListener((HistoryAdapter.OnContactClickListener)this);
        adapter.setOnItemDeleteListener((ItemDeleteHelper.OnItemDeleteListener)this);

        topBar = (MutilWidgetRightTextTopbar)findViewById(R.id.tb_topbar);
        topBar.setTitle("打招呼");
        topBar.setRightText("忽略");

        topBar.setRightClickListener(new TopBarRightListener(this));

    }

    @Override
    protected void onRefresh() {
        super.onRefresh();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getContentResolver().unregisterContentObserver(historyObserver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Calls PushRegistry.cancel with id 1023 on every resume before the records reload.
        PushRegistry.cancel(this, 1023);
        loadRecords();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // Rows for which the adapter returns null are ignored.
        ChatHistoryItem item = (ChatHistoryItem) (this.adapter.getItem(position));
        if (item != null) {
            openChat(item.getHistoryItem());
        }
    }

    private void openChat(YYHistoryItem chatItem ) {
        if (chatItem  != null) {
            // group request notifications have their own screen
            if (chatItem.chatId == 20003L) {
                startActivity(new Intent(this, GroupRequestNotifyActivity.class));
            } else {
                Intent intent = new Intent(this, TimelineActivity.class);
                intent.putExtra("extra_chat_id", chatItem.chatId);
                startActivity(intent);
            }
        }
    }

    @Override
    public void onContactClick(View view, ChatHistoryItem item) {
        // Chat id 20003 opens the same screen as a row tap, 10002 does nothing, and any other id
        // opens the contact for the uid derived from that chat id.
        if (item.getHistoryItem().chatId == 20003L) {
            startActivity(new Intent(this, GroupRequestNotifyActivity.class));
        } else if (item.getHistoryItem().chatId != 10002L) {
            ContactNavigator.open(this, ChatHelper.chatIdToUid(item.getHistoryItem().chatId));
        }
    }

    @Override
    public void onItemDelete(AdapterView<?> parent, View view, boolean selected, int position) {
        if (parent != null) {
            Adapter adapter = parent.getAdapter();
            if (adapter != null) {
                Adapter wrapperAdapter = adapter;
                // A ListView with header or footer views wraps its adapter, so it is unwrapped
                // before comparing it with this activity's adapter.
                if (adapter instanceof WrapperListAdapter) {
                    wrapperAdapter = ((WrapperListAdapter)adapter).getWrappedAdapter();
                }
                // Only a selected delete from this list's own adapter removes data.
                if ((wrapperAdapter == this.adapter) && selected) {
                    deleteItemAt(position);
                    // The adapter is notified after the data delete and the reload have started.
                    this.adapter.onItemDeleted();
                }
            }
        }
    }

    private void deleteItemAt(int position) {
        AppLog.info(TAG, "deletChatHistoryItemAtPosition position = " + position);
        ChatHistoryItem item = (ChatHistoryItem) adapter.getItem(position);
        if (item != null) {
            deleteChat(item.getHistoryItem());
        }
    }

    /**
     * Clears the draft, block list entry, open session and stored records for the chat. Chat id
     * 20003 also clears group requests and their push state. A reload then follows.
     */
    private void deleteChat(YYHistoryItem historyItem) {
        DraftPreferences.clear(this, historyItem.chatId);
        ChatBlockList.remove(this, historyItem.chatId);
        ChatSessionManager.getInstance().remove(historyItem.chatId);
        ChatRecords.delete(this, historyItem.chatId);
        if (historyItem.chatId == 20003L) {
            GroupRequests.clear(getApplicationContext());
            PushRegistry.cancelGroupRequests(this);
        }
        loadRecords();
    }

    final void ignoreAllUnread() {
        AppLog.info(TAG, "ignoreAllUnread");
        UnreadCounter.clearAll();
    }

    private class LoadHistoryTask extends AsyncTask<Void, Void, List<ChatHistoryItem>> {

        @Override
        protected List<ChatHistoryItem> doInBackground(Void... params) {
            // Rows are read from last to first, so the list is in reverse query order. The cursor
            // is closed after reading, and a null cursor gives an empty list.
            Cursor cursor = ChatHelper.queryStrangerChats(StrangerChatHistoryActivity.this);
            List<ChatHistoryItem> list = new ArrayList<ChatHistoryItem>();
            if (cursor != null) {
                if (cursor.moveToLast()) {
                    do {
                        ChatHistoryItem item = new ChatHistoryItem(cursor, StrangerChatHistoryActivity.this);
                        list.add(item);
                    } while (cursor.moveToPrevious());
                }
                cursor.close();
            }
            return list;
        }

        @Override
        protected String getTaskName() {
            return TAG;
        }

        @Override
        protected void onPostExecute(List<ChatHistoryItem> result) {
            // The adapter takes the whole result as its new data.
            adapter.setData(result);
        }

    }


}
