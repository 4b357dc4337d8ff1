/*
 * Searches the local group database as the user types and lists the matching groups, with a footer
 * row for looking a group up by id over the network when the filter is all digits. Each text
 * change cancels any running QueryTask and starts a new one. Its background query returns a Cursor
 * that onPostExecute hands to the adapter, or closes if the activity has finished. The footer
 * click lazily creates a GroupAndPhoneSearcher, whose group listener is registered in onResume and
 * unregistered in onStop. Clicking a result opens that group's chat timeline.
 */
package sg.bigo.talriria.iheima.search.overall;

import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;

import sg.bigo.talriria.R;
import sg.bigo.talriria.iheima.chat.TimelineActivity;
import sg.bigo.xhalo.util.ScreenNameRegistry;
import sg.bigo.xhalolib.iheima.content.ChatUtils;
import sg.bigo.xhalolib.iheima.content.GroupDBUtils;
import sg.bigo.xhalolib.iheima.content.db.CallDatabaseFactory;
import sg.bigo.xhalolib.iheima.util.PinyinUtils;
import sg.bigo.xhalolib.sdk.perf.PerformanceCounter;
import sg.bigo.xhalolib.sdk.util.AsyncTask;
import sg.bigo.xhalolib.sdk.util.DebugFlags;

public class GroupSearchActivity extends SearchBaseActivity implements SearchItemClickListener<GroupSearchItem> {
    private GroupSearchAdapter mAdapter;
    private SearchItemDataView mFooterView;
    /**
     * The most recent query. It is replaced on every non-empty text change after the previous one
     * is cancelled.
     */
    private QueryTask mQueryTask;
    /**
     * Stays null until the footer is first clicked, so the lifecycle hooks below must check for
     * null.
     */
    private GroupAndPhoneSearcher mNetWorkSearch;
    private SearchItemTitleView mTitleView;

    @Override
    public void onResume() {
        super.onResume();
        if (this.mNetWorkSearch != null) {
            this.mNetWorkSearch.registerGroupListener();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (this.mNetWorkSearch != null) {
            this.mNetWorkSearch.unregisterGroupListener();
        }
    }

    @Override
    protected void findViews() {
        setupHeaderView();
        setupFooterView();
        this.mAdapter = new GroupSearchAdapter(this);
        this.mAdapter.itemClickListener = this;
        this.mListView.setAdapter(this.mAdapter);
    }

    @Override
    public void onSearchItemHeaderClick(View view, GroupSearchItem item) {
    }

    /**
     * Packs two fields of the item into a chat id and opens TimelineActivity with it, flagged as
     * launched from a group chooser.
     */
    @Override
    public void onSearchItemClick(View view, GroupSearchItem item) {
        long chatId = ChatUtils.packIds(item.type2, item.memberCount);
        Intent intent = new Intent(this, TimelineActivity.class);
        intent.putExtra("EXTRA_PRE_PAGE",
                ScreenNameRegistry.getStringNameMap().get(GroupSearchActivity.class.getSimpleName()));
        intent.putExtra("extra_chat_id", chatId);
        intent.putExtra("extra_from_group_chooser", true);
        startActivityForResult(intent, 1);
    }

    @Override
    public boolean onSearchItemLongClick(View view, GroupSearchItem item) {
        return true;
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        // Passes the scroll state to the adapter so it can adjust how it binds rows while the list
        // is scrolling.
        this.mAdapter.setState(scrollState);
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onSearchBoxTextChanged(String filterStr) {
        this.mFilterStr = filterStr;
        // Cancels the older query so a slower, stale result cannot replace the newer one; a
        // cancelled task closes its own cursor in onCancelled.
        if (this.mQueryTask != null && !this.mQueryTask.isCancelled()) {
            this.mQueryTask.cancel(true);
        }
        GroupItemData groupItemData = new GroupItemData();
        groupItemData.filterText = this.mFilterStr;
        groupItemData.type = 137;
        this.mFooterView.setGroupItemData(groupItemData);
        // The empty view stays hidden until the new query reports whether it found anything.
        this.mEmptyView.setVisibility(View.GONE);
        // The footer for a by-id network search is offered only for digit-only input.
        if (TextUtils.isDigitsOnly(this.mFilterStr)) {
            this.mFooterView.setVisibility(View.VISIBLE);
        } else {
            this.mFooterView.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(this.mFilterStr)) {
            this.mQueryTask = new QueryTask();
            this.mQueryTask.execute(new Void[0]);
            return;
        }
        // With an empty filter no query runs: the list is cleared, and the footer is hidden again
        // whatever the digit check above decided.
        this.mAdapter.changeCursor((Cursor) null);
        this.mFooterView.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        // Swapping in a null cursor detaches the adapter from its last result when the screen is
        // destroyed.
        super.onDestroy();
        if (this.mAdapter != null) {
            this.mAdapter.changeCursor((Cursor) null);
        }
    }

    private void setupHeaderView() {
        this.mTitleView = new SearchItemTitleView(this);
        this.mTitleView.titleText.setText(R.string.talriria_search_section_title_group);
        // The section title stays hidden until a query returns rows or the filter is all digits.
        this.mTitleView.titleText.setVisibility(View.GONE);
        // Passing false makes the header unselectable, so taps on it are not treated as item
        // clicks.
        this.mListView.addHeaderView(this.mTitleView, null, false);
    }

    private void setupFooterView() {
        this.mFooterView = new SearchItemDataView(this, null);
        this.mFooterView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                if (GroupSearchActivity.this.mNetWorkSearch == null) {
                    GroupSearchActivity.this.mNetWorkSearch = new GroupAndPhoneSearcher(GroupSearchActivity.this);
                }
                // Reads mFilterStr at click time, so the lookup uses whatever text is in the box
                // at that moment.
                GroupSearchActivity.this.mNetWorkSearch.searchGroupById(GroupSearchActivity.this.mFilterStr);
            }
        });
        LinearLayout linearLayout = new LinearLayout(this);
        // The footer is wrapped in a LinearLayout, full width (-1) and wrap-content height (-2),
        // so hiding it collapses its space inside the list footer.
        linearLayout.addView(this.mFooterView, new LinearLayout.LayoutParams(-1, -2));
        this.mListView.addFooterView(linearLayout);
    }

    final class QueryTask extends AsyncTask {
        /**
         * Starts true and is cleared in queryGroups on the background thread once the cursor has a
         * first row; onPostExecute reads it afterwards.
         */
        private boolean empty;

        private QueryTask() {
            this.empty = true;
        }

        @Override
        public final Object doInBackground(Object[] params) {
            return queryGroups();
        }

        @Override
        public final void onPostExecute(Object obj) {
            Cursor cursor = (Cursor) obj;
            super.onPostExecute((Object) cursor);
            // Once the activity has finished, the adapter will never take this cursor, so it is
            // closed here instead.
            if (GroupSearchActivity.this.isFinished()) {
                if (cursor != null) {
                    cursor.close();
                }
                return;
            }
            // The title is shown when there are rows, or when the input is digits and the footer
            // row is present; otherwise the empty view is shown.
            if (!this.empty || TextUtils.isDigitsOnly(GroupSearchActivity.this.mFilterStr)) {
                GroupSearchActivity.this.mTitleView.titleText.setVisibility(View.VISIBLE);
                GroupSearchActivity.this.mEmptyView.setVisibility(View.GONE);
            } else {
                GroupSearchActivity.this.mTitleView.titleText.setVisibility(View.GONE);
                GroupSearchActivity.this.mEmptyView.setVisibility(View.VISIBLE);
            }
            // The keyword is set before the cursor swap, so the rows from the new cursor are bound
            // against the current filter.
            GroupSearchActivity.this.mAdapter.keyword = GroupSearchActivity.this.mFilterStr;
            GroupSearchActivity.this.mAdapter.changeCursor(cursor);
        }

        @Override
        public final void onCancelled(Object obj) {
            Cursor cursor = (Cursor) obj;
            super.onCancelled((Object) cursor);
            if (cursor != null) {
                cursor.close();
            }
        }

        private Cursor queryGroups() {
            String filter = GroupSearchActivity.this.mFilterStr;
            // If PinyinUtils does not treat the filter as pinyin, a leading dash is added (for
            // example, 12 becomes -12). That search text is matched only against the search_pinyin
            // columns.
            String searchText = !PinyinUtils.isPinyinText(GroupSearchActivity.this.mFilterStr)
                    ? "-".concat(String.valueOf(filter)) : filter;
            // sqlEscapeString wraps the pattern in single quotes and doubles any quote inside it,
            // so o'k becomes '%o''k%', ready to drop into a %s slot.
            String likeFilter = DatabaseUtils.sqlEscapeString("%" + GroupSearchActivity.this.mFilterStr + "%");
            String likeSearchText = DatabaseUtils.sqlEscapeString("%" + searchText + "%");
            // Group names that begin with GroupDBUtils.groupPrefix match only through their
            // default_display_* columns; all other names match on their own value.
            String likeGroupPrefix = DatabaseUtils.sqlEscapeString(GroupDBUtils.groupPrefix + "%");
            String likeDashGroupPrefix = DatabaseUtils.sqlEscapeString("-" + GroupDBUtils.groupPrefix + "%");
            CallDatabaseFactory.init(GroupSearchActivity.this);
            SQLiteDatabase database = CallDatabaseFactory.getDatabase();
            // The query runs after the timer starts. The 46 arguments fill the %s slots in order,
            // first the CASE and then the WHERE with the same conditions. The CASE picks the first
            // matching rule: group fields give 20 to 26, member fields give 1 to 10. GROUP BY
            // groupid leaves one row per group, and t4 adds its member count.
            long uptimeMillis = SystemClock.uptimeMillis();
            // Groups whose name, pinyin, remarks, public id or members match the filter, ranked by match_type
            Cursor cursor = database.rawQuery(String.format(" SELECT t1._id, t1.groupid AS groupid, t3.name AS group_name, t3.pinyin1 AS group_pinyin1,  t3.pinyin2 AS group_pinyin2, t3.search_pinyin AS group_search_pinyin, t1.uid AS uid, t1.huanju_id AS huanju_id, t1.remark AS user_group_remark,  t1.remark_pinyin1 AS user_group_remark_pinyin1, t1.remark_pinyin2 AS user_group_remark_pinyin2, t1.search_remark_pinyin AS user_group_search_remark_pinyin,  t2.remark AS user_remark, t2.remark_pinyin1 AS user_remark_pinyin1, t2.remark_pinyin2 AS user_remark_pinyin2, t2.search_remark_pinyin AS user_search_remark_pinyin,  t2.name AS user_name, t2.pinyin1 AS user_name_pinyin1, t2.pinyin2 AS user_name_pinyin2,  t2.search_pinyin AS user_search_pinyin, t3.timestamp AS timestamp, 73 AS type, ( CASE  WHEN (t3.name LIKE %s AND t3.name NOT LIKE %s) OR (t3.name LIKE %s AND t3.default_display_name LIKE %s) THEN 20 WHEN (t3.search_pinyin LIKE %s AND t3.search_pinyin NOT LIKE %s) OR (t3.search_pinyin LIKE %s AND t3.default_display_search_pinyin LIKE %s) THEN 21 WHEN (t3.pinyin2 LIKE %s AND t3.pinyin2 NOT LIKE %s) OR (t3.pinyin2 LIKE %s AND t3.default_display_pinyin2 LIKE %s) THEN 22 WHEN t1.remark LIKE %s THEN 23 WHEN t1.search_remark_pinyin LIKE %s THEN 24 WHEN t1.remark_pinyin2 LIKE %s THEN 25 WHEN (t3.publicid LIKE %s AND t3.publicid > 0 AND t3.talriria_search = 0) THEN 26 WHEN t1.huanju_id LIKE %s THEN 4 WHEN t2.remark LIKE %s THEN 1 WHEN t2.search_remark_pinyin LIKE %s THEN 5 WHEN t2.remark_pinyin2 LIKE %s THEN 8 WHEN t2.name LIKE %s THEN 3 WHEN t2.search_pinyin LIKE %s THEN 7 WHEN t2.pinyin2 LIKE %s THEN 10 END ) AS match_type,  t3.default_display_name as default_display_name, t3.default_display_pinyin1 as default_display_pinyin1, t3.default_display_pinyin2 as default_display_pinyin2, t3.default_display_search_pinyin as default_display_search_pinyin, t3.publicid as publicid, t4.members  FROM group_member AS t1  LEFT JOIN contacts_info AS t2 ON t1.uid = t2.uid LEFT JOIN def_groups AS t3 ON t1.groupid = t3.sid  LEFT JOIN ( SELECT count(*) AS members, t5.groupid AS groupid FROM group_member AS t5 GROUP BY t5.groupid ) AS t4 ON t1.groupid = t4.groupid  WHERE (t3.name LIKE %s AND t3.name NOT LIKE %s)  OR (t3.name LIKE %s AND t3.default_display_name LIKE %s)  OR (t3.search_pinyin LIKE %s AND t3.search_pinyin NOT LIKE %s)  OR (t3.search_pinyin LIKE %s AND t3.default_display_search_pinyin LIKE %s)  OR (t3.pinyin2 LIKE %s AND t3.pinyin2 NOT LIKE %s) OR (t3.pinyin2 LIKE %s AND t3.default_display_pinyin2 LIKE %s)  OR t1.remark LIKE %s  OR t1.search_remark_pinyin LIKE %s OR t1.remark_pinyin2 LIKE %s  OR (t3.publicid LIKE %s AND t3.publicid > 0 AND t3.talriria_search = 0)  OR t1.huanju_id LIKE %s  OR t2.remark LIKE %s OR t2.search_remark_pinyin LIKE %s OR t2.remark_pinyin2 LIKE %s  OR t2.name LIKE %s OR t2.search_pinyin LIKE %s OR t2.pinyin2 LIKE %s GROUP BY t1.groupid ",
                    likeFilter, likeGroupPrefix, likeGroupPrefix, likeFilter, likeSearchText, likeDashGroupPrefix,
                    likeDashGroupPrefix, likeSearchText, likeFilter, likeGroupPrefix, likeGroupPrefix, likeFilter,
                    likeFilter, likeSearchText, likeFilter, likeFilter, likeFilter, likeFilter, likeSearchText,
                    likeFilter, likeFilter, likeSearchText, likeFilter, likeFilter, likeGroupPrefix, likeGroupPrefix,
                    likeFilter, likeSearchText, likeDashGroupPrefix, likeDashGroupPrefix, likeSearchText, likeFilter,
                    likeGroupPrefix, likeGroupPrefix, likeFilter, likeFilter, likeSearchText, likeFilter, likeFilter,
                    likeFilter, likeFilter, likeSearchText, likeFilter, likeFilter, likeSearchText, likeFilter), null);
            // moveToFirst makes the cursor fetch its first rows before the elapsed time is read,
            // so the recorded time covers the query itself.
            if (cursor != null && cursor.moveToFirst()) {
                this.empty = false;
            }
            if (!DebugFlags.skipPerformanceStat && cursor != null) {
                // Records the row count and elapsed milliseconds unless DebugFlags turns
                // statistics off.
                PerformanceCounter.getInstance().writeRecord("搜索群组", cursor.getCount(), SystemClock.uptimeMillis() - uptimeMillis);
            }
            return cursor;
        }

        @Override
        public final String getTaskName() {
            return "GroupSearchActivity#QueryTask";
        }
    }
}
