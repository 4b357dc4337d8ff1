/*
 * A screen that lists the messages in one chat matching a search text. The text, match count, chat
 * id and chat name come from the Intent. The screen finishes at once for a zero chat id or a
 * blocked chat. Otherwise a single background task runs a MATCH query over search_messages for
 * that chat, newest first, and hands the cursor to a ChatHistorySearchAdapter in detail mode.
 * Tapping a row opens the chat at that message.
 */
package com.yy.iheima.search.overall;

import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.talriria.iheima.chat.TimelineActivity;
import com.yy.iheima.content.ChatBlockList;
import com.yy.iheima.content.db.DatabaseHelper;
import com.yy.iheima.util.PinyinUtil;
import sg.bigo.xhalo.iheima.widget.topbar.DefaultRightTopBar;
import com.yy.sdk.stats.StatsReporter;
import sg.bigo.xhalolib.sdk.util.AsyncTask;
import sg.bigo.xhalolib.sdk.util.DebugFlags;

import sg.bigo.talriria.R;

// 详情搜索
public class ChatDetailSearchActivity extends BaseActivity implements AbsListView.OnScrollListener, ItemActionListener {

    private long chatId;
    private int count;// 个数
    private ChatHistorySearchAdapter adapter;
    private SearchItemTitleView titleView;
    private String searchText;// 要查寻的内容， 由intent 传递

    private SearchTask searchTask;
    private ListView listView;
    private DefaultRightTopBar topBar;

    @Override
    public boolean handleItemLongClick(View itemView, Object item) {
        return onItemLongClick(itemView, (ChatMessageItem) item);
    }

    @Override
    public void handleItemPress(View itemView, Object item) {
        onItemPressed(itemView, (ChatMessageItem) item);
    }

    @Override
    public void handleItemClick(View itemView, Object item) {
        onItemClick(itemView, (ChatMessageItem) item);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A missing count gives 0 and a missing chatId gives 0L; the second case ends the screen
        // below.
        this.searchText = getIntent().getStringExtra("searchText");
        this.count = getIntent().getIntExtra("count", 0);
        this.chatId = getIntent().getLongExtra("chatId", 0L);

        // Checked before setContentView, so a blocked or missing chat never builds any UI.
        if (this.chatId == 0L || ChatBlockList.contains(chatId)) {
            finish();
            return;
        }

        setContentView(R.layout.search_chat_detail_list);

        topBar = (DefaultRightTopBar) findViewById(R.id.search_chat_tb_topbar);
        listView = (ListView) findViewById(R.id.search_chat_listview);
        topBar.setTitle(getIntent().getStringExtra("name"));
        // 初始化 UI
        initTitle();

        adapter = new ChatHistorySearchAdapter(this);
        adapter.setItemListener(this);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(this);

        // Detail mode is set before the task starts, so the first bind already uses it.
        adapter.setDetailMode(true);
        searchTask = new SearchTask();
        searchTask.execute(new Void[0]);	// 执行任务
    }

    private void initTitle() {
        titleView = new SearchItemTitleView(this);

        // The title combines the match count from the Intent with the search text, for example 3
        // and "hi".
        String titleString = getString(R.string.search_chat_title, this.count, this.searchText);
        titleView.titleText.setText(titleString);
        // The header is added with no data and as not selectable, so taps on it are not treated as
        // list items.
        listView.addHeaderView(titleView, null, false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (this.adapter != null) {
            this.adapter.changeCursor(null);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        this.adapter.setScrollState(scrollState);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    // 点击聊天记录，打开聊天界面
    public void onItemClick(View itemView, ChatMessageItem item) {
        Intent intent = new Intent(this, TimelineActivity.class);
        // The chat id, message id and message table let TimelineActivity open the chat at the
        // tapped message.
        intent.putExtra("extra_chat_id", item.chatId);
        intent.putExtra("extra_message_id", item.messageId);
        intent.putExtra("extra_message_table", item.messageTable);
        startActivity(intent);
    }

    public void onItemPressed(View itemView, ChatMessageItem item) {
    }

    public boolean onItemLongClick(View itemView, ChatMessageItem item) {
        return true;
    }

    // 详细 搜索 任务
    class SearchTask extends AsyncTask<Void, Void, Cursor> {

        @Override
        protected Cursor doInBackground(Void... params) {
            // The search text is turned into pinyin, built into a match pattern, then quoted for
            // SQL.
            String pinyin = DatabaseUtils.sqlEscapeString(MatchPatternBuilder.build(PinyinUtil.toPinyin(searchText)));
            DatabaseHelper.init(ChatDetailSearchActivity.this);
            SQLiteDatabase db = DatabaseHelper.getDatabase();
            long now = SystemClock.uptimeMillis();
            // chatId is a long, so it is inserted as a plain number; only the pattern needs
            // quoting.
            String sql = String.format( // 多表 联合 查寻， 查寻结果 以 时间 排序
                    "SELECT t1._id, t1.content, t1.search, t4.chat_name, t1.chat_id, t1.uid,  t1.type as tableType, t1.time, 81 as type, 1 AS count, t2.remark as remark, t2.name as username, t3.name as contactname  FROM search_messages as t1  LEFT JOIN contacts_info as t2 ON t2.uid = t1.uid  LEFT JOIN sub_phonebook as t3 ON t2.phone = t3.format_phone  LEFT JOIN chats as t4 ON t1.chat_id = t4.chat_id  WHERE t1.search MATCH %s AND t1.chat_id = %s ORDER BY t1.time DESC",
                            pinyin,
                            chatId);
            Cursor cursor = db.rawQuery(sql, null);
            if (!DebugFlags.isRelease) { // 上报查询统计
                StatsReporter.getInstance().reportQuery("搜索详细聊天记录", cursor.getCount(), SystemClock.uptimeMillis() - now);
            }
            return cursor;
        }

        @Override
        protected String getTaskName() {
            return "ChatDetailSearchActivity Search";
        }

        @Override
        protected void onPostExecute(Cursor result) {
            // The keyword is set before the cursor, so rows bind with it.
            adapter.setKeyword(searchText);
            // If the screen is closing, the cursor is closed instead of being given to the
            // adapter.
            if (isFinishedOrFinishing()) {
                if (result != null) {
                    result.close();
                }
            } else {
                adapter.changeCursor(result);
            }
        }

        @Override
        protected void onCancelled(Cursor result) {
            // A cursor that finishes after cancellation is closed here, because nothing else takes
            // it.
            if (result != null) {
                result.close();
            }
        }
    }

}
