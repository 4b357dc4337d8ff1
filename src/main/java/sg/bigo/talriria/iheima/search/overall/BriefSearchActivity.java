/*
 * Runs a local search each time the search box text changes and shows the hits as one sectioned
 * list of contacts, groups, chats and calls. A background SearchTask reads mFilterStr and builds
 * quoted LIKE patterns from it. It then runs one SQL query per section against the call database,
 * in that fixed order, and collects the rows into a single list that onPostExecute hands to
 * OverallSearchAdapter. Each section adds a header row, up to three hit rows and an optional
 * "more" row; the contact and group sections can also add a network-search row. Every row's int
 * type packs its section, its kind and a level, and the click handlers decode these to open a
 * detail screen, a full search screen for that section, or a network search through
 * GroupAndPhoneSearcher. A text change cancels the running task before a new one starts.
 */
package sg.bigo.talriria.iheima.search.overall;

import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.talriria.R;
import sg.bigo.xhalo.iheima.calllog.CallLogDialogHelper;
import sg.bigo.talriria.iheima.chat.TimelineActivity;
import sg.bigo.talriria.iheima.contact.ContactNavigator;
import sg.bigo.xhalo.util.ScreenNameRegistry;
import sg.bigo.xhalolib.iheima.content.ChatUtils;
import sg.bigo.xhalolib.iheima.content.GroupDBUtils;
import sg.bigo.xhalolib.iheima.content.MessageUtils;
import sg.bigo.xhalolib.iheima.content.db.CallDatabaseFactory;
import sg.bigo.xhalolib.iheima.contacts.phonebook.ContactManager;
import sg.bigo.xhalolib.iheima.util.SearchTimer;
import sg.bigo.xhalolib.iheima.util.PinyinUtils;
import sg.bigo.xhalolib.iheima.util.TextSpacingUtil;
import sg.bigo.xhalolib.sdk.perf.PerformanceCounter;
import sg.bigo.xhalolib.sdk.util.AsyncTask;
import sg.bigo.xhalolib.sdk.util.DebugFlags;

/**
 * Acts as the adapter's click listener. Every handler decodes data.type the same way: category =
 * (type >> 3) & 7 picks the section (0 contacts, 1 groups, 2 chats, 3 calls), sub = type & 7 picks
 * the header (0), a hit (1) or "more" (2), and level = type >> 6. For example, 73 is binary
 * 1001001, giving category 1, sub 1 and level 1, a local group hit. 137 is binary 10001001, giving
 * category 1, sub 1 and level 2, the network group-search row.
 */
public class BriefSearchActivity extends SearchBaseActivity implements SearchItemClickListener<GroupItemData> {
    private static final String TAG = "BriefSearchActivity";
    
    /**
     * Tutorial overlay. It is visible while the query is blank and hidden once a non-blank query's
     * results arrive, whether or not anything matched.
     */
    private View mTutorialView;

    /**
     * Task for the latest query. It is replaced on each non-blank text change, after the previous
     * one has been cancelled.
     */
    private SearchTask mQueryTask;
    
    /**
     * Created lazily on the first network-search click (the contact network row or the group
     * network row) and reused after that. It stays null until then, which is why onResume and
     * onStop check it.
     */
    private GroupAndPhoneSearcher mNetWorkSearch;
    
    /**
     * Holds the rows built by SearchTask; onPostExecute replaces its items list wholesale.
     */
    private OverallSearchAdapter mAdapter;

    /**
     * Inflates the tutorial stub before looking up search_activity_tutorial, because a ViewStub's
     * layout is not in the view hierarchy until it is inflated. It then attaches the adapter to
     * the list.
     */
    @Override
    protected void findViews() {
        ViewStub tutorialStub = (ViewStub)findViewById(R.id.search_activity_tutorial_viewstub);
        tutorialStub.inflate();
        mTutorialView = findViewById(R.id.search_activity_tutorial);
        mTutorialView.setOnTouchListener(new View.OnTouchListener() {
            
            @Override
            public final boolean onTouch(View v, MotionEvent event) {
                // Touching the tutorial area hides the soft keyboard. Returning true consumes the
                // event, so it does not reach the views underneath.
                BriefSearchActivity.this.mSearchBar.hideSoftInput();
                return true;
            }
        });
        
        mAdapter = new OverallSearchAdapter(this);
        // Setting clickListener to this routes row clicks, header clicks and long clicks to the
        // handlers below.
        mAdapter.clickListener = this;
        
        mListView.setAdapter(mAdapter);
    }

    @Override
    public void onSearchBoxTextChanged(final String text) {
        // Cancels the previous task before a new one is created. A task still PENDING has not
        // started running and is left alone.
        if (mQueryTask != null && mQueryTask.getStatus() != AsyncTask.Status.PENDING) {
            mQueryTask.cancel(true);
        }
        // Blank or whitespace-only text, e.g. "   ", resets to the tutorial state: the rows are
        // cleared, the empty view is hidden and mFilterStr becomes "". A task that still reaches
        // onPostExecute then sees an empty filter and also shows the tutorial. No new query
        // starts.
        if (text == null || text.trim().length() == 0) {
            mAdapter.clear();
            mEmptyView.setVisibility(View.GONE);
            mFilterStr = "";
            mTutorialView.setVisibility(View.VISIBLE);
            return;
        }
        
        // mFilterStr keeps the untrimmed text. The row builders trim or lowercase it only where
        // they compare it.
        mFilterStr = text;
        
        mQueryTask = new SearchTask();
        mQueryTask.execute(new Void[]{});
    }

    @Override
    public void onSearchItemClick(View view, GroupItemData data) {
        // Dispatches a click by section. Header rows (sub 0) also reach the section handlers, but
        // none of those handlers acts on sub 0.
        int category = (data.type >> 3) & 7;
        switch (category) {
        case 0:
            clickContactItem(data);
            break;
        case 1:
            clickGroupItem(data);
            break;
        case 2:
            clickChatItem(data);
            break;
        case 3:
            clickCallItem(data);
            break;
        default:
            break;
        }
    }

    @Override
    public void onSearchItemHeaderClick(View view, GroupItemData data) {
        // Only the chat section reacts to a header click. The data is cast to MessageSearchItem,
        // and its message's chatId, narrowed to int, is opened through
        // ContactNavigator.openContact.
        int category = (data.type >> 3) & 7;
        switch (category) {
        case 0:
            break;
        case 1:
            break;
        case 2: {
            int chatId = (int)((MessageSearchItem)data).message.chatId;
            ContactNavigator.openContact(this, chatId);
            break;
        }
        case 3:
            break;
        default:
            break;
        }
    }

    @Override
    public boolean onSearchItemLongClick(View v, GroupItemData data) {
        // Only call hits (category 3, sub 1, e.g. type 89) get a long-press menu. True is returned
        // for every row, so the long press is always reported as handled.
        int category = (data.type >> 3) & 7;
        int sub = data.type & 7;
        switch (category) {
        case 3:
            if (sub == 1) {
                performOnCallItemLongClick((ContactSearchItem)data);
            }
            break;
        default:
            break;
        }
        return true;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Forwards each scroll state from the list to the adapter; onScroll below needs no action.
        mAdapter.setState(scrollState);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
    
    /**
     * Runs queryAll on a worker thread and applies the resulting row list when it completes. It
     * reads the outer mFilterStr both in the background and again in onPostExecute.
     */
    final class SearchTask extends AsyncTask {

        /**
         * Times the section queries. queryAll calls start, then one split per section, then end,
         * in that order.
         */
        private SearchTimer timer = new SearchTimer(TAG, "QueryTask");
        
        /**
         * Ignores params, because all input comes from mFilterStr.
         */
        @Override
        public final Object doInBackground(Object[] params) {
            return queryAll();
        }

        @Override
        @SuppressWarnings("unchecked")
        public final void onPostExecute(Object result) {
            // The result is the list returned by queryAll, so the cast matches what doInBackground
            // produced.
            List<GroupItemData> list = (List<GroupItemData>)result;
            super.onPostExecute(list);
            // Rechecks the filter when results arrive. If the box has been cleared meanwhile, the
            // rows are discarded and the tutorial returns, matching what onSearchBoxTextChanged
            // does for blank text.
            if (TextUtils.isEmpty(mFilterStr)) {
                mAdapter.clear();
                mEmptyView.setVisibility(View.GONE);
                mTutorialView.setVisibility(View.VISIBLE);
                return;
            }
            
            // For a non-blank filter the tutorial is hidden, and the empty view appears only when
            // the list has no rows at all. A non-Chinese query with no contact hits still yields
            // rows, because the contact section adds its header and a network-search row.
            mTutorialView.setVisibility(View.GONE);
            if (list != null && list.size() > 0) {
                mEmptyView.setVisibility(View.GONE);
            } else {
                mEmptyView.setVisibility(View.VISIBLE);
            }
            if (mAdapter != null) {
                OverallSearchAdapter adapter = mAdapter;
                // Copies the rows into the adapter's items in place and notifies the adapter. A
                // null or empty list goes through adapter.clear() instead.
                if (list != null && !list.isEmpty()) {
                    adapter.items.clear();
                    adapter.items.addAll(list);
                    adapter.notifyDataSetChanged();
                } else {
                    adapter.clear();
                }
            }
        }

        /**
         * Builds all rows for the current mFilterStr in one list, and the order of that list
         * becomes the on-screen order. Each section helper returns early without adding rows when
         * its inputs are null or empty, so one section can be missing while the others still
         * appear.
         */
        private List<GroupItemData> queryAll() {
            List<GroupItemData> groupDataList = new ArrayList<GroupItemData>();
            
            String filterText = mFilterStr;
            // fullTextMatch is the filter wrapped in % wildcards and then quoted by
            // sqlEscapeString, which adds the surrounding single quotes and doubles any quote
            // inside. For "ab" it is '%ab%', ready to be placed after LIKE.
            String fullTextMatch = DatabaseUtils.sqlEscapeString(new StringBuilder("%").append(mFilterStr).append("%").toString());
            // Text without Chinese characters gets a leading "-" for the pinyin columns, so "li"
            // yields pinyinFullTextMatch '%-li%'. Chinese text such as "张" gives the same pattern
            // as fullTextMatch.
            if (!PinyinUtils.containsChinese(filterText)) {
                filterText = new StringBuilder("-").append(filterText).toString();
            }
            String pinyinFullTextMatch = DatabaseUtils.sqlEscapeString(new StringBuilder("%").append(filterText).append("%").toString());

            // Initializes the factory with this activity before getDatabase is called. Every
            // section helper checks the database and returns without rows if it is null.
            CallDatabaseFactory.init(BriefSearchActivity.this);
            SQLiteDatabase callDatabase = CallDatabaseFactory.getDatabase();
            // A null phone number is replaced by a quoted SQL literal, so the value can be
            // formatted straight into query text.
            String selfPhone = ContactManager.getInstance().getMyPhone();
            if (selfPhone == null) {
                selfPhone = "''";
            }

            long begin = SystemClock.uptimeMillis();
            
            // The call order here fixes the section order on screen. Each split measures the
            // section that just finished.
            timer.start();
            queryContacts(groupDataList, callDatabase, selfPhone, pinyinFullTextMatch, fullTextMatch);
            timer.addSplit("queryContact");
            queryGroups(groupDataList, callDatabase, pinyinFullTextMatch, fullTextMatch);
            timer.addSplit("queryGroup");
            queryChats(groupDataList, callDatabase);
            timer.addSplit("queryChat");
            queryCalls(groupDataList, callDatabase, pinyinFullTextMatch, fullTextMatch);
            timer.addSplit("queryCall");
            timer.end();
            
            // Outside release builds, records the total row count, including headers and extra
            // rows, and the elapsed milliseconds under a fixed label.
            if (!DebugFlags.isRelease) {
                PerformanceCounter.getInstance().writeRecord("概要搜索全部", groupDataList.size(), SystemClock.uptimeMillis() - begin);
            }
            
            return groupDataList;
        }

        /**
         * Contact section. One ranked, capped query over the phonebook and the friend list becomes
         * a header row (64), up to three hits, an optional network phone-search row (129) and an
         * optional "more" row (66).
         */
        private void queryContacts(List<GroupItemData> groupDataList, SQLiteDatabase database, String selfPhone, String pinyinFullTextMatch, String fullTextMatch) {
            if (groupDataList == null) {
                return;
            }
            
            if (database == null) {
                return;
            }
            
            if (TextUtils.isEmpty(fullTextMatch)) {
                return;
            }
            
            long begin = SystemClock.uptimeMillis();
            int itemCount = 0;
            // First branch: phonebook rows that are their contact's primary linked data,
            // left-joined to contacts_info by formatted phone so that app-user fields can match
            // too. Rows get type 65. match_type comes from the first WHEN that holds, so a row
            // matching both its phonebook name (2) and its remark (1) is ranked 2; the CASE order,
            // not the smaller number, decides. A phone match counts only when the joined user has
            // no type or a type other than 1.
            String sql_contact_phone = "SELECT t1._id AS _id, "
                + "coalesce(t1.uid, t2.uid) AS uid, "
                + "t1.contact_id AS contact_id, "
                + "t1.lookup_key AS lookup_key, t1.phone AS phone, "
                + "t1.name AS name, t2.name AS user_name, "
                + "t1.format_phone AS phones, "
                + "(case when t2.head_icon_url is null then '#' else t2.head_icon_url end) AS head_icon_url, "
                + "(case when t2.gender is null then '#' else t2.gender end ) AS gender, "
                + "t1.company AS p_company, t2.company AS u_company, "
                + "t2.remark AS remark, "
                + "t1.search_pinyin AS search_pinyin, t1.pinyin2 AS pinyin2, "
                + "t2.search_remark_pinyin AS search_remark_pinyin, "
                + "t2.remark_pinyin2 AS remark_pinyin2, "
                + "t2.huanju_id AS huanju_id, "
                + "t1.position AS p_title, t2.post AS u_title, "
                + "t2.search_pinyin AS user_name_search_pinyin, t2.pinyin2 AS user_name_pinyin2, "
                + "65 AS type, "
                + "( "
                + "CASE "
                + " WHEN t1.name LIKE %1$s THEN 2 "
                + "WHEN t1.search_pinyin LIKE %2$s THEN 6 "
                + "WHEN t1.pinyin2 LIKE %1$s THEN 9 "
                + "WHEN (t1.phone LIKE %1$s AND "
                + "(t2.type is null OR t2.type <> 1)) THEN 14 "
                + "WHEN t1.company LIKE %1$s THEN 15 "
                + "WHEN t1.position LIKE %1$s THEN 17 "
                + "WHEN t2.name LIKE %1$s THEN 3 "
                + "WHEN t2.search_pinyin LIKE %2$s THEN 7 "
                + "WHEN t2.pinyin2 LIKE %1$s THEN 10 "
                + "WHEN t2.remark LIKE %1$s THEN 1 "
                + "WHEN t2.search_remark_pinyin LIKE %2$s THEN 5 "
                + "WHEN t2.remark_pinyin2 LIKE %1$s THEN 8 "
                + "WHEN t2.huanju_id LIKE %1$s THEN 4 "
                + "WHEN t2.company LIKE %1$s THEN 16 "
                + "WHEN t2.post LIKE %1$s THEN 18 "
                + "END "
                + ") AS match_type, "
                + "t2.vip AS vip, t2.vip_expire_date "
                + " FROM sub_phonebook AS t1 "
                + "LEFT JOIN contacts_info AS t2 ON t1.format_phone = t2.phone "
                + "WHERE "
                + " t1.raw_contact_id = t1.linked_raw_contact_id AND "
                + " t1.linked_primary_data_id = t1.data_id AND "
                + " t1.format_phone <> %3$s AND "
                + "( t1.name LIKE %1$s OR "
                + " t1.search_pinyin LIKE %2$s OR "
                + " t1.pinyin2 LIKE %1$s OR "
                + " (t1.phone LIKE %1$s AND (t2.type is null OR t2.type <> 1)) OR "
                + " t1.company LIKE %1$s OR "
                + " t1.position LIKE %1$s OR "
                + " t2.name LIKE %1$s OR "
                + " t2.search_pinyin LIKE %2$s OR "
                + " t2.pinyin2 LIKE %1$s OR "
                + " t2.remark LIKE %1$s OR "
                + " t2.search_remark_pinyin LIKE %2$s OR "
                + " t2.remark_pinyin2 LIKE %1$s OR "
                + " t2.huanju_id LIKE %1$s OR "
                + " t2.company LIKE %1$s OR "
                + " t2.post LIKE %1$s"
                + ") ";
            // Second branch: the same columns and ranking, but for phonebook rows whose
            // linked_primary_data_id is null. GROUP BY contact_id collapses them to one row per
            // contact.
            String sql_contact_phone_no_group = "SELECT t1._id AS _id, "
                + "coalesce(t1.uid, t2.uid) AS uid, "
                + "t1.contact_id AS contact_id, "
                + "t1.lookup_key AS lookup_key, t1.phone AS phone, "
                + "t1.name AS name, t2.name AS user_name, "
                + "t1.format_phone AS phones, "
                + "(case when t2.head_icon_url is null then '#' else t2.head_icon_url end) AS head_icon_url, "
                + "(case when t2.gender is null then '#' else t2.gender end ) AS gender, "
                + "t1.company AS p_company, t2.company AS u_company, "
                + "t2.remark AS remark, "
                + "t1.search_pinyin AS search_pinyin, t1.pinyin2 AS pinyin2, "
                + "t2.search_remark_pinyin AS search_remark_pinyin, "
                + "t2.remark_pinyin2 AS remark_pinyin2, "
                + "t2.huanju_id AS huanju_id, "
                + "t1.position AS p_title, t2.post AS u_title, "
                + "t2.search_pinyin AS user_name_search_pinyin, t2.pinyin2 AS user_name_pinyin2, "
                + "65 AS type, "
                + "( "
                + "CASE "
                + " WHEN t1.name LIKE %1$s THEN 2 "
                + "WHEN t1.search_pinyin LIKE %2$s THEN 6 "
                + "WHEN t1.pinyin2 LIKE %1$s THEN 9 "
                + "WHEN (t1.phone LIKE %1$s AND "
                + "(t2.type is null OR t2.type <> 1)) THEN 14 "
                + "WHEN t1.company LIKE %1$s THEN 15 "
                + "WHEN t1.position LIKE %1$s THEN 17 "
                + "WHEN t2.name LIKE %1$s THEN 3 "
                + "WHEN t2.search_pinyin LIKE %2$s THEN 7 "
                + "WHEN t2.pinyin2 LIKE %1$s THEN 10 "
                + "WHEN t2.remark LIKE %1$s THEN 1 "
                + "WHEN t2.search_remark_pinyin LIKE %2$s THEN 5 "
                + "WHEN t2.remark_pinyin2 LIKE %1$s THEN 8 "
                + "WHEN t2.huanju_id LIKE %1$s THEN 4 "
                + "WHEN t2.company LIKE %1$s THEN 16 "
                + "WHEN t2.post LIKE %1$s THEN 18 "
                + "END "
                + ") AS match_type, "
                + "t2.vip AS vip, t2.vip_expire_date AS expire_date "
                + " FROM sub_phonebook AS t1 "
                + "LEFT JOIN contacts_info AS t2 ON t1.format_phone = t2.phone "
                + "WHERE "
                + " t1.raw_contact_id = t1.linked_raw_contact_id AND "
                + " t1.linked_primary_data_id IS null AND "
                + " t1.format_phone <> %3$s AND "
                + "( t1.name LIKE %1$s OR "
                + " t1.search_pinyin LIKE %2$s OR "
                + " t1.pinyin2 LIKE %1$s OR "
                + " (t1.phone LIKE %1$s AND (t2.type is null OR t2.type <> 1)) OR "
                + " t1.company LIKE %1$s OR "
                + " t1.position LIKE %1$s OR "
                + " t2.name LIKE %1$s OR "
                + " t2.search_pinyin LIKE %2$s OR "
                + " t2.pinyin2 LIKE %1$s OR "
                + " t2.remark LIKE %1$s OR "
                + " t2.search_remark_pinyin LIKE %2$s OR "
                + " t2.remark_pinyin2 LIKE %1$s OR "
                + " t2.huanju_id LIKE %1$s OR "
                + " t2.company LIKE %1$s OR "
                + " t2.post LIKE %1$s"
                + ")"
                + " GROUP BY contact_id"
                ;
            
            // Third branch: friends (friend = 1, blocked = 0) in contacts_info that have no
            // phonebook row for their phone. They get type 193 and nulls for the phonebook-only
            // columns, so all three branches have the same column count. A phone match also needs
            // show_phone = 1 here. The remark test comes first in this CASE, so a friend whose
            // remark matches is ranked 1.
            String sql_contact_huanju = "SELECT t1._id AS _id, "
                + "t1.uid AS uid, 0 AS contact_id, "
                + "null AS lookup_key, t1.phone AS phone, "
                + "null AS name, t1.name AS user_name, "
                + "null AS phones, "
                + "t1.head_icon_url AS head_icon_url, "
                + "t1.gender AS gender, "
                + "null AS p_company, t1.company AS u_company, "
                + "t1.remark AS remark, "
                + "null AS search_pinyin, null AS pinyin2, "
                + "t1.search_remark_pinyin AS search_remark_pinyin, "
                + "t1.remark_pinyin2 AS remark_pinyin2, "
                + "t1.huanju_id AS huanju_id, "
                + "null AS p_title, t1.post AS u_title, "
                + "t1.search_pinyin AS user_name_search_pinyin, t1.pinyin2 AS user_name_pinyin2, "
                + "193 AS type, "
                + "( "
                + "CASE "
                + "WHEN t1.remark LIKE %1$s THEN 1 "
                + "WHEN t1.name LIKE %1$s THEN 3 "
                + "WHEN t1.search_remark_pinyin LIKE %2$s THEN 5 "
                + "WHEN t1.search_pinyin LIKE %2$s THEN 7 "
                + "WHEN t1.remark_pinyin2 LIKE %1$s THEN 8 "
                + "WHEN t1.pinyin2 LIKE %1$s THEN 10 "
                + "WHEN ( t1.phone LIKE %1$s AND "
                + "t1.show_phone = 1 AND "
                + "(t1.type is null "
                + "OR t1.type <> 1)"
                + ") THEN 14 "
                + "WHEN t1.huanju_id LIKE %1$s THEN 4 "
                + "WHEN t1.company LIKE %1$s THEN 16 "
                + "WHEN t1.post LIKE %1$s THEN 18 "
                + "END "
                + ") AS match_type, "
                + "t1.vip AS vip, t1.vip_expire_date AS expire_date "
                + " FROM contacts_info AS t1 "
                + "WHERE t1.friend = 1 "
                + "AND NOT EXISTS (SELECT * FROM sub_phonebook AS t2 WHERE t2.raw_contact_id = linked_raw_contact_id AND t1.phone = t2.format_phone) "
                + "AND t1.blocked = 0 AND "
                + " t1.phone <> %3$s AND ("
                + " t1.remark LIKE %1$s OR "
                + " t1.name LIKE %1$s OR "
                + " t1.search_remark_pinyin LIKE %2$s OR "
                + " t1.search_pinyin LIKE %2$s OR "
                + " t1.remark_pinyin2 LIKE %1$s OR "
                + " t1.pinyin2 LIKE %1$s OR "
                + " ( t1.phone LIKE %1$s AND "
                + " t1.show_phone = 1 AND "
                + " (t1.type is null OR t1.type <> 1)"
                + ") OR "
                + " t1.company LIKE %1$s OR "
                + " t1.huanju_id LIKE %1$s OR "
                + " t1.post LIKE %1$s "
                + " )";
            
            // Joins the three branches with UNION ALL and sorts by type, then match_type. Every
            // phonebook row (65) therefore comes before any friend-only row (193), best-ranked
            // first within each. LIMIT 4 fetches one row beyond the three shown, so "more" can be
            // detected. The placeholders are indexed: every %1$s takes fullTextMatch and every
            // %2$s takes pinyinFullTextMatch.
            sql_contact_phone = String.format(sql_contact_phone
                    + " UNION ALL " +
                    sql_contact_phone_no_group
                    + " UNION ALL " + sql_contact_huanju + " ORDER BY type, match_type LIMIT 4",
                    fullTextMatch, pinyinFullTextMatch, fullTextMatch, fullTextMatch, fullTextMatch,
                    fullTextMatch, fullTextMatch, pinyinFullTextMatch, fullTextMatch, fullTextMatch,
                    pinyinFullTextMatch, fullTextMatch, fullTextMatch, fullTextMatch, fullTextMatch,
                    selfPhone, fullTextMatch, pinyinFullTextMatch, fullTextMatch, fullTextMatch,
                    fullTextMatch, fullTextMatch, fullTextMatch, pinyinFullTextMatch, fullTextMatch,
                    fullTextMatch, pinyinFullTextMatch, fullTextMatch, fullTextMatch, fullTextMatch,
                    fullTextMatch, fullTextMatch, fullTextMatch, pinyinFullTextMatch, pinyinFullTextMatch,
                    fullTextMatch, fullTextMatch, fullTextMatch, fullTextMatch, fullTextMatch,
                    fullTextMatch, fullTextMatch, pinyinFullTextMatch, fullTextMatch, fullTextMatch,
                    fullTextMatch, fullTextMatch, selfPhone, fullTextMatch, pinyinFullTextMatch,
                    fullTextMatch, fullTextMatch, fullTextMatch, fullTextMatch, selfPhone,
                    fullTextMatch, fullTextMatch, pinyinFullTextMatch, pinyinFullTextMatch, fullTextMatch,
                    fullTextMatch, fullTextMatch, fullTextMatch, fullTextMatch, fullTextMatch);
            
            Cursor cursor = database.rawQuery(sql_contact_phone, null);
            if (cursor != null) {
                // whether to offer a network search for the query
                boolean showProgress = true;
                // With at least one hit, the header (64) is added first. The loop condition tests
                // itemCount before moveToNext, so after the third row the cursor is not advanced,
                // and the "more" check below can still see a fourth row.
                if (cursor.moveToFirst()) {
                    GroupItemData groupData = new GroupItemData();
                    groupData.type = 64;
                    groupDataList.add(groupData);
                    do {
                        ContactAndFriendSearchItem contactSearchItem = new ContactAndFriendSearchItem(cursor);
                        // Drops the network phone search when the trimmed, lowercased query equals
                        // an item's photoUrl or pinyinName, also trimmed and lowercased. For
                        // example, the query " Abc " becomes "abc" and equals a pinyinName of
                        // "ABC".
                        if (mFilterStr != null) {
                            contactSearchItem.filterText = mFilterStr.trim().toLowerCase();
                            if (contactSearchItem.photoUrl != null && 
                                    contactSearchItem.filterText.equals(contactSearchItem.photoUrl.trim().toLowerCase())) {
                                showProgress = false;
                            }
                            if (contactSearchItem.pinyinName != null && 
                                    contactSearchItem.filterText.equals(contactSearchItem.pinyinName.trim().toLowerCase())) {
                                showProgress = false;
                            }
                        }
                        groupDataList.add(contactSearchItem);
                        itemCount++;
                    } while (itemCount < 3 && cursor.moveToNext());
                    // Together with the branch below, this means Chinese queries never get the
                    // network phone-search row.
                    if (showProgress && PinyinUtils.containsChinese(mFilterStr)) {
                        showProgress = false;
                    }
                } else if (!PinyinUtils.containsChinese(mFilterStr)) {
                    GroupItemData groupData = new GroupItemData();
                    groupData.type = 64;
                    groupDataList.add(groupData);
                } else {
                    // With no hits and Chinese text, nothing is added for contacts.
                    showProgress = false;
                }
                
                // The network-search row (129: category 0, sub 1, level 2) carries the query so
                // that clickContactItem can pass it to searchByPhone. It sits after the hits and
                // before any "more" row.
                if (showProgress) {
                    GroupItemData progressItem = new GroupItemData();
                    progressItem.type = 129;
                    progressItem.filterText = mFilterStr;
                    groupDataList.add(progressItem);
                }
                
                // Reached only with a fourth row, i.e. itemCount is 3 and moveToNext succeeds. If
                // 4 rows come back, 3 hits plus a 66 row are shown; if exactly 3 come back, there
                // is no "more" row.
                if (itemCount >= 3 && cursor.moveToNext()) {
                    GroupItemData moreItem = new GroupItemData();
                    moreItem.type = 66;
                    groupDataList.add(moreItem);
                }
                
                cursor.close();
            }
            
            // Records the number of contact hits added, at most 3, not counting the header or
            // extra rows.
            if (!DebugFlags.isRelease) {
                PerformanceCounter.getInstance().writeRecord("概要搜索联系人", itemCount, SystemClock.uptimeMillis() - begin);
            }
        }
        
        /**
         * Group section: one row per group whose name, pinyin, member group remark, public id, or
         * a member's user fields match. Rows are built in tempList so that the network
         * group-search row can be placed before the "more" row before the section is appended.
         */
        private void queryGroups(List<GroupItemData> groupDataList, SQLiteDatabase database, String pinyinFullTextMatch, String fullTextMatch) {
            if (groupDataList == null) {
                return;
            }
            
            if (database == null) {
                return;
            }
            
            if (TextUtils.isEmpty(fullTextMatch)) {
                return;
            }
            
            // Quoted LIKE patterns for names that start with GroupDBUtils.groupPrefix, with the
            // pinyin form led by "-". A name-based match counts in two cases: the name matches and
            // does not start with the prefix, or the name starts with the prefix and the default
            // display name matches. Prefixed names are therefore judged by their display form.
            String prefixName = DatabaseUtils.sqlEscapeString(GroupDBUtils.groupPrefix + '%');
            String prefixPinyin = DatabaseUtils.sqlEscapeString("-" + GroupDBUtils.groupPrefix + '%');
            long begin = SystemClock.uptimeMillis();
            // These placeholders are plain %s, filled in order: 23 for the CASE and 23 for the
            // WHERE, 46 arguments in all, and each argument's position must follow the SQL text.
            // t4.members is a per-group member count. GROUP BY gives one row per group, and LIMIT
            // 4 allows one extra row for detecting "more". There is no ORDER BY, so SQLite decides
            // which groups come first.
            String sql = " SELECT t1._id, t1.groupid AS groupid, "
                + "t3.name AS group_name, t3.pinyin1 AS group_pinyin1, "
                + " t3.pinyin2 AS group_pinyin2, t3.search_pinyin AS group_search_pinyin, t1.uid AS uid, t1.huanju_id AS huanju_id, "
                + "t1.remark AS user_group_remark, "
                + " t1.remark_pinyin1 AS user_group_remark_pinyin1, "
                + " t1.remark_pinyin2 AS user_group_remark_pinyin2, "
                + " t1.search_remark_pinyin AS user_group_search_remark_pinyin, "
                + " t2.remark AS user_remark, t2.remark_pinyin1 AS user_remark_pinyin1, "
                + " t2.remark_pinyin2 AS user_remark_pinyin2, t2.search_remark_pinyin AS user_search_remark_pinyin, "
                + " t2.name AS user_name, t2.pinyin1 AS user_name_pinyin1, t2.pinyin2 AS user_name_pinyin2, "
                + " t2.search_pinyin AS user_search_pinyin, t3.timestamp AS timestamp, "
                + "73 AS type, "
                + "( "
                + "CASE "
                + " WHEN (t3.name LIKE %s AND t3.name NOT LIKE %s) OR (t3.name LIKE %s AND t3.default_display_name LIKE %s) THEN 20 "
                + "WHEN (t3.search_pinyin LIKE %s AND t3.search_pinyin NOT LIKE %s) OR (t3.search_pinyin LIKE %s AND t3.default_display_search_pinyin LIKE %s) THEN 21 "
                + "WHEN (t3.pinyin2 LIKE %s AND t3.pinyin2 NOT LIKE %s) OR (t3.pinyin2 LIKE %s AND t3.default_display_pinyin2 LIKE %s) THEN 22 "
                + "WHEN t1.remark LIKE %s THEN 23 "
                + "WHEN t1.search_remark_pinyin LIKE %s THEN 24 "
                + "WHEN t1.remark_pinyin2 LIKE %s THEN 25 "
                + "WHEN (t3.publicid LIKE %s AND t3.publicid > 0 AND t3.talriria_search = 0) THEN 26 "
                + "WHEN t1.huanju_id LIKE %s THEN 4 "
                + "WHEN t2.remark LIKE %s THEN 1 "
                + "WHEN t2.search_remark_pinyin LIKE %s THEN 5 "
                + "WHEN t2.remark_pinyin2 LIKE %s THEN 8 "
                + "WHEN t2.name LIKE %s THEN 3 "
                + "WHEN t2.search_pinyin LIKE %s THEN 7 "
                + "WHEN t2.pinyin2 LIKE %s THEN 10 "
                + "END "
                + ") AS match_type, "
                + " t3.default_display_name as default_display_name, t3.default_display_pinyin1 as default_display_pinyin1, t3.default_display_pinyin2 as default_display_pinyin2, t3.default_display_search_pinyin as default_display_search_pinyin, t3.publicid as publicid, t4.members "
                + " FROM group_member AS t1 "
                + " LEFT JOIN contacts_info AS t2 ON t1.uid = t2.uid LEFT JOIN def_groups AS t3 ON t1.groupid = t3.sid "
                + " LEFT JOIN ( SELECT count(*) AS members, t5.groupid AS groupid FROM group_member AS t5 GROUP BY t5.groupid ) AS t4 ON t1.groupid = t4.groupid "
                + " WHERE (t3.name LIKE %s AND t3.name NOT LIKE %s) "
                + " OR (t3.name LIKE %s AND t3.default_display_name LIKE %s)"
                + " OR (t3.search_pinyin LIKE %s AND t3.search_pinyin NOT LIKE %s) "
                + " OR (t3.search_pinyin LIKE %s AND t3.default_display_search_pinyin LIKE %s)"
                + " OR (t3.pinyin2 LIKE %s AND t3.pinyin2 NOT LIKE %s) OR (t3.pinyin2 LIKE %s AND t3.default_display_pinyin2 LIKE %s)"
                + " OR t1.remark LIKE %s "
                + " OR t1.search_remark_pinyin LIKE %s OR t1.remark_pinyin2 LIKE %s "
                + " OR (t3.publicid LIKE %s AND t3.publicid > 0 AND t3.talriria_search = 0) " // group Id
                + " OR t1.huanju_id LIKE %s "
                + " OR t2.remark LIKE %s OR t2.search_remark_pinyin LIKE %s OR t2.remark_pinyin2 LIKE %s "
                + " OR t2.name LIKE %s OR t2.search_pinyin LIKE %s OR t2.pinyin2 LIKE %s "
                + " GROUP BY t1.groupid "
                + " LIMIT 4";
            sql = String.format(sql,
                    fullTextMatch, prefixName, prefixName, fullTextMatch, pinyinFullTextMatch,
                    prefixPinyin, prefixPinyin, pinyinFullTextMatch, fullTextMatch, prefixName,
                    prefixName, fullTextMatch, fullTextMatch, pinyinFullTextMatch, fullTextMatch,
                    fullTextMatch, fullTextMatch, fullTextMatch, pinyinFullTextMatch, fullTextMatch,
                    fullTextMatch, pinyinFullTextMatch, fullTextMatch, fullTextMatch, prefixName,
                    prefixName, fullTextMatch, pinyinFullTextMatch, prefixPinyin, prefixPinyin,
                    pinyinFullTextMatch, fullTextMatch, prefixName, prefixName, fullTextMatch,
                    fullTextMatch, pinyinFullTextMatch, fullTextMatch, fullTextMatch, fullTextMatch,
                    fullTextMatch, pinyinFullTextMatch, fullTextMatch, fullTextMatch, pinyinFullTextMatch,
                    fullTextMatch);
            Cursor cursor = database.rawQuery(sql, null);
            int itemCount = 0;
            boolean found = false;
            // Rows are collected here rather than in groupDataList, so the network row can still
            // be inserted before a trailing "more" row.
            List<GroupItemData> tempList = new ArrayList<GroupItemData>();
            if (cursor != null) {
                // With at least one row, the group header (72) is added first.
                if (cursor.moveToFirst()) {
                    GroupItemData item = new GroupItemData();
                    item.type = 72;
                    tempList.add(item);
                    do {
                        GroupSearchItem groupSearchItem = new GroupSearchItem(cursor);
                        groupSearchItem.filterText = mFilterStr;
                        // found records that a row with maxMembers 26 has a level whose string
                        // form equals the untrimmed query, e.g. query "12345" and level 12345. It
                        // suppresses the network group-search row below.
                        if (groupSearchItem.maxMembers == 26) {
                            if (mFilterStr.equals(String.valueOf(groupSearchItem.level))) {
                                found = true;
                            }
                        }
                        tempList.add(groupSearchItem);
                        itemCount++;
                        // Stops after three hits without advancing the cursor, so the check below
                        // moves to a possible fourth row.
                        if (itemCount >= 3) {
                            break;
                        }
                    } while (cursor.moveToNext());
                    if (itemCount >= 3 && cursor.moveToNext()) {
                        GroupItemData moreItem = new GroupItemData();
                        moreItem.type = 74;
                        tempList.add(moreItem);
                    }
                }
                cursor.close();
            }
            // a digits-only query offers a network group search unless a local group's public id matched it
            if(TextUtils.isDigitsOnly(mFilterStr) && !found) {
                // With no local group rows, a header (72) is added first so that the network row
                // (137) still sits in a section. For example, query "12345" with no group rows
                // gives [72, 137].
                if(tempList.isEmpty()) {
                    GroupItemData item = new GroupItemData();
                    item.type = 72;
                    tempList.add(item);
                    item = new GroupItemData();
                    item.filterText = mFilterStr;
                    item.type = 137;
                    tempList.add(item);
                }
                else {
                    // With hits, the network row goes just before the last row if that row is
                    // "more" (74), and at the end otherwise. So [72, g, g, g, 74] becomes [72, g,
                    // g, g, 137, 74].
                    GroupItemData item = new GroupItemData();
                    item.filterText = mFilterStr;
                    item.type = 137;
                    GroupItemData more = tempList.get(tempList.size() - 1);
                    if(more.type == 74) {
                        tempList.add(tempList.size() - 1, item);
                    }
                    else {
                        tempList.add(item);
                    }
                }
            }
            if (!DebugFlags.isRelease) {
                PerformanceCounter.getInstance().writeRecord("概要搜索群组", itemCount, SystemClock.uptimeMillis() - begin);
            }
            // The whole section, possibly empty, is appended after the contact rows.
            groupDataList.addAll(tempList);
        }
        
        /**
         * Chat section: a full-text search over search_messages, one row per chat, shown as a
         * header (80), up to three hits (81) and "more" (82).
         */
        private void queryChats(List<GroupItemData> groupDataList, SQLiteDatabase database) {
            // The query passes through TextSpacingUtil.insertSpaces before the emptiness check, so
            // the check applies to the transformed text.
            String filterStr = TextSpacingUtil.insertSpaces(mFilterStr);
            // check for params
            if (groupDataList == null || database == null || TextUtils.isEmpty(filterStr)) {
                return;
            }
            
            // Builds one " AND t1.chat_id <> id" clause per special chat id. Ids {5, 7} give " AND
            // t1.chat_id <> 5 AND t1.chat_id <> 7", and a null array adds nothing.
            StringBuilder chatIdFilter = new StringBuilder();
            int[] specialChatIds = MessageUtils.getSpecialChatIds();
            if (specialChatIds != null) {
                for (int chatId : specialChatIds) {
                    chatIdFilter.append(" AND t1.chat_id <> ").append(chatId);
                }
            }
            // The text given to MATCH is the spaced text after StringUtils.stripQuotes, wrapped in
            // SQL quotes by sqlEscapeString below.
            filterStr = StringUtils.stripQuotes(filterStr);
            long begin = SystemClock.uptimeMillis();
            // MATCH runs a full-text match on talriria_search. GROUP BY chat_id gives one row per
            // chat, where count is the number of matching messages in that chat, and the newest
            // chats come first.
            String querySql = "SELECT t1._id, t1.content, t1.talriria_search, t4.chat_name, t1.chat_id, t1.uid, "
                + " t1.type as tableType, t1.time, 81 as type, count(t1.chat_id) AS count, "
                + "t2.remark as remark, t2.name as username, t3.name as contactname "
                + " FROM search_messages as t1 "
                + " LEFT JOIN contacts_info as t2 ON t2.uid = t1.uid "
                + " LEFT JOIN sub_phonebook as t3 ON t2.phone = t3.format_phone "
                + " LEFT JOIN chats as t4 ON t1.chat_id = t4.chat_id "
                + " WHERE t1.talriria_search MATCH %s %s GROUP BY t1.chat_id ORDER BY t1.time DESC "
                + " LIMIT 4 ";
            // The first %s receives the quoted MATCH text and the second the chat-id clauses,
            // which end up between the MATCH condition and GROUP BY.
            String sql = String.format(querySql, DatabaseUtils.sqlEscapeString(filterStr), chatIdFilter);
            Cursor cursor = database.rawQuery(sql, null);
            int itemCount = 0;
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    GroupItemData item = new GroupItemData();
                    item.type = 80;
                    groupDataList.add(item);
                    do {
                        MessageSearchItem messageSearchItem = new MessageSearchItem(cursor);
                        messageSearchItem.filterText = mFilterStr;
                        groupDataList.add(messageSearchItem);
                        itemCount++;
                        if (itemCount >= 3) {
                            break;
                        }
                    } while (cursor.moveToNext());
                    // As in the other sections, a "more" row is added only when a fourth chat row
                    // exists.
                    if (itemCount >= 3 && cursor.moveToNext()) {
                        GroupItemData moreItem = new GroupItemData();
                        moreItem.type = 82;
                        groupDataList.add(moreItem);
                    }
                }
                cursor.close();
            }
            // Records the number of chat hits added, at most 3.
            if (!DebugFlags.isRelease) {
                PerformanceCounter.getInstance().writeRecord("概要搜索聊天记录", itemCount, SystemClock.uptimeMillis() - begin);
            }
        }
        
        /**
         * Call section: the latest matching call per phone number, from known users and from plain
         * numbers, shown as a header (88), up to three hits (89) and "more" (90).
         */
        private void queryCalls(List<GroupItemData> groupDataList, SQLiteDatabase database, String pinyinFullTextMatch, String fullTextMatch) {
            if (groupDataList == null) {
                return;
            }
            if (database == null) {
                return;
            }
            if (TextUtils.isEmpty(fullTextMatch)) {
                return;
            }
            long begin = SystemClock.uptimeMillis();
            // First branch: calls are joined to contacts_info by a non-empty call-back phone or by
            // uid, then to the phonebook by the user's phone. The date subquery keeps only calls
            // dated at the newest date for the same number or uid, and phone_count counts the
            // matched contact's phonebook numbers. Second branch: calls whose number is not in
            // contacts_info, ranked only on phonebook fields and the number itself (19). UNION
            // drops identical rows, the outer GROUP BY leaves one row per cb_phone, and ORDER BY
            // date DESC puts the most recent first.
            String unionSql = "SELECT *  FROM (  "
                    + " select t1._id AS _id, t3.uid AS uid, "
                    + "t2.contact_id AS contact_id, t2.name AS phone_name, "
                    + "t3.name AS user_name, "
                    + " t2.pinyin2 AS p_pinyin2, t3.pinyin2 AS u_pinyin2, t3.remark AS remark, t3.remark_pinyin2 AS remark_pinyin2, "
                    + "t3.head_icon_url AS head_icon_url, " +
                    " (CASE WHEN t1.cb_format_phone is null then t3.phone else t1.cb_format_phone end) AS cb_phone, "
                    + "t3.gender AS gender, t3.huanju_id AS huanju_id, t2.company AS p_company, "
                    + "t3.company AS u_company, t2.position AS p_position, t3.post AS u_position, "
                    + "t1.type AS call_type, "
                    + " t1.direction AS direction, t1.duration AS duration, "
                    + "t1.date AS date, t1.end_reason, t1.cb_bill_id AS bill_id, t1.chat_id AS chat_id, t1.seq, t1.network, t1.traffic_stat, "
                    + "t1.is_read, t4.phone_count, "
                    + "89 AS type, "
                    + "(CASE " + 
                    " WHEN t2.name LIKE %s THEN 2 " + 
                    "WHEN t2.search_pinyin LIKE %s THEN 6 " + 
                    "WHEN t2.pinyin2 LIKE %s THEN 9 " + 
                    "WHEN t3.name LIKE %s THEN 3 " + 
                    "WHEN t3.search_pinyin LIKE %s THEN 7 " + 
                    "WHEN t3.pinyin2 LIKE %s THEN 10 " + 
                    "WHEN t3.remark LIKE %s THEN 1 " + 
                    "WHEN t3.search_remark_pinyin LIKE %s THEN 5 " + 
                    "WHEN t3.remark_pinyin2 LIKE %s THEN 8 " + 
                    "WHEN t3.huanju_id LIKE %s THEN 4 " + 
                    "WHEN t1.cb_format_phone LIKE %s THEN 14 " + 
                    "WHEN t2.company LIKE %s THEN 15 " + 
                    "WHEN t2.position LIKE %s THEN 17 " + 
                    "WHEN (t3.phone LIKE %s AND t3.show_phone=1) THEN 14 " + 
                    "WHEN t3.company LIKE %s THEN 16 " + 
                    "WHEN t3.post LIKE %s THEN 18 " +
                    "END) " + 
                    "AS match_type, t3.vip AS vip, t3.vip_expire_date AS vip_expire_date FROM calls AS t1 " 
                    + "LEFT JOIN contacts_info AS t3 ON (t1.cb_format_phone <> '' and t1.cb_format_phone = t3.phone ) "
                    + "OR t1.uid = t3.uid LEFT JOIN " 
                    + " sub_phonebook AS t2 ON (t3.phone = t2.format_phone) "
                    + "AND t2.raw_contact_id = t2.linked_raw_contact_id " 
                    + " LEFT JOIN (SELECT contact_id, count(format_phone) AS phone_count FROM sub_phonebook GROUP BY contact_id) AS "
                    + " t4 ON t4.contact_id=t2.contact_id "
                    + " WHERE t1.date=(SELECT MAX(date) FROM calls AS t5 WHERE (t5.cb_format_phone=t1.cb_format_phone AND t1.cb_format_phone<>'') OR (t5.uid=t1.uid AND t1.uid<>0)) AND " 
                    + " (t2.name LIKE %s OR "
                    + " t2.search_pinyin LIKE %s OR "
                    + " t2.pinyin2 LIKE %s OR "  
                    + " t3.name LIKE %s OR "
                    + " t3.search_pinyin LIKE %s OR "
                    + " t3.pinyin2 LIKE %s OR "
                    + " t3.remark LIKE %s OR "
                    + " t3.search_remark_pinyin LIKE %s OR "
                    + " t3.remark_pinyin2 LIKE %s OR "
                    + " t3.huanju_id LIKE %s OR "
                    + " t3.company LIKE %s OR "
                    + " t1.cb_format_phone LIKE %s OR "
                    + " (t3.phone LIKE %s AND t3.show_phone=1) OR "
                    + " t2.company LIKE %s OR "
                    + " t2.position LIKE %s OR "
                    + " t3.company LIKE %s OR "
                    + " t3.post LIKE %s"
                    + ") GROUP BY cb_phone "
                    
                    + " UNION "
                    + " select t1._id AS _id, 0 AS uid, "
                    + "t2.contact_id AS contact_id, t2.name AS phone_name, "
                    + "null AS user_name, t2.pinyin2 AS p_pinyin2, null AS u_pinyin2, "
                    + "null AS remark, null AS remark_pinyin2, null AS head_icon_url, " +
                    " t1.cb_format_phone AS cb_phone, null AS gender, "
                    + " null AS huanju_id, t2.company AS p_company,"
                    + " null AS u_company, t2.position AS p_title,"
                    + " null AS u_position, t1.type AS call_type, "
                    + " t1.direction AS direction, t1.duration AS duration, "
                    + " t1.date AS date, t1.end_reason AS end_reason, t1.cb_bill_id AS bill_id, "
                    + "t1.chat_id AS chat_id, t1.seq AS seq, t1.network, t1.traffic_stat, t1.is_read, 1 AS phone_count, "
                    + "89 AS type, "
                    + "( CASE " + 
                    " WHEN t2.name LIKE %s THEN 2 " + 
                    "WHEN t2.search_pinyin LIKE %s THEN 6 " + 
                    "WHEN t2.pinyin2 LIKE %s THEN 9 " + 
                    "WHEN t1.cb_format_phone LIKE %s THEN 19 " + 
                    "WHEN t2.company LIKE %s THEN 15 " + 
                    "WHEN t2.position LIKE %s THEN 17 " + 
                    "END) " + 
                    "AS match_type, 0 AS vip, 0 AS vip_expire_date "
                    +" FROM calls AS t1 " + "LEFT JOIN " 
                    + " sub_phonebook AS t2 ON t1.cb_format_phone=t2.format_phone "
                    + "AND t1.cb_format_phone<>0 " + " WHERE t1.cb_format_phone NOT IN (select phone FROM contacts_info) AND (" 
                    + " t2.name LIKE %s OR "
                    + " t2.search_pinyin LIKE %s OR "
                    + " t2.pinyin2 LIKE %s OR "
                    + " t1.cb_format_phone LIKE %s OR "
                    + " t2.company LIKE %s OR "
                    + " t2.position LIKE %s"
                    + ")  GROUP BY cb_phone ) GROUP BY cb_phone ORDER BY date DESC "
                    + " LIMIT 4 ";
            // These placeholders are sequential %s again: 16 in the CASE and 17 in the WHERE of
            // the first branch, then 6 and 6 in the second, 45 arguments whose order must follow
            // the SQL text.
            unionSql = String.format(unionSql, 
                    fullTextMatch, pinyinFullTextMatch, fullTextMatch, fullTextMatch, pinyinFullTextMatch,
                    fullTextMatch, fullTextMatch, pinyinFullTextMatch, fullTextMatch, fullTextMatch,
                    fullTextMatch, fullTextMatch, fullTextMatch, fullTextMatch, fullTextMatch,
                    fullTextMatch, fullTextMatch, pinyinFullTextMatch, fullTextMatch, fullTextMatch,
                    pinyinFullTextMatch, fullTextMatch, fullTextMatch, pinyinFullTextMatch, fullTextMatch,
                    fullTextMatch, fullTextMatch, fullTextMatch, fullTextMatch, fullTextMatch,
                    fullTextMatch, fullTextMatch, fullTextMatch, fullTextMatch, pinyinFullTextMatch,
                    fullTextMatch, fullTextMatch, fullTextMatch, fullTextMatch, fullTextMatch,
                    pinyinFullTextMatch, fullTextMatch, fullTextMatch, fullTextMatch, fullTextMatch
                    );
            Cursor cursor = database.rawQuery(unionSql, null);
            int itemCount = 0;
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    GroupItemData item = new GroupItemData();
                    item.type = 88;
                    groupDataList.add(item);
                    do {
                        // Each hit becomes a ContactSearchItem. The click and long-click handlers
                        // later read its uid, createTime and remark.
                        ContactSearchItem callSearchItem = new ContactSearchItem(cursor);
                        callSearchItem.filterText = mFilterStr;
                        groupDataList.add(callSearchItem);
                        itemCount++;
                        if (itemCount >= 3) {
                            break;
                        }
                    } while (cursor.moveToNext());
                    // A "more" row (90) is added only when a fourth call row exists.
                    if (itemCount >= 3 && cursor.moveToNext()) {
                        GroupItemData moreItem = new GroupItemData();
                        moreItem.type = 90;
                        groupDataList.add(moreItem);
                    }
                }
                cursor.close();
            }
            if (!DebugFlags.isRelease) {
                PerformanceCounter.getInstance().writeRecord("概要搜索通话记录", itemCount, SystemClock.uptimeMillis() - begin);
            }
        }

        /**
         * Only delegates to the base class.
         */
        @Override
        public final void onCancelled() {
            super.onCancelled();
        }

        /**
         * Returns a fixed name that identifies this task type.
         */
        @Override
        public final String getTaskName() {
            return "BriefSearchActivity#SearchTask";
        }
        
    }

    /**
     * Re-registers the group listener of a searcher created by an earlier network-search click.
     * Before the first such click, there is nothing to register.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mNetWorkSearch != null) {
            mNetWorkSearch.registerGroupListener();
        }
    }

    /**
     * Paired with onResume: the listener is removed when the activity stops, so it is registered
     * only between resume and stop.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (mNetWorkSearch != null) {
            mNetWorkSearch.unregisterGroupListener();
        }
    }

    /**
     * Returns false when no InputMethodManager is available. Otherwise it returns isActive(),
     * which reports whether any view is active for the input method, not whether the keyboard is
     * on screen.
     */
    private boolean isKeyboardShow() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        return imm != null ? imm.isActive() : false;
    }

    /**
     * Contact rows: a hit with level 1 (phonebook, type 65) or level 3 (friend-only, type 193)
     * opens the contact, level 2 is the network row (129), and sub 2 is "more" (66).
     */
    private void clickContactItem(GroupItemData data) {
        int sub = data.type & 7;
        switch (sub) {
        case 1: {
            // Level is type >> 6: 65 >> 6 = 1, 129 >> 6 = 2 and 193 >> 6 = 3.
            int level = (data.type >> 6);
            if (level == 1 || level == 3) {
                ContactAndFriendSearchItem contactSearchItem = (ContactAndFriendSearchItem)data;
                
                // A non-zero contactType is passed straight to openContact. Zero falls back to
                // opening by contactId, pinyinName and phoneNumber.
                if (contactSearchItem.contactType != 0) {
                    ContactNavigator.openContact(this, contactSearchItem.contactType);
                } else {
                    ContactNavigator.openContactByPhone(this, contactSearchItem.contactId, contactSearchItem.pinyinName, contactSearchItem.phoneNumber);
                }
            } else if (level == 2) {
                // The searcher is created on first use and kept, so later network searches and the
                // resume/stop listener calls reuse it. It searches with the row's filterText,
                // which is the query as it was when the row was built.
                if (mNetWorkSearch == null) {
                    mNetWorkSearch = new GroupAndPhoneSearcher(this);
                }
                mNetWorkSearch.searchByPhone(data.filterText);
            }
            break;
        }
        // "More" opens the full contact-and-friend search, passing the current query as
        // search_text.
        case 2: {
            Intent intent = new Intent(this, ContactAndFriendSearchActivity.class);
            intent.putExtra("search_text", mFilterStr);
            startActivity(intent);
            break;
        }
        default:
            break;
        }
    }
    
    /**
     * Group rows: level 1 (type 73) opens the group's chat, level 2 (137) searches groups by id
     * over the network, and sub 2 (74) opens the full group search.
     */
    private void clickGroupItem(GroupItemData data) {
        int sub = data.type & 7;
        switch (sub) {
        case 1: {
            int level = (data.type >> 6);
            if (level == 1) {
                GroupSearchItem group = (GroupSearchItem) data;
                // The chat id is packed from the item's type2 and memberCount by
                // ChatUtils.packIds. The timeline starts for a result with request code 1, and the
                // previous-page extra is this screen's registered name.
                long chatId = ChatUtils.packIds(group.type2, group.memberCount);
                Intent detailIntent = new Intent(this, TimelineActivity.class);
                detailIntent.putExtra("EXTRA_PRE_PAGE", ScreenNameRegistry.getStringNameMap().get(BriefSearchActivity.class.getSimpleName()));
                detailIntent.putExtra("extra_chat_id", chatId);
                detailIntent.putExtra("extra_from_group_chooser", true);
                startActivityForResult(detailIntent, 1);
            } else if (level == 2) {
                if (mNetWorkSearch == null) {
                    mNetWorkSearch = new GroupAndPhoneSearcher(this);
                }
                // This network group search uses the current mFilterStr, not the row's filterText.
                mNetWorkSearch.searchGroupById(mFilterStr);
            }
            break;
        }
        case 2: {
            Intent intent = new Intent(this, GroupSearchActivity.class);
            intent.putExtra("search_text", mFilterStr);
            startActivity(intent);
            break;
        }
        default:
            break;
        }
    }

    /**
     * Chat rows: a hit (81) opens either the timeline at the message or a per-chat search screen
     * that receives the match count in status. "More" (82) opens the chat history search.
     */
    private void clickChatItem(GroupItemData data) {
        int sub = data.type & 7;
        switch (sub) {
        case 1: {
            MessageSearchItem item = (MessageSearchItem) data;
            if ((item.status <= 1)) { // 1 则打开界面，并直接滑动到该消息；大于 1 则打开该消息所在聊天的聊天记录页
                Intent intent = new Intent(this, TimelineActivity.class);
                intent.putExtra("EXTRA_PRE_PAGE", ScreenNameRegistry.getStringNameMap().get(BriefSearchActivity.class.getSimpleName()));
                intent.putExtra("extra_chat_id", item.chatId);
                intent.putExtra("extra_message_table", item.msgType);
                intent.putExtra("extra_message_id", item.messageId);
                startActivity(intent);
            } else {
                Intent intent = new Intent(this, ChatDetailSearchActivity.class);
                intent.putExtra("name", item.extraText);
                intent.putExtra("searchText", mFilterStr);
                intent.putExtra("count", item.status);
                intent.putExtra("chatId", item.chatId);
                startActivity(intent);
            }
            break;
        }
        case 2: {
            Intent intent = new Intent(this, ChatHistorySearchActivity.class);
            intent.putExtra("search_text", mFilterStr);
            startActivity(intent);
            break;
        }
        default:
            break;
        }
    }

    /**
     * Call rows: a hit (89) shows the dialog chosen by performOnCallItemClick, and "more" (90)
     * opens the call log search with the query.
     */
    private void clickCallItem(GroupItemData data) {
        // call click
        int sub = data.type & 7;
        switch (sub) {
        case 1:
            performOnCallItemClick((ContactSearchItem) data);
            break;
        case 2:
            Intent intent = new Intent(this, CalllogSearchActivity.class);
            intent.putExtra("search_text", mFilterStr);
            startActivity(intent);
            break;
        default:
            break;
        }
    }
    
    /**
     * The three branches cover every case. No uid and no createTime shows the stranger dialog for
     * the number formatted from remark. Any non-zero uid shows the user dialog, even when
     * createTime is set. Otherwise createTime is non-zero and the contact dialog opens.
     */
    private void performOnCallItemClick(ContactSearchItem item) {
        if (item.uid == 0 && item.createTime == 0) {
            CallLogDialogHelper.showStrangerDialog(this, SearchMenus.formatPhoneNumber(this, item.remark), null, null);
        }
        else if(item.uid != 0) {
            CallLogDialogHelper.showUserDialog(this, item.toCallLogEntry(), null, ScreenNameRegistry.getStringNameMap().get(BriefSearchActivity.class.getSimpleName()));
        } else if (item.createTime != 0) {
            CallLogDialogHelper.showContactDialog(this, item.toCallLogEntry(), null, null);
        }
    }
    
    /**
     * A user with an empty remark gets the call-log menu, and a user with a remark gets the
     * contact menu. Rows without a uid get the record menu. For the last two, the flag passed is
     * createTime != 0.
     */
    private void performOnCallItemLongClick(ContactSearchItem contact) {
        if (contact.uid != 0) { // 通讯录联系人，有 uid
            if (TextUtils.isEmpty(contact.remark)) {
                SearchMenus.showCallLogMenu(this, contact);
            } else {
                SearchMenus.showContactMenu(this, contact, (contact.createTime != 0));
            }
        } else { // 带有号码的联系人
            SearchMenus.showRecordMenu(this, contact, (contact.createTime != 0));
        }
    }
}
