/*
 * A search screen over the call log: each keyword starts a background query, and the resulting
 * cursor goes to a CallLogSearchAdapter. A new search cancels the running task, and an empty
 * keyword only clears the list. The query returns at most one row per phone number: the latest
 * call, plus a match_type telling which field matched. Tapping a row opens the matching call
 * record, and a long press starts a call. The activity must stay alive for results to be shown;
 * otherwise the cursor is closed.
 */
package com.yy.iheima.search.overall;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;

import com.yy.iheima.calllog.CallLogNavigator;
import com.yy.iheima.content.db.DatabaseHelper;
import com.yy.iheima.util.AppLog;
import com.yy.iheima.util.StringUtils2;
import com.yy.sdk.stats.StatsReporter;
import sg.bigo.xhalolib.sdk.util.AsyncTask;
import sg.bigo.xhalolib.sdk.util.DebugFlags;

import sg.bigo.talriria.R;

// 通话记录搜索
public class CalllogSearchActivity extends SearchBaseActivity implements ItemActionListener {

    /**
     * Created in initTitle and used by search, the scroll callbacks and onDestroy.
     */
    private CallLogSearchAdapter adapter;
    private CallLogSearchTask searchTask;
    private SearchItemTitleView titleView;

    @Override
    public boolean handleItemLongClick(View itemView, Object item) {
        // The adapter only ever passes CallLogItem objects, so the casts in these three handlers
        // hold.
        return onItemLongClick(itemView, (CallLogItem) item);
    }

    @Override
    public void handleItemPress(View itemView, Object item) {
        onItemPressed(itemView, (CallLogItem) item);
    }

    @Override
    public void handleItemClick(View itemView, Object item) {
        onItemClick(itemView, (CallLogItem) item);
    }

    @Override
    protected void initTitle() {
        this.titleView = new SearchItemTitleView(this);
        this.titleView.titleText.setText(R.string.search_section_title_call);
        this.titleView.setOnTouchListener(new CallLogTouchListener(this));
        // The header is added before setAdapter, which ListView requires on older platform
        // versions.
        listView.addHeaderView(this.titleView);

        // Hidden at first; showResult shows it only when a search returns rows.
        this.titleView.titleText.setVisibility(8);  // 默认隐藏通话搜索结果的标题

        this.adapter = new CallLogSearchAdapter(this);
        this.adapter.setItemListener(this);
        this.listView.setAdapter(this.adapter);
    }

    public void onItemClick(View itemView, CallLogItem item) {
        this.openCallRecord(item);
    }

    public void onItemPressed(View itemView, CallLogItem item) {
    }

    public boolean onItemLongClick(View itemView, CallLogItem item) {
        startCall(item);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (this.adapter != null) {
            // Detaches the adapter from its cursor when the screen goes away.
            this.adapter.changeCursor(null);
        }
    }

    private void openCallRecord(CallLogItem item) {
        // A row with neither a uid nor a contactId is opened by its phone number. A uid takes
        // precedence over a contactId when both are set.
        if (item.uid == 0 && item.contactId == 0) {
            CallLogNavigator.openForPhone(this, CallLogActions.createPhoneRecord(this, item.phone), true);
        } else if (item.uid != 0) {
            CallLogNavigator.openForUser(this, item.detail);
        } else if (item.contactId != 0) {
            CallLogNavigator.openForContact(this, item.detail);
        }
    }

    private void startCall(CallLogItem item) {
        // z is true only when the item has a contactId, and it is passed to whichever call method
        // is chosen. Example: uid 0 and contactId 0 means callPhone(..., false).
        boolean z = true;
        if (item.uid != 0) {
            // A user with no phone number can only be called as a user.
            if (TextUtils.isEmpty(item.phone)) {
                CallLogActions.callUser(this, item);
            } else {
                if (item.contactId == 0) {
                    z = false;
                }
                CallLogActions.callUserPhone(this, item, z);
            }
        } else {
            if (item.contactId == 0) {
                z = false;
            }
            CallLogActions.callPhone(this, item, z);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        this.adapter.setScrollState(scrollState);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void search(String keyword) {
        this.keyword = keyword;
        // Hidden while a query runs; showResult turns it back on if nothing matches.
        this.emptyView.setVisibility(8);
        // The task still running is cancelled, so its cursor ends in onCancelled and is closed
        // instead of replacing newer results.
        if (!(this.searchTask == null || this.searchTask.isCancelled())) {
            this.searchTask.cancel(true);
        }
        // An empty keyword clears the list without a query; the title's visibility is left as it
        // was.
        if (TextUtils.isEmpty(this.keyword)) {
            this.adapter.changeCursor(null);
        } else {
            this.searchTask = new CallLogSearchTask();
            this.searchTask.execute(new String[]{this.keyword});
        }
    }

    class CallLogSearchTask extends AsyncTask {
        private long startTime;
        /**
         * Starts true and is cleared on the worker thread once the cursor has a first row.
         * showResult reads it on the UI thread.
         */
        private boolean empty = true;

        @Override
        protected Object doInBackground(Object[] params) {
            return this.queryCallLogs((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            this.showResult((Cursor) result);
        }

        @Override
        protected void onCancelled(Object result) {
            this.finishCursor((Cursor) result);
        }

        protected Cursor queryCallLogs(String... keyword) {
            // startTime feeds the debug log in showResult; j below times only the SQL for the
            // stats report.
            this.startTime = SystemClock.elapsedRealtime();
            String string = keyword[0];
            // Text that is not numeric gets a leading "-" for the pinyin search columns, so "li"
            // becomes "-li" while "138" stays "138".
            String prefixedKey = !StringUtils2.isNumeric(string) ? "-" + string : string;
            // sqlEscapeString wraps the pattern in single quotes and doubles inner quotes, so
            // "o'k" becomes '%o''k%'.
            String normalKey = DatabaseUtils.sqlEscapeString("%" + string + "%"); // 进行了字符串安全转义
            String duplicateRemovalString = DatabaseUtils.sqlEscapeString("%" + prefixedKey + "%");
            long j = SystemClock.uptimeMillis();
            // The 45 arguments fill the placeholders in order: 16 for the first CASE, 17 for the
            // first WHERE, then 6 and 6 for the second branch. duplicateRemovalString goes only to
            // the search_pinyin and search_remark_pinyin columns. The first branch covers calls
            // linked to contacts_info; the second covers numbers not in contacts_info. In each
            // CASE the first WHEN that matches sets match_type. The outer GROUP BY keeps one row
            // per cb_phone, with the newest first.
            String sql = String.format("SELECT *  FROM (  select t1._id AS _id, t3.uid AS uid, t2.contact_id AS contact_id, t2.name AS phone_name, t3.name AS user_name,  t2.pinyin2 AS p_pinyin2, t3.pinyin2 AS u_pinyin2, t3.remark AS remark, t3.remark_pinyin2 AS remark_pinyin2, t3.head_icon_url AS head_icon_url,  (CASE WHEN t1.cb_format_phone is null then t3.phone else t1.cb_format_phone end) AS cb_phone, t3.gender AS gender, t3.huanju_id AS huanju_id, t2.company AS p_company, t3.company AS u_company, t2.position AS p_position, t3.post AS u_position, t1.type AS call_type,  t1.direction AS direction, t1.duration AS duration, t1.date AS date, t1.end_reason,  t1.cb_bill_id AS bill_id, t1.chat_id AS chat_id, t1.seq, t1.network, t1.traffic_stat,t1.is_read, t4.phone_count, 89 AS type, (CASE  WHEN t2.name LIKE %s THEN 2 WHEN t2.search_pinyin LIKE %s THEN 6 WHEN t2.pinyin2 LIKE %s THEN 9 WHEN t3.name LIKE %s THEN 3 WHEN t3.search_pinyin LIKE %s THEN 7 WHEN t3.pinyin2 LIKE %s THEN 10 WHEN t3.remark LIKE %s THEN 1 WHEN t3.search_remark_pinyin LIKE %s THEN 5 WHEN t3.remark_pinyin2 LIKE %s THEN 8 WHEN t3.huanju_id LIKE %s THEN 4 WHEN t1.cb_format_phone LIKE %s THEN 14 WHEN t2.company LIKE %s THEN 15 WHEN t2.position LIKE %s THEN 17 WHEN (t3.phone LIKE %s AND t3.show_phone=1) THEN 14 WHEN t3.company LIKE %s THEN 16 WHEN t3.post LIKE %s THEN 18 END) AS match_type, t3.vip AS vip, t3.vip_expire_date AS vip_expire_date FROM calls AS t1 LEFT JOIN contacts_info AS t3 ON (t1.cb_format_phone <> '' and t1.cb_format_phone = t3.phone ) OR t1.uid = t3.uid LEFT JOIN  sub_phonebook AS t2 ON (t3.phone = t2.format_phone) AND t2.raw_contact_id = t2.linked_raw_contact_id  LEFT JOIN (SELECT contact_id, count(format_phone) AS phone_count FROM sub_phonebook GROUP BY contact_id) AS  t4 ON t4.contact_id=t2.contact_id  WHERE t1.date=(SELECT MAX(date) FROM calls AS t5 WHERE (t5.cb_format_phone=t1.cb_format_phone AND t1.cb_format_phone<>'') OR (t5.uid=t1.uid AND t1.uid<>0)) AND   (t2.name LIKE %s OR  t2.search_pinyin LIKE %s OR  t2.pinyin2 LIKE %s OR  t3.name LIKE %s OR  t3.search_pinyin LIKE %s OR  t3.pinyin2 LIKE %s OR  t3.remark LIKE %s OR  t3.search_remark_pinyin LIKE %s OR  t3.remark_pinyin2 LIKE %s OR  t3.huanju_id LIKE %s OR  t3.company LIKE %s OR  t1.cb_format_phone LIKE %s OR  (t3.phone LIKE %s AND t3.show_phone=1) OR  t2.company LIKE %s OR  t2.position LIKE %s OR  t3.company LIKE %s OR  t3.post LIKE %s) GROUP BY cb_phone  UNION  select t1._id AS _id, 0 AS uid, t2.contact_id AS contact_id, t2.name AS phone_name, null AS user_name, t2.pinyin2 AS p_pinyin2, null AS u_pinyin2, null AS remark, null AS remark_pinyin2, null AS head_icon_url,  t1.cb_format_phone AS cb_phone, null AS gender,  null AS huanju_id, t2.company AS p_company, null AS u_company, t2.position AS p_title, null AS u_position, t1.type AS call_type,   t1.direction AS direction, t1.duration AS duration, t1.date AS date, t1.end_reason AS end_reason,  t1.cb_bill_id AS bill_id, t1.chat_id AS chat_id, t1.seq AS seq, t1.network, t1.traffic_stat, t1.is_read, 1 AS phone_count, 89 AS type, ( CASE  WHEN t2.name LIKE %s THEN 2 WHEN t2.search_pinyin LIKE %s THEN 6 WHEN t2.pinyin2 LIKE %s THEN 9 WHEN t1.cb_format_phone LIKE %s THEN 19 WHEN t2.company LIKE %s THEN 15 WHEN t2.position LIKE %s THEN 17 END) AS match_type, 0 AS vip, 0 AS vip_expire_date FROM calls AS t1 LEFT JOIN  sub_phonebook AS t2 ON t1.cb_format_phone=t2.format_phone AND t1.cb_format_phone<>0  WHERE t1.cb_format_phone NOT IN (select phone FROM contacts_info) AND (  t2.name LIKE %s OR  t2.search_pinyin LIKE %s OR  t2.pinyin2 LIKE %s OR  t1.cb_format_phone LIKE %s OR  t2.company LIKE %s OR  t2.position LIKE %s)  GROUP BY cb_phone ) GROUP BY cb_phone ORDER BY date DESC ",
                    normalKey, duplicateRemovalString, normalKey, normalKey, duplicateRemovalString, normalKey,
                    normalKey, duplicateRemovalString, normalKey, normalKey, normalKey, normalKey, normalKey, normalKey,
                    normalKey, normalKey, normalKey, duplicateRemovalString, normalKey, normalKey, duplicateRemovalString,
                    normalKey, normalKey, duplicateRemovalString, normalKey,
                    normalKey, normalKey, normalKey, normalKey, normalKey, normalKey, normalKey, normalKey, normalKey,
                    duplicateRemovalString, normalKey, normalKey, normalKey, normalKey, normalKey, duplicateRemovalString,
                    normalKey, normalKey, normalKey, normalKey);
            // The helper is initialised before getDatabase, which is called here on the background
            // thread.
            DatabaseHelper.init(CalllogSearchActivity.this);
            Cursor rs = DatabaseHelper.getDatabase().rawQuery("" + sql, null);
            // moveToFirst also places the cursor on its first row before it is handed to the
            // adapter.
            if (rs != null && rs.moveToFirst()) {
                this.empty = false;
            }
            // Query timing is reported only in non-release builds.
            if (!DebugFlags.isRelease) { // 上报查询统计
                StatsReporter.getInstance().reportQuery("搜索通话记录", rs.getCount(), SystemClock.uptimeMillis() - j);
            }
            return rs;
        }

        protected void finishCursor(Cursor result) {
            // A result that arrives after cancellation is never shown, so the cursor is closed
            // here to release it.
            super.onCancelled(result);
            if (result != null) {
                result.close();
            }
        }

        protected void showResult(Cursor cusor) {
            // If the screen is closing, the cursor is closed rather than given to the adapter.
            if (!CalllogSearchActivity.this.isFinishing()) {
                if (this.empty) { // 默认为true
                    CalllogSearchActivity.this.titleView.titleText.setVisibility(8);
                    CalllogSearchActivity.this.emptyView.setVisibility(0);
                } else {
                    CalllogSearchActivity.this.titleView.titleText.setVisibility(0);
                    CalllogSearchActivity.this.emptyView.setVisibility(8);
                }
                AppLog.debug("Search", "callLogSearch:" + (SystemClock.elapsedRealtime() - this.startTime));
                // The keyword goes to the adapter before the cursor, so rows bind with the keyword
                // that produced them.
                CalllogSearchActivity.this.adapter.setKeyword(CalllogSearchActivity.this.keyword);
                CalllogSearchActivity.this.adapter.changeCursor(cusor);
            } else if (cusor != null) {
                cusor.close();
            }
        }

        @Override
        protected String getTaskName() {
            return "Search CallLog";
        }
    }
}
