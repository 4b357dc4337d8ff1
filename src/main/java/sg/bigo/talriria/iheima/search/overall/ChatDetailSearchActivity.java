/*
 * Lists the messages of a single chat that match a search term, newest first, and opens the chosen
 * message in its timeline. The search text, hit count, chat id and title come from the launching
 * intent. The activity closes at once when the chat id is missing or special. A single
 * ChatMessageQueryTask runs the full-text query in the background from onCreate and gives the
 * cursor to a SearchItemAdapter in detail mode. The adapter keeps that cursor until onDestroy,
 * when the activity hands it null.
 */
package sg.bigo.talriria.iheima.search.overall;

import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import sg.bigo.common.StringFormatter;
import sg.bigo.talriria.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.talriria.iheima.chat.TimelineActivity;
import sg.bigo.xhalo.iheima.widget.topbar.DefaultRightTopBar;
import sg.bigo.xhalo.util.ScreenNameRegistry;
import sg.bigo.xhalolib.iheima.content.MessageUtils;
import sg.bigo.xhalolib.iheima.content.db.CallDatabaseFactory;
import sg.bigo.xhalolib.iheima.util.TextSpacingUtil;
import sg.bigo.xhalolib.sdk.perf.PerformanceCounter;
import sg.bigo.xhalolib.sdk.util.AsyncTask;
import sg.bigo.xhalolib.sdk.util.DebugFlags;

public class ChatDetailSearchActivity extends BaseActivity implements AbsListView.OnScrollListener, SearchItemClickListener<MessageSearchItem> {
    /**
     * Intent keys the launcher must fill; only chatId is required, and a missing count defaults to
     * 0.
     */
    public static final String EXTRA_SEARCH_TEXT   = "searchText";
    public static final String EXTRA_COUNT      = "count";
    public static final String EXTRA_CHAT_ID = "chatId";
    public static final String EXTRA_NAME_TEXT = "name";

    private DefaultRightTopBar mTopBar;
    private ListView mListView;
    private SearchItemTitleView mTitleView;

    private SearchItemAdapter mAdapter;
    private String mFilterStr;
    private int mCount;
    private long mChatId;
    private ChatDetailSearchActivity.ChatMessageQueryTask mQueryTask;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mFilterStr = getIntent().getStringExtra(EXTRA_SEARCH_TEXT);
        mCount = getIntent().getIntExtra(EXTRA_COUNT, 0);
        mChatId = getIntent().getLongExtra(EXTRA_CHAT_ID, 0l);
        // A chat id of 0, which is also what a missing extra yields, or one MessageUtils marks
        // special, ends the screen before any layout or query.
        if (mChatId == 0 || MessageUtils.isSpecialChatId(mChatId)) {
        	finish();
        	return;
        }
        setContentView(R.layout.talriria_search_chat_detail_list);
        mTopBar = (DefaultRightTopBar)findViewById(R.id.search_chat_tb_topbar);
        mListView = (ListView)findViewById(R.id.search_chat_listview);
        mTopBar.setTitle(getIntent().getStringExtra(EXTRA_NAME_TEXT));
        setupHeaderView();
        mAdapter = new SearchItemAdapter(this);
        mAdapter.clickListener = this;
        mListView.setAdapter(mAdapter);
        mListView.setOnScrollListener(this);
        mAdapter.detailMode = true;

        // The query runs once per launch with no parameters; it reads mFilterStr and mChatId from
        // the activity.
        mQueryTask = new ChatMessageQueryTask();
        mQueryTask.execute(new Void[0]);
    }

    private void setupHeaderView() {
        // The header view is not selectable
        mTitleView = new SearchItemTitleView(this);
        // The header shows the hit count passed in by the caller, not the number of rows the query
        // returns.
        mTitleView.titleText.setText(
                StringFormatter.getString(R.string.talriria_search_chat_title, mCount, mFilterStr));
        // Registered as non-selectable, so list positions still count it but taps on it are
        // ignored.
        mListView.addHeaderView(mTitleView, null, false);
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
        if (mAdapter != null) {

            mAdapter.updateCursor((Cursor) null);
        }
    }

    final class ChatMessageQueryTask extends AsyncTask {

        @Override
        public final Object doInBackground(Object[] params) {

            return this.queryMessages();
        }

        @Override
        public final void onPostExecute(Object result) {

            Cursor cu = (Cursor) result;

            // The filter text is set even when the cursor is discarded, so the adapter always
            // holds the latest term.
            mAdapter.filterText = mFilterStr;
            // When isFinished() reports true the cursor is closed here; otherwise the adapter
            // takes ownership and releases it in onDestroy.
            if (isFinished()) {
                if (cu != null) {
                    cu.close();
                }
            } else {
            	mAdapter.updateCursor(cu);
            }
        }

        @Override
        public final void onCancelled(Object result) {

            // A cancelled query may still have produced a cursor, which no one else will close.
            Cursor cursor = (Cursor) result;
            if (cursor != null) {
                cursor.close();
            }
        }

        private Cursor queryMessages() {
            // The term passes through TextSpacingUtil.insertSpaces and StringUtils.stripQuotes,
            // then sqlEscapeString quotes it as a single SQL literal for MATCH.
            String orgFilterStr = StringUtils.stripQuotes(TextSpacingUtil.insertSpaces(mFilterStr));
            String orgFilter = DatabaseUtils.sqlEscapeString(orgFilterStr);

            CallDatabaseFactory.init(ChatDetailSearchActivity.this);
			SQLiteDatabase db = CallDatabaseFactory.getDatabase();

            long t = SystemClock.uptimeMillis();
            // talriria_search is matched with SQLite's MATCH operator and restricted to one chat.
            // The joins add the sender's remark and user name from contacts_info and the phonebook
            // name via the sender's phone. The chat name comes from chats.
            Cursor cursor = db.rawQuery(String.format(
                    "SELECT t1._id, t1.content, t1.talriria_search, t4.chat_name, t1.chat_id, t1.uid, "
                    +" t1.type as tableType, t1.time, 81 as type, 1 AS count, t2.remark as remark, t2.name as username, "
                    +"t3.name as contactname " 
                    +" FROM search_messages as t1 "
                    +" LEFT JOIN contacts_info as t2 ON t2.uid = t1.uid "
                    +" LEFT JOIN sub_phonebook as t3 ON t2.phone = t3.format_phone "
                    +" LEFT JOIN chats as t4 ON t1.chat_id = t4.chat_id "
                    +" WHERE t1.talriria_search MATCH %s AND t1.chat_id = %s"
                    +" ORDER BY t1.time DESC", orgFilter, mChatId), null);
            // Outside debug builds the row count and query time are logged under a fixed label.
            if (!DebugFlags.DEBUG) {
                PerformanceCounter.getInstance().writeRecord(
                        "搜索详细聊天记录",
                        cursor.getCount(),
                        SystemClock.uptimeMillis() - t);
            }
            return cursor;
        }

        @Override
        public String getTaskName() {

            return "ChatDetailSearchActivity Search";
        }

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        mAdapter.setScrollState(scrollState);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        
    }

    @Override
    public void onSearchItemClick(View view, MessageSearchItem msgItem) {
        // The timeline opens on the chat, message id and message table of the tapped row, tagged
        // with this screen's registered name.
        final Intent intent = new Intent(this, TimelineActivity.class);
        intent.putExtra("EXTRA_PRE_PAGE", ScreenNameRegistry.getStringNameMap().get(ChatDetailSearchActivity.class.getSimpleName()));
        intent.putExtra("extra_chat_id", msgItem.chatId);
        intent.putExtra("extra_message_id", msgItem.messageId);
        intent.putExtra("extra_message_table", msgItem.msgType);
        startActivity(intent);
    }

    @Override
    public boolean onSearchItemLongClick(View view, MessageSearchItem msgItem) {
        // Long-press is consumed with no action, so no default long-click handling follows.
        return true;
    }

    @Override
    public void onSearchItemHeaderClick(View view, MessageSearchItem msgItem) {
    }
}
