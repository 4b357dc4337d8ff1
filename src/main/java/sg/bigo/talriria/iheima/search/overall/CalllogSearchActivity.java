/*
 * Searches the call history as the user types and lists one row per matching phone number in a
 * header-topped list. Each change of the search box cancels the running CallLogQueryTask and
 * starts a new one. An empty box clears the list instead. The task builds a single SQL query over
 * the call, contact and phonebook tables and runs it off the main thread. It then hands the cursor
 * to the shared ContactSearchAdapter, which owns it from then on. Tapping or long-pressing a row
 * opens a dialog or menu chosen from the item's uid, createTime and remark.
 */
package sg.bigo.talriria.iheima.search.overall;

import android.app.Activity;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;

import sg.bigo.chunk.Logger;
import sg.bigo.talriria.R;
import sg.bigo.xhalo.iheima.calllog.CallLogDialogHelper;
import sg.bigo.xhalo.util.ScreenNameRegistry;
import sg.bigo.xhalolib.iheima.util.PinyinUtils;
import sg.bigo.xhalolib.sdk.perf.PerformanceCounter;
import sg.bigo.xhalolib.sdk.util.AsyncTask;
import sg.bigo.xhalolib.sdk.util.DebugFlags;
import sg.bigo.xhalolib.iheima.content.db.CallDatabaseFactory;

public class CalllogSearchActivity extends SearchBaseActivity implements SearchItemClickListener<ContactSearchItem> {

    /**
     * Holds the live result cursor; it is handed null in onDestroy and on an empty query to drop
     * the current one.
     */
    private ContactSearchAdapter mAdapter;
    /**
     * At most one query is meant to be in flight; onSearchBoxTextChanged cancels this before
     * replacing it.
     */
    private CalllogSearchActivity.CallLogQueryTask mQueryTask;
    private SearchItemTitleView mTitleView;

    @Override
    protected void findViews() {

        mTitleView = new SearchItemTitleView(this);
        mTitleView.titleText.setText(R.string.talriria_search_section_title_call);
        // Consumes every touch so the section header never reacts or passes touches to the list.
        mTitleView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Return true to consume the touch event
                return true;
            }
        });
        mListView.addHeaderView(mTitleView);
        // Hidden until a query returns rows, so an empty or cleared search shows no section title.
        mTitleView.titleText.setVisibility(View.GONE);
        mAdapter = new ContactSearchAdapter(this);
        // Row taps and long-presses come back to this activity through SearchItemClickListener.
        mAdapter.clickListener = this;
        mListView.setAdapter(mAdapter);
    }

    @Override
    public void onSearchItemClick(View view, ContactSearchItem item) {
        performOnItemClick(item);
    }

    @Override
    public boolean onSearchItemLongClick(View view, ContactSearchItem item) {
        performOnItemLongClick(item);
        return true;
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
        if (mAdapter != null) {

            // Passing null lets the adapter release whatever cursor it still holds.
            mAdapter.updateCursor((Cursor) null);
        }
    }

    /**
     * Each instance runs a single query; the empty flag is written in the background and read in
     * onPostExecute, after the background step has set it.
     */
    final class CallLogQueryTask extends AsyncTask {

        /**
         * Starts true and flips only when the cursor has a first row, so a null cursor also counts
         * as empty.
         */
        private boolean empty = true;

        // Timestamp when the query is started
        private long queryStartTime;

        @Override
        public final Object doInBackground(Object[] params) {
            return this.queryCallLogs((String[]) params);
        }

        @Override
        public final void onPostExecute(Object result) {
            Cursor cu = (Cursor) result;

            // A cursor arriving after the activity began finishing is closed here, because no
            // adapter will take ownership of it.
            if (!isFinishing()) {
                if (empty) {
                    mTitleView.titleText.setVisibility(View.GONE);
                    mEmptyView.setVisibility(View.VISIBLE);
                } else {
                    mTitleView.titleText.setVisibility(View.VISIBLE);
                    mEmptyView.setVisibility(View.GONE);
                }
                Logger.i("Search", "callLogSearch:" + (SystemClock.elapsedRealtime() - this.queryStartTime));
                // The adapter gets mFilterStr as it is when the result arrives, which
                // onSearchBoxTextChanged may already have moved past this task's own query text.
                mAdapter.filterText = mFilterStr;
                mAdapter.updateCursor(cu);
            } else if (cu != null) {
                cu.close();
            }
        }

        @Override
        public final void onCancelled(Object result) {
            // A cancelled task still may have opened a cursor in the background; it is closed here
            // since onPostExecute will not run.
            Cursor cursor = (Cursor) result;

            super.onCancelled(cursor);
            if (cursor != null) {
                cursor.close();
            }
        }

        private Cursor queryCallLogs(String... params) {
            this.queryStartTime = SystemClock.elapsedRealtime();

            String orgFilterStr = params[0];
            String pinyinFilterStr;
            // Non-numeric input gets a leading "-" for the search_pinyin columns: "wang" gives
            // pinyin pattern "%-wang%" and plain pattern "%wang%", while "138" gives "%138%" for
            // both.
            if (!PinyinUtils.isNumeric(orgFilterStr)) {
                pinyinFilterStr = "-" + orgFilterStr;
            } else {
                pinyinFilterStr = orgFilterStr;
            }
            // sqlEscapeString wraps the pattern in single quotes and doubles inner quotes, so
            // "o'k" becomes '%o''k%' and can be spliced into the SQL as a literal.
            String orgFilter = DatabaseUtils.sqlEscapeString("%" + orgFilterStr + "%");
            String pinyinFilter = DatabaseUtils.sqlEscapeString("%" + pinyinFilterStr + "%");
            SQLiteDatabase db;
            long t = SystemClock.uptimeMillis();
            // The first branch joins calls to contacts_info by phone or uid and to the linked
            // phonebook row, and t4 counts each contact's numbers. Its WHERE keeps a call only if
            // no call sharing its phone or uid is newer. The CASE takes the first column that
            // matches as match_type. The second branch covers numbers absent from contacts_info,
            // using only phonebook columns. The outer GROUP BY collapses the union to one row per
            // cb_phone. Rows are ordered by call date, not by match_type.
            String sql = "SELECT * "
                +" FROM (  "
                    // --以通话记录中的号码为准，联系人表中对应的联系人去重，用户可能有多个号码
                    +"select t1._id AS _id, t3.uid AS uid, t2.contact_id AS contact_id, t2.name AS phone_name, t3.name AS user_name, "
                    +" t2.pinyin2 AS p_pinyin2, t3.pinyin2 AS u_pinyin2, "
                    +"t3.remark AS remark, "
                    +"t3.remark_pinyin2 AS remark_pinyin2, "
                    +"t3.head_icon_url AS head_icon_url, "
                    +" (CASE WHEN t1.cb_format_phone is null then t3.phone else t1.cb_format_phone end) AS cb_phone, "
                    +"t3.gender AS gender, "
                    +"t3.huanju_id AS huanju_id, "
                    +"t2.company AS p_company, t3.company AS u_company, "
                    +"t2.position AS p_position, t3.post AS u_position, "
                    +"t1.type AS call_type, "
                    +" t1.direction AS direction, t1.duration AS duration, t1.date AS date, t1.end_reason, "
                    +" t1.cb_bill_id AS bill_id, t1.chat_id AS chat_id, t1.seq, t1.network, t1.traffic_stat,t1.is_read, t4.phone_count, 89 AS type, "
                    +"(CASE "
                    +" WHEN t2.name LIKE %s THEN 2 "
                    +"WHEN t2.search_pinyin LIKE %s THEN 6 "
                    +"WHEN t2.pinyin2 LIKE %s THEN 9 "
                    +"WHEN t3.name LIKE %s THEN 3 "
                    +"WHEN t3.search_pinyin LIKE %s THEN 7 "
                    +"WHEN t3.pinyin2 LIKE %s THEN 10 "
                    +"WHEN t3.remark LIKE %s THEN 1 "
                    +"WHEN t3.search_remark_pinyin LIKE %s THEN 5 "
                    +"WHEN t3.remark_pinyin2 LIKE %s THEN 8 "
                    +"WHEN t3.huanju_id LIKE %s THEN 4 "
                    +"WHEN t1.cb_format_phone LIKE %s THEN 14 "
                    +"WHEN t2.company LIKE %s THEN 15 "
                    +"WHEN t2.position LIKE %s THEN 17 "
                    +"WHEN (t3.phone LIKE %s AND t3.show_phone=1) THEN 14 "
                    +"WHEN t3.company LIKE %s THEN 16 "
                    +"WHEN t3.post LIKE %s THEN 18 "
                    +"END) AS match_type, "
                    +"t3.vip AS vip, "
                    +"t3.vip_expire_date AS vip_expire_date "
                    +"FROM calls AS t1 LEFT JOIN contacts_info AS t3 ON (t1.cb_format_phone <> '' and t1.cb_format_phone = t3.phone ) OR t1.uid = t3.uid "
                    +"LEFT JOIN  sub_phonebook AS t2 ON (t3.phone = t2.format_phone) AND t2.raw_contact_id = t2.linked_raw_contact_id "
                    +" LEFT JOIN (SELECT contact_id, count(format_phone) AS phone_count FROM sub_phonebook GROUP BY contact_id) AS  t4 "
                    +"ON t4.contact_id=t2.contact_id "

                    +" WHERE "
                    +"t1.date=(SELECT MAX(date) FROM calls AS t5 WHERE (t5.cb_format_phone=t1.cb_format_phone AND t1.cb_format_phone<>'') "
                    +"OR (t5.uid=t1.uid AND t1.uid<>0))"
                    +" AND  "
                    +" (t2.name LIKE %s OR  "
                    +"t2.search_pinyin LIKE %s OR  "
                    +"t2.pinyin2 LIKE %s OR  "
                    +"t3.name LIKE %s OR  "
                    +"t3.search_pinyin LIKE %s OR  "
                    +"t3.pinyin2 LIKE %s OR  "
                    +"t3.remark LIKE %s OR  "
                    +"t3.search_remark_pinyin LIKE %s OR  "
                    +"t3.remark_pinyin2 LIKE %s OR  "
                    +"t3.huanju_id LIKE %s OR  "
                    +"t3.company LIKE %s OR  "
                    +"t1.cb_format_phone LIKE %s OR  "
                    //  --不显示用户不想给别人看到的账号
                    +"(t3.phone LIKE %s AND t3.show_phone=1) OR  "
                    //--联系电话簿中公司，职位等信息查询
                    +"t2.company LIKE %s OR  "
                    +"t2.position LIKE %s OR  "
                    +"t3.company LIKE %s OR  "
                    +"t3.post LIKE %s) "
                    +"GROUP BY cb_phone  "

                    +"UNION  "
                    +"select t1._id AS _id, 0 AS uid, t2.contact_id AS contact_id, t2.name AS phone_name, null AS user_name, t2.pinyin2 AS p_pinyin2, null AS u_pinyin2, "
                    +"null AS remark, "
                    +"null AS remark_pinyin2, "
                    +"null AS head_icon_url, "
                    +" t1.cb_format_phone AS cb_phone, "
                    +"null AS gender, "
                    +" null AS huanju_id, "
                    +"t2.company AS p_company, null AS u_company, "
                    +"t2.position AS p_title, null AS u_position, "
                    +"t1.type AS call_type,  "
                    +" t1.direction AS direction, t1.duration AS duration, t1.date AS date, t1.end_reason AS end_reason, "
                    +" t1.cb_bill_id AS bill_id, t1.chat_id AS chat_id, t1.seq AS seq, t1.network, t1.traffic_stat, t1.is_read, 1 AS phone_count, 89 AS type, "
                    +"( CASE "
                    +" WHEN t2.name LIKE %s THEN 2 "
                    +"WHEN t2.search_pinyin LIKE %s THEN 6 "
                    +"WHEN t2.pinyin2 LIKE %s THEN 9 "
                    +"WHEN t1.cb_format_phone LIKE %s THEN 19 "
                    +"WHEN t2.company LIKE %s THEN 15 "
                    +"WHEN t2.position LIKE %s THEN 17 "
                    +"END) AS match_type, "
                    +"0 AS vip, "
                    +"0 AS vip_expire_date "
                    +"FROM calls AS t1 LEFT JOIN  sub_phonebook AS t2 ON t1.cb_format_phone=t2.format_phone AND t1.cb_format_phone<>0  "
                    +"WHERE "
                    +"t1.cb_format_phone NOT IN (select phone FROM contacts_info) "
                    +"AND ( "
                    +" t2.name LIKE %s OR  "
                    +"t2.search_pinyin LIKE %s OR  "
                    +"t2.pinyin2 LIKE %s OR  "
                    +"t1.cb_format_phone LIKE %s OR  "
                    +"t2.company LIKE %s OR  "
                    +"t2.position LIKE %s)  "
                    +"GROUP BY cb_phone ) "
                    + "GROUP BY cb_phone "
                    + "ORDER BY date DESC ";
            // Arguments fill the %s slots strictly by position, 45 in all: 16 and 17 for the first
            // CASE and WHERE, then 6 and 6 for the second branch. pinyinFilter falls only on the
            // search_pinyin and search_remark_pinyin slots. Adding, removing or reordering a LIKE
            // means editing this list at the same spot.
            sql = String.format(sql, orgFilter, pinyinFilter, orgFilter, 
                    orgFilter, pinyinFilter, orgFilter, 
                    orgFilter, pinyinFilter, orgFilter,
                    orgFilter, orgFilter, orgFilter,
                    orgFilter, orgFilter, orgFilter, 
                    orgFilter, orgFilter, pinyinFilter, orgFilter,
                    orgFilter, pinyinFilter, orgFilter, 
                    orgFilter, pinyinFilter, orgFilter, 
                    orgFilter, orgFilter, orgFilter,
                    orgFilter, orgFilter, orgFilter,
                    orgFilter, orgFilter, orgFilter,
                    pinyinFilter, orgFilter, orgFilter,
                    orgFilter, orgFilter, orgFilter,
                    pinyinFilter, orgFilter, orgFilter,
                    orgFilter, orgFilter);
            // The database is opened from the background thread; init receives the activity before
            // getDatabase is called.
            CallDatabaseFactory.init(CalllogSearchActivity.this);
            db = CallDatabaseFactory.getDatabase();

            Cursor cursor = db.rawQuery(sql, null);
            
            // moveToFirst also positions the cursor on its first row before it is returned to the
            // adapter.
            if (cursor != null && cursor.moveToFirst()) empty = false;
            // Timing is recorded only outside debug builds, with the row count and the elapsed
            // uptime since the SQL was built.
            if (!DebugFlags.DEBUG && cursor != null) {
                PerformanceCounter.getInstance().writeRecord(
                        "搜索通话记录",
                        cursor.getCount(),
                        SystemClock.uptimeMillis() - t);
            }

            return cursor;
        }

        @Override
        public String getTaskName() {
            return "Search CallLog";
        }

    }

    @Override
    public void onSearchItemHeaderClick(View view, ContactSearchItem item) {
        
    }

    @Override
    public void onSearchBoxTextChanged(String searchString) {

        // Stored before the task starts, so onPostExecute later reads it from this field rather
        // than from the task's own parameter.
        mFilterStr = searchString;

        mEmptyView.setVisibility(View.GONE);

        // The previous query is interrupted so its late result cannot overwrite newer ones; its
        // cursor is closed in onCancelled.
        if (this.mQueryTask != null && !this.mQueryTask.isCancelled()) {

            this.mQueryTask.cancel(true);
        }
        // Empty or null text skips the query entirely and just empties the list.
        if (TextUtils.isEmpty(mFilterStr)) {

            this.mAdapter.updateCursor((Cursor) null);

            return;
        }
        this.mQueryTask = new CalllogSearchActivity.CallLogQueryTask();
        this.mQueryTask.execute(new String[] {
            mFilterStr
        });
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        
        mAdapter.setScrollState(scrollState);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        
    }

    private void performOnItemClick(ContactSearchItem item) {
        // No uid and no createTime is treated as an unknown number, and remark carries the phone
        // passed to the stranger dialog.
        if (item.uid == 0 && item.createTime == 0) {
            CallLogDialogHelper.showStrangerDialog(this, SearchMenus.formatPhoneNumber(this, item.remark), null, null);
        } else if (item.uid != 0) {
            CallLogDialogHelper.showUserDialog(this, item.toCallLogEntry(), null, ScreenNameRegistry.getStringNameMap().get(CalllogSearchActivity.class.getSimpleName()));
        } else if (item.createTime != 0) {
            CallLogDialogHelper.showContactDialog(this, item.toCallLogEntry(), null, null);
        }
    }

    private void performOnItemLongClick(ContactSearchItem item) {
        // With a uid, an empty remark selects the call-log menu and a non-empty one the contact
        // menu.
        if (item.uid != 0) {
            if (TextUtils.isEmpty(item.remark)) {
                SearchMenus.showCallLogMenu(this, item);
            } else {
                SearchMenus.showContactMenu(this, item, item.createTime == 0 ? false : true);
            }
        } else {
            // Items without a uid get the record menu, flagged true exactly when createTime is
            // non-zero.
            SearchMenus.showRecordMenu(this, item, item.createTime == 0 ? false : true);
        }
    }
}
