/*
 * Runs one combined search over contacts, groups, chat messages and call logs as the user types,
 * and shows a few hits per section with headers, "more" rows and extra action rows. Each text
 * change cancels the running SearchTask and either clears the list back to the tutorial or starts
 * a new SearchTask. That task runs the four section queries one after another on a background
 * thread, appending rows to a single list whose order is the display order, and hands the list to
 * the adapter. Taps come back through the adapter callbacks, which decode each row's packed type
 * to choose a screen, profile, call or lookup. The searchText field is shared: the UI thread
 * writes it and the background task reads it.
 */
package com.yy.iheima.search.overall;

import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.AbsListView;

import com.yy.iheima.calllog.CallLogNavigator;
import sg.bigo.talriria.iheima.chat.TimelineActivity;
import com.yy.iheima.content.ChatBlockList;
import com.yy.iheima.content.ChatHelper;
import com.yy.iheima.content.ChatNameUtils;
import com.yy.iheima.content.db.DatabaseHelper;
import sg.bigo.talriria.iheima.contact.ContactNavigator;
import com.yy.iheima.contacts.manager.ContactAvatarCache;
import com.yy.iheima.util.PinyinUtil;
import com.yy.iheima.util.StringUtils2;
import com.yy.iheima.util.TraceLogger;
import com.yy.sdk.stat.StatsReporter;
import sg.bigo.xhalolib.sdk.util.AsyncTask;
import sg.bigo.xhalolib.sdk.util.DebugFlags;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.talriria.R;

/**
 * Each SearchItem.type packs three fields: bits 0-2 are the row kind (0 header, 1 result, 2
 * "more"), bits 3-5 the section (0 contacts, 1 groups, 2 chats, 3 calls), and bits 6 and up a
 * subtype. For example 193 = 0b11000001 decodes to a contacts result of subtype 3, and 74 =
 * 0b1001010 decodes to a groups "more" row.
 */
public class BriefSearchActivity extends SearchBaseActivity implements ItemActionListener {

    /**
     * Created in initViews; it receives the whole result list through setData and the list's
     * scroll state.
     */
    private BriefSearchAdapter adapter;
    /**
     * Visible only while the query is empty; hidden as soon as a non-empty query's results arrive.
     */
    private View tutorialView;
    /**
     * The latest search task, kept so that the next keystroke can cancel it before starting
     * another.
     */
    private SearchTask queryTask;
    /**
     * Stays null until a contact "add" row or a public-account row is tapped, so the lifecycle
     * hooks must check it for null.
     */
    private ExposureTracker exposureTracker;

    @Override
    public boolean onItemLongClick(View view, Object item) {
        // Long presses go to handleItemLongPress; the cast assumes the adapter only ever passes
        // SearchItem rows.
        return handleItemLongPress(view, (SearchItem) item);
    }

    @Override
    public void onItemClick(View v, Object item) {
        // The adapter's click callback goes to handleItemAction (profile shortcut), not to
        // handleItemClick; keep this mapping in mind when changing either handler.
        handleItemAction(v, (SearchItem) item);
    }

    @Override
    public void onItemTap(View v, Object item) {
        // The tap callback goes to handleItemClick, which does the main navigation for every
        // section.
        handleItemClick(v, (SearchItem) item);
    }

    @Override
    protected void initViews() {
        ((ViewStub) findViewById(R.id.search_activity_tutorial_viewstub)).inflate();
        // The stub has to be inflated first; only after that does the tutorial view exist to be
        // found by its own id.
        tutorialView = findViewById(R.id.search_activity_tutorial);
        tutorialView.setOnTouchListener(new SearchTouchListener(this));

        adapter = new BriefSearchAdapter(this);
        // Registering the activity as listener routes every row click, tap and long press back
        // through the three callbacks above.
        adapter.setOnItemActionListener(this);
        listView.setAdapter(adapter);
    }

    @Override
    public void onSearchTextChanged(String text) {
        // Cancel the in-flight query before starting or clearing, so an older search is not left
        // running alongside the new one.
        if (queryTask != null && queryTask.isRunning()) {
            queryTask.cancel(true);
        }
        // Whitespace-only input counts as empty: for "  " the list is cleared and searchText
        // becomes "", so a late onPostExecute also lands in its tutorial branch.
        if (text == null || text.trim().length() == 0) {
            adapter.clear();
            emptyView.setVisibility(View.GONE);
            searchText = "";
            tutorialView.setVisibility(View.VISIBLE);
        } else {
            // Stored untrimmed; the SQL patterns use it as typed, and only the contact keyword
            // comparison trims it.
            searchText = text;
            queryTask = new SearchTask();
            queryTask.execute(new Void[0]);
        }
    }

    public void handleItemClick(View v, SearchItem item) {
        // Section field, bits 3-5: e.g. a call result 89 = 0b1011001 gives 89 >> 3 = 11 and 11 & 7
        // = 3, the calls section. Header rows also land here and fall through to a handler whose
        // switch ignores action 0.
        int category = item.type >> 3 & 0x07;
        switch (category) {

        case 0:
            openContactSection(item);
            break;
        case 1:
            openGroupSection(item);
            break;
        case 2:
            openChatSection(item);
            break;
        case 3:
            openCallSection(item);
            break;
        default:
            break;
        }
    }

    public void handleItemAction(View v, SearchItem item) {
        // Only chat rows react: the profile shown is for the uid derived from the row's chat id.
        int category = item.type >> 3 & 0x07;
        switch (category) {

        case 2:
            ContactNavigator.showUserProfile(this,
                    ChatHelper.getUidFromChatId(((ChatMessageItem) item).chatInfo.chatId));
            break;
        default:
            break;
        }
    }

    public boolean handleItemLongPress(View v, SearchItem item) {
        int category = item.type >> 3 & 0x07;
        // Row-kind field; together with category 3 it selects call-log results (type 89) only.
        int action = item.type & 0x07;
        if (category == 3 && action == 1) {
            startVideoCall((CallLogItem) item);
        }
        // Returns true for every row, so a long press is always consumed even when nothing
        // happens.
        return true;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // The adapter gets the scroll state, while onScroll does nothing because results are never
        // paged.
        adapter.setScrollState(scrollState);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    /**
     * Background query for the current searchText. It fills one list with sections in a fixed
     * order, contacts, groups, chats, calls, and each section adds at most a header, three results
     * and a "more" row plus its own extra rows.
     */
    private class SearchTask extends AsyncTask<Void, Integer, List<SearchItem>> {

        /**
         * Marks elapsed time after each section query so the trace shows which section is slow.
         */
        private TraceLogger logger = new TraceLogger("BriefSearchActivity", "QueryTask");

        @Override
        protected List<SearchItem> doInBackground(Void... params) {
            // The single output list; each helper appends its section to it, so the call order
            // below is the on-screen order.
            List<SearchItem> cursors = new ArrayList<SearchItem>();
            String pinyin = searchText;
            // LIKE pattern already quoted and escaped for SQL, e.g. "ab" becomes '%ab%' including
            // the quotes.
            String matchText = DatabaseUtils.sqlEscapeString("%" + searchText + "%");
            String pristineSearchText = searchText;

            // For text without Chinese characters the pinyin pattern gets a leading dash: "ab"
            // becomes '%-ab%', while "张" keeps '%张%', the same as matchText.
            if (!StringUtils2.containsChinese(pinyin)) {
                pristineSearchText = "-" + pristineSearchText;
            }

            pinyin = DatabaseUtils.sqlEscapeString("%" + pristineSearchText + "%");
            // The helper has to be initialised with a context before getDatabase is called.
            DatabaseHelper.init(BriefSearchActivity.this);
            SQLiteDatabase db = DatabaseHelper.getDatabase();

            String myphone = ContactAvatarCache.getInstance().getMyPhone();
            // With no known own phone, an SQL empty-string literal is substituted so the "<> %3$s"
            // exclusion still forms valid SQL.
            if (myphone == null) {
                myphone = "''";
            }

            long start = SystemClock.uptimeMillis();
            logger.start();
            // The order of these calls fixes the order of the sections in the result list.
            queryContacts(cursors, db, myphone, pinyin, matchText);
            logger.mark("queryContact");
            queryGroups(cursors, db, myphone, pinyin, matchText);
            logger.mark("queryGroup");
            queryChats(cursors, db);
            logger.mark("queryChat");
            queryCalls(cursors, db, myphone, pinyin, matchText);
            logger.mark("queryCall");
            logger.finish();

            // Timing statistics are reported only in non-release builds.
            if (!DebugFlags.isRelease) {
                StatsReporter.getInstance().report("概要搜索全部", cursors.size(), SystemClock.uptimeMillis() - start);
            }

            return cursors;
        }

        private void queryContacts(List<SearchItem> cursors, SQLiteDatabase db, String myphone, String pinyin,
                String matchText) {
            // Returns without adding anything if the list or database is missing or the pattern is
            // empty.
            if (cursors == null || db == null || TextUtils.isEmpty(matchText))
                return;

            int count = 0;

            long start = SystemClock.uptimeMillis();
            // Three SELECTs joined by UNION ALL: phonebook rows that are their contact's primary
            // data row; phonebook rows with no primary data row, one per contact_id; and app
            // friends (friend = 1, not blocked) whose phone has no phonebook row. Every part
            // excludes the user's own phone. match_type ranks the field that matched (1 remark up
            // to 18 post), and the ORDER BY puts phonebook rows (type 65) before friend-only rows
            // (type 193). LIMIT 4 fetches one row beyond the three shown, so a "more" row can be
            // decided.
            String sql = String.format("SELECT t1._id AS _id, coalesce(t1.uid, t2.uid) AS uid, t1.contact_id AS contact_id,  t1.lookup_key AS lookup_key, t1.phone AS phone,  t1.name AS name, t2.name AS user_name, t1.format_phone AS phones,  (case when t2.head_icon_url is null then '#' else t2.head_icon_url end) AS head_icon_url, (case when t2.gender is null then '#' else t2.gender end ) AS gender, t1.company AS p_company, t2.company AS u_company, t2.remark AS remark,  t1.search_pinyin AS search_pinyin, t1.pinyin2 AS pinyin2, t2.search_remark_pinyin AS search_remark_pinyin,  t2.remark_pinyin2 AS remark_pinyin2, t2.huanju_id AS huanju_id, t1.position AS p_title, t2.post AS u_title,  t2.search_pinyin AS user_name_search_pinyin, t2.pinyin2 AS user_name_pinyin2, 65 AS type, ( CASE  WHEN t1.name LIKE %1$s THEN 2 WHEN t1.search_pinyin LIKE %2s THEN 6 WHEN t1.pinyin2 LIKE %1$s THEN 9 WHEN (t1.phone LIKE %1$s AND (t2.type is null OR t2.type <> 1)) THEN 14 WHEN t1.company LIKE %1$s THEN 15 WHEN t1.position LIKE %1$s THEN 17 WHEN t2.name LIKE %1$s THEN 3 WHEN t2.search_pinyin LIKE %2$s THEN 7 WHEN t2.pinyin2 LIKE %1$s THEN 10 WHEN t2.remark LIKE %1$s THEN 1 WHEN t2.search_remark_pinyin LIKE %2$s THEN 5 WHEN t2.remark_pinyin2 LIKE %1$s THEN 8 WHEN t2.huanju_id LIKE %1$s THEN 4 WHEN t2.company LIKE %1$s THEN 16 WHEN t2.post LIKE %1$s THEN 18 END ) AS match_type,  t2.vip AS vip, t2.vip_expire_date  FROM sub_phonebook AS t1 LEFT JOIN contacts_info AS t2 ON t1.format_phone = t2.phone WHERE  t1.raw_contact_id = t1.linked_raw_contact_id AND  t1.linked_primary_data_id = t1.data_id AND  t1.format_phone <> %3$s AND ( t1.name LIKE %1$s OR  t1.search_pinyin LIKE %2$s OR  t1.pinyin2 LIKE %1$s OR  (t1.phone LIKE %1$s AND (t2.type is null OR t2.type <> 1)) OR  t1.company LIKE %1$s OR  t1.position LIKE %1$s OR  t2.name LIKE %1$s OR  t2.search_pinyin LIKE %2$s OR  t2.pinyin2 LIKE %1$s OR  t2.remark LIKE %1$s OR  t2.search_remark_pinyin LIKE %2$s OR  t2.remark_pinyin2 LIKE %1$s OR  t2.huanju_id LIKE %1$s OR  t2.company LIKE %1$s OR  t2.post LIKE %1$s)  UNION ALL  SELECT t1._id AS _id, coalesce(t1.uid, t2.uid) AS uid, t1.contact_id AS contact_id,  t1.lookup_key AS lookup_key, t1.phone AS phone,  t1.name AS name, t2.name AS user_name, t1.format_phone AS phones,  (case when t2.head_icon_url is null then '#' else t2.head_icon_url end) AS head_icon_url, (case when t2.gender is null then '#' else t2.gender end ) AS gender, t1.company AS p_company, t2.company AS u_company, t2.remark AS remark,  t1.search_pinyin AS search_pinyin, t1.pinyin2 AS pinyin2, t2.search_remark_pinyin AS search_remark_pinyin,  t2.remark_pinyin2 AS remark_pinyin2, t2.huanju_id AS huanju_id, t1.position AS p_title, t2.post AS u_title,  t2.search_pinyin AS user_name_search_pinyin, t2.pinyin2 AS user_name_pinyin2, 65 AS type, ( CASE  WHEN t1.name LIKE %1$s THEN 2 WHEN t1.search_pinyin LIKE %2s THEN 6 WHEN t1.pinyin2 LIKE %1$s THEN 9 WHEN (t1.phone LIKE %1$s AND (t2.type is null OR t2.type <> 1)) THEN 14 WHEN t1.company LIKE %1$s THEN 15 WHEN t1.position LIKE %1$s THEN 17 WHEN t2.name LIKE %1$s THEN 3 WHEN t2.search_pinyin LIKE %2$s THEN 7 WHEN t2.pinyin2 LIKE %1$s THEN 10 WHEN t2.remark LIKE %1$s THEN 1 WHEN t2.search_remark_pinyin LIKE %2$s THEN 5 WHEN t2.remark_pinyin2 LIKE %1$s THEN 8 WHEN t2.huanju_id LIKE %1$s THEN 4 WHEN t2.company LIKE %1$s THEN 16 WHEN t2.post LIKE %1$s THEN 18 END ) AS match_type, t2.vip AS vip, t2.vip_expire_date AS expire_date  FROM sub_phonebook AS t1 LEFT JOIN contacts_info AS t2 ON t1.format_phone = t2.phone WHERE  t1.raw_contact_id = t1.linked_raw_contact_id AND  t1.linked_primary_data_id IS null AND  t1.format_phone <> %3$s AND ( t1.name LIKE %1$s OR  t1.search_pinyin LIKE %2$s OR  t1.pinyin2 LIKE %1$s OR  (t1.phone LIKE %1$s AND (t2.type is null OR t2.type <> 1)) OR  t1.company LIKE %1$s OR  t1.position LIKE %1$s OR  t2.name LIKE %1$s OR  t2.search_pinyin LIKE %2$s OR  t2.pinyin2 LIKE %1$s OR  t2.remark LIKE %1$s OR  t2.search_remark_pinyin LIKE %2$s OR  t2.remark_pinyin2 LIKE %1$s OR  t2.huanju_id LIKE %1$s OR  t2.company LIKE %1$s OR  t2.post LIKE %1$s)  GROUP BY contact_id  UNION ALL  SELECT t1._id AS _id, t1.uid AS uid, 0 AS contact_id, null AS lookup_key, t1.phone AS phone,  null AS name, t1.name AS user_name, null AS phones,  t1.head_icon_url AS head_icon_url, t1.gender AS gender, null AS p_company, t1.company AS u_company, t1.remark AS remark, null AS search_pinyin,  null AS pinyin2, t1.search_remark_pinyin AS search_remark_pinyin, t1.remark_pinyin2 AS remark_pinyin2,  t1.huanju_id AS huanju_id, null AS p_title, t1.post AS u_title,  t1.search_pinyin AS user_name_search_pinyin, t1.pinyin2 AS user_name_pinyin2, 193 AS type, ( CASE  WHEN t1.remark LIKE %1$s THEN 1 WHEN t1.name LIKE %1$s THEN 3 WHEN t1.search_remark_pinyin LIKE %2$s THEN 5 WHEN t1.search_pinyin LIKE %2$s THEN 7 WHEN t1.remark_pinyin2 LIKE %1$s THEN 8 WHEN t1.pinyin2 LIKE %1$s THEN 10 WHEN ( t1.phone LIKE %1$s AND t1.show_phone = 1 AND (t1.type is null OR t1.type <> 1)) THEN 14 WHEN t1.huanju_id LIKE %1$s THEN 4 WHEN t1.company LIKE %1$s THEN 16 WHEN t1.post LIKE %1$s THEN 18 END ) AS match_type, t1.vip AS vip, t1.vip_expire_date AS expire_date  FROM contacts_info AS t1 WHERE t1.friend = 1 AND NOT EXISTS (SELECT * FROM sub_phonebook AS t2 WHERE t2.raw_contact_id = linked_raw_contact_id AND t1.phone = t2.format_phone) AND t1.blocked = 0 AND  t1.phone <> %3$s AND (  t1.remark LIKE %1$s OR  t1.name LIKE %1$s OR  t1.search_remark_pinyin LIKE %2$s OR  t1.search_pinyin LIKE %2$s OR  t1.remark_pinyin2 LIKE %1$s OR  t1.pinyin2 LIKE %1$s OR  ( t1.phone LIKE %1$s AND t1.show_phone = 1 AND (t1.type is null OR t1.type <> 1)) OR  t1.company LIKE %1$s OR  t1.huanju_id LIKE %1$s OR  t1.post LIKE %1$s  )  ORDER BY type, match_type LIMIT 4 ",
                    matchText, pinyin, matchText, matchText, matchText, matchText, matchText, pinyin, matchText,
                    matchText, pinyin, matchText, matchText, matchText, matchText, myphone, matchText, pinyin,
                    matchText, matchText, matchText, matchText, matchText, pinyin, matchText, matchText, pinyin,
                    matchText, matchText, matchText, matchText, matchText, matchText, pinyin, pinyin, matchText,
                    matchText, matchText, matchText, matchText, matchText, matchText, pinyin, matchText, matchText,
                    matchText, matchText, myphone, matchText, pinyin, matchText, matchText, matchText, matchText,
                    myphone, matchText, matchText, pinyin, pinyin, matchText, matchText, matchText, matchText,
                    matchText, matchText);
            // The query text uses only positional or bare specifiers that resolve to the first
            // three format arguments (matchText, pinyin, myphone); String.format ignores surplus
            // arguments.
            Cursor cursor = db.rawQuery(sql, null);

            // The "add" row (type 129) is offered unless a hit's name or phone equals the typed
            // text, or the text contains Chinese.
            boolean showAddItem = true;
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    // The section header (64) is added only when at least one row came back.
                    SearchItem header = new SearchItem();
                    header.type = 64;
                    cursors.add(header);

                    do {
                        ContactSearchItem item = new ContactSearchItem(cursor);
                        if (searchText != null) {
                            // Compared trimmed and lower-cased: typing " Bob " hides the add row
                            // when a contact is named "bob".
                            item.keyword = searchText.trim().toLowerCase();
                            // if the contact equals the search text, the "+" item
                            // should not be shown
                            if (item.name != null && item.keyword.equals(item.name.trim().toLowerCase())) {
                                showAddItem = false;
                            }
                            if (item.phone != null && item.keyword.equals(item.phone.trim().toLowerCase())) {
                                showAddItem = false;
                            }
                        }
                        cursors.add(item);

                        count++;
                        // Stops after three results; the cursor stays on the third row, so the
                        // moveToNext check further down tests for a fourth.
                        if (count >= 3) {
                            break;
                        }
                    } while (cursor.moveToNext());

                    // Text with Chinese characters never gets the add row, even when no exact
                    // match was found.
                    if (showAddItem && StringUtils2.containsChinese(searchText)) {
                        showAddItem = false;
                    }
                } else {
                    // With no hits, Latin or digit text still gets a header so the add row has a
                    // section to sit under; Chinese text adds nothing at all.
                    if (!StringUtils2.containsChinese(searchText)) {
                        SearchItem empty = new SearchItem();
                        empty.type = 64;
                        cursors.add(empty);
                    } else {
                        showAddItem = false;
                    }
                }

                // The add row goes after the results and before the "more" row, e.g. "abc" with
                // two hits gives header, two contacts, add row.
                if (showAddItem) {
                    SearchItem item = new SearchItem();
                    item.type = 129;
                    item.keyword = searchText;
                    cursors.add(item);
                }

                // "More" (66) appears only when exactly three rows were shown and a fourth exists;
                // count is 0 on the no-hit path, so no cursor move happens there.
                if (count >= 3 && cursor.moveToNext()) {
                    SearchItem more = new SearchItem();
                    more.type = 66;
                    cursors.add(more);
                }

                cursor.close();
            }

            if (!DebugFlags.isRelease) {
                StatsReporter.getInstance().report("概要搜索联系人", count, SystemClock.uptimeMillis() - start);
            }
        }

        private void queryGroups(List<SearchItem> cursors, SQLiteDatabase db, String myphone, String pinyin,
                String matchText) {
            // Same guard as the contacts query; nothing is appended when it fails.
            if (cursors == null || db == null || TextUtils.isEmpty(matchText))
                return;

            String nicknamePrefix = DatabaseUtils.sqlEscapeString(ChatNameUtils.defaultNamePrefix + "%");
            String optionalNicknamePrefix = DatabaseUtils.sqlEscapeString("-" + ChatNameUtils.defaultNamePrefix + "%");

            long start = SystemClock.uptimeMillis();
            // A group matches on its own name only when the name doesn't start with the default
            // prefix, or when it does and the default display name contains the text; the pinyin
            // columns follow the same rule. Members' remarks, names and ids also match, and a
            // public id matches only when publicid > 0 and search = 0. GROUP BY groupid returns
            // one row per group, and members holds its member count.
            String sql = String.format(" SELECT t1._id, t1.groupid AS groupid, t3.name AS group_name, t3.pinyin1 AS group_pinyin1,  t3.pinyin2 AS group_pinyin2, t3.search_pinyin AS group_search_pinyin, t1.uid AS uid, t1.huanju_id AS huanju_id, t1.remark AS user_group_remark,  t1.remark_pinyin1 AS user_group_remark_pinyin1, t1.remark_pinyin2 AS user_group_remark_pinyin2, t1.search_remark_pinyin AS user_group_search_remark_pinyin,  t2.remark AS user_remark, t2.remark_pinyin1 AS user_remark_pinyin1, t2.remark_pinyin2 AS user_remark_pinyin2, t2.search_remark_pinyin AS user_search_remark_pinyin,  t2.name AS user_name, t2.pinyin1 AS user_name_pinyin1, t2.pinyin2 AS user_name_pinyin2,  t2.search_pinyin AS user_search_pinyin, t3.timestamp AS timestamp, 73 AS type, ( CASE  WHEN (t3.name LIKE %s AND t3.name NOT LIKE %s) OR (t3.name LIKE %s AND t3.default_display_name LIKE %s) THEN 20 WHEN (t3.search_pinyin LIKE %s AND t3.search_pinyin NOT LIKE %s) OR (t3.search_pinyin LIKE %s AND t3.default_display_search_pinyin LIKE %s) THEN 21 WHEN (t3.pinyin2 LIKE %s AND t3.pinyin2 NOT LIKE %s) OR (t3.pinyin2 LIKE %s AND t3.default_display_pinyin2 LIKE %s) THEN 22 WHEN t1.remark LIKE %s THEN 23 WHEN t1.search_remark_pinyin LIKE %s THEN 24 WHEN t1.remark_pinyin2 LIKE %s THEN 25 WHEN (t3.publicid LIKE %s AND t3.publicid > 0 AND t3.search = 0) THEN 26 WHEN t1.huanju_id LIKE %s THEN 4 WHEN t2.remark LIKE %s THEN 1 WHEN t2.search_remark_pinyin LIKE %s THEN 5 WHEN t2.remark_pinyin2 LIKE %s THEN 8 WHEN t2.name LIKE %s THEN 3 WHEN t2.search_pinyin LIKE %s THEN 7 WHEN t2.pinyin2 LIKE %s THEN 10 END ) AS match_type,  t3.default_display_name as default_display_name, t3.default_display_pinyin1 as default_display_pinyin1, t3.default_display_pinyin2 as default_display_pinyin2, t3.default_display_search_pinyin as default_display_search_pinyin, t3.publicid as publicid, t4.members  FROM group_member AS t1  LEFT JOIN contacts_info AS t2 ON t1.uid = t2.uid LEFT JOIN def_groups AS t3 ON t1.groupid = t3.sid  LEFT JOIN ( SELECT count(*) AS members, t5.groupid AS groupid FROM group_member AS t5 GROUP BY t5.groupid ) AS t4 ON t1.groupid = t4.groupid  WHERE (t3.name LIKE %s AND t3.name NOT LIKE %s)  OR (t3.name LIKE %s AND t3.default_display_name LIKE %s)  OR (t3.search_pinyin LIKE %s AND t3.search_pinyin NOT LIKE %s)  OR (t3.search_pinyin LIKE %s AND t3.default_display_search_pinyin LIKE %s)  OR (t3.pinyin2 LIKE %s AND t3.pinyin2 NOT LIKE %s) OR (t3.pinyin2 LIKE %s AND t3.default_display_pinyin2 LIKE %s)  OR t1.remark LIKE %s  OR t1.search_remark_pinyin LIKE %s OR t1.remark_pinyin2 LIKE %s  OR (t3.publicid LIKE %s AND t3.publicid > 0 AND t3.search = 0)  OR t1.huanju_id LIKE %s  OR t2.remark LIKE %s OR t2.search_remark_pinyin LIKE %s OR t2.remark_pinyin2 LIKE %s  OR t2.name LIKE %s OR t2.search_pinyin LIKE %s OR t2.pinyin2 LIKE %s GROUP BY t1.groupid  LIMIT 4 ",
                    matchText, nicknamePrefix, nicknamePrefix, matchText, pinyin, optionalNicknamePrefix,
                    optionalNicknamePrefix, pinyin, matchText, nicknamePrefix, nicknamePrefix, matchText, matchText,
                    pinyin, matchText, matchText, matchText, matchText, pinyin, matchText, matchText, pinyin,
                    matchText, matchText, nicknamePrefix, nicknamePrefix, matchText, pinyin, optionalNicknamePrefix,
                    optionalNicknamePrefix, pinyin, matchText, nicknamePrefix, nicknamePrefix, matchText, matchText,
                    pinyin, matchText, matchText, matchText, matchText, pinyin, matchText, matchText, pinyin,
                    matchText);
            // Every placeholder here is a bare sequential %s, so the argument list must follow the
            // placeholders one for one: 23 for the CASE, then the same 23 again for the WHERE.
            Cursor cursor = db.rawQuery(sql, null);
            int count = 0;
            boolean publicAccountMatched = false;
            // The section is built in a local list so the public-account row can be inserted
            // before the "more" row before everything is appended.
            List<SearchItem> list = new ArrayList<SearchItem>();
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    SearchItem header = new SearchItem();
                    header.type = 72;
                    list.add(header);

                    do {
                        GroupSearchItem item = new GroupSearchItem(BriefSearchActivity.this, cursor);
                        item.keyword = searchText;
                        // match type 26: matched by public account id
                        if (item.matchType == 26 && searchText.equals(String.valueOf(item.publicId))) {
                            publicAccountMatched = true;
                        }
                        list.add(item);
                        count++;
                        if (count >= 3)
                            break;
                    } while (cursor.moveToNext());

                    // Groups "more" row (74), added only when a fourth group exists beyond the
                    // three shown.
                    if (count >= 3 && cursor.moveToNext()) {
                        SearchItem more = new SearchItem();
                        more.type = 74;
                        list.add(more);
                    }
                }

                cursor.close();
            }

            // All-digit text, when no exact public account was found, gets a lookup row (137);
            // e.g. "10086" with two group hits gives header, two groups, lookup row. Text with
            // spaces is not digits-only and gets none.
            if (TextUtils.isDigitsOnly(searchText) && !publicAccountMatched) {
                if (list.isEmpty()) {
                    SearchItem header = new SearchItem();
                    // With no group hits, the lookup row needs its own section header.
                    header.type = 72;
                    list.add(header);
                    SearchItem item = new SearchItem();
                    item.keyword = searchText;
                    item.type = 137;
                    list.add(item);
                } else {
                    SearchItem item = new SearchItem();
                    item.keyword = searchText;
                    item.type = 137;
                    // Keeps "more" as the last row of the section by inserting the lookup row just
                    // before it.
                    if (list.get(list.size() - 1).type == 74) {
                        list.add(list.size() - 1, item);
                    } else {
                        list.add(item);
                    }
                }
            }

            if (!DebugFlags.isRelease) {
                StatsReporter.getInstance().report("概要搜索群组", count, SystemClock.uptimeMillis() - start);
            }

            cursors.addAll(list);
        }

        private void queryChats(List<SearchItem> cursors, SQLiteDatabase db) {
            // Chats match on the normalised text through the full-text MATCH operator, not on the
            // LIKE patterns used by the other sections.
            String pinyin = PinyinUtil.normalize(searchText);
            if (cursors == null || db == null || TextUtils.isEmpty(pinyin)) {
                return;
            }

            int count = 0;
            StringBuilder blockChatIds = new StringBuilder();
            // Each blocked chat id adds an "AND t1.chat_id <> id" clause, appended right after the
            // MATCH condition in the WHERE.
            int[] blockIds = ChatBlockList.getBlockedChatIds();
            if (blockIds != null) {
                for (int id : blockIds) {
                    blockChatIds.append(" AND ").append("t1.chat_id").append(" <> ").append(id);
                }
            }

            String matchText = MatchPatternBuilder.build(pinyin);

            long start = SystemClock.uptimeMillis();
            // One row per chat, newest first; count is the number of matching messages in that
            // chat, which later decides whether a tap opens the message or a per-chat list.
            String sql = String.format("SELECT t1._id, t1.content, t1.search, t4.chat_name, t1.chat_id, t1.uid,  t1.type as tableType, t1.time, 81 as type, count(t1.chat_id) AS count, t2.remark as remark, t2.name as username, t3.name as contactname  FROM search_messages as t1  LEFT JOIN contacts_info as t2 ON t2.uid = t1.uid  LEFT JOIN sub_phonebook as t3 ON t2.phone = t3.format_phone  LEFT JOIN chats as t4 ON t1.chat_id = t4.chat_id  WHERE t1.search MATCH %s %s GROUP BY t1.chat_id ORDER BY t1.time DESC LIMIT 4 ",
                    DatabaseUtils.sqlEscapeString(matchText), blockChatIds);
            Cursor cursor = db.rawQuery(sql, null);
            List<SearchItem> list = new ArrayList<SearchItem>();
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    SearchItem header = new SearchItem();
                    header.type = 80;
                    list.add(header);

                    do {
                        ChatMessageItem item = new ChatMessageItem(cursor);
                        item.keyword = searchText;
                        list.add(item);
                        count++;
                        if (count >= 3)
                            break;
                    } while (cursor.moveToNext());

                    // Chats "more" row (82), added only when a fourth chat exists beyond the three
                    // shown.
                    if (count >= 3 && cursor.moveToNext()) {
                        SearchItem more = new SearchItem();
                        more.type = 82;
                        list.add(more);
                    }
                }

                cursor.close();
            }

            if (!DebugFlags.isRelease) {
                StatsReporter.getInstance().report("概要搜索聊天记录", count, SystemClock.uptimeMillis() - start);
            }

            // The chat section comes after groups and before calls in the combined list.
            cursors.addAll(list);
        }

        private void queryCalls(List<SearchItem> cursors, SQLiteDatabase db, String myphone, String pinyin,
                String matchText) {
            // Same guard as the other LIKE-based sections.
            if (cursors == null || db == null || TextUtils.isEmpty(matchText))
                return;

            int count = 0;

            long start = SystemClock.uptimeMillis();
            // The first SELECT keeps only each number's or uid's latest call (t1.date equals the
            // max date), joined to app user and phonebook data. The second covers calls from
            // numbers not in contacts_info, where a number hit ranks 19 instead of 14. UNION drops
            // duplicate rows, the outer GROUP BY leaves one row per cb_phone, and LIMIT 4 fetches
            // one row beyond the three shown. Placeholders are sequential %s again: 16 + 17 for
            // the first part and 6 + 6 for the second, 45 arguments in total.
            String sql = String.format("SELECT *  FROM (  select t1._id AS _id, t3.uid AS uid, t2.contact_id AS contact_id, t2.name AS phone_name, t3.name AS user_name,  t2.pinyin2 AS p_pinyin2, t3.pinyin2 AS u_pinyin2, t3.remark AS remark, t3.remark_pinyin2 AS remark_pinyin2, t3.head_icon_url AS head_icon_url,  (CASE WHEN t1.cb_format_phone is null then t3.phone else t1.cb_format_phone end) AS cb_phone, t3.gender AS gender, t3.huanju_id AS huanju_id, t2.company AS p_company, t3.company AS u_company, t2.position AS p_position, t3.post AS u_position, t1.type AS call_type,  t1.direction AS direction, t1.duration AS duration, t1.date AS date, t1.end_reason,  t1.cb_bill_id AS bill_id, t1.chat_id AS chat_id, t1.seq, t1.network, t1.traffic_stat,t1.is_read, t4.phone_count, 89 AS type, (CASE  WHEN t2.name LIKE %s THEN 2 WHEN t2.search_pinyin LIKE %s THEN 6 WHEN t2.pinyin2 LIKE %s THEN 9 WHEN t3.name LIKE %s THEN 3 WHEN t3.search_pinyin LIKE %s THEN 7 WHEN t3.pinyin2 LIKE %s THEN 10 WHEN t3.remark LIKE %s THEN 1 WHEN t3.search_remark_pinyin LIKE %s THEN 5 WHEN t3.remark_pinyin2 LIKE %s THEN 8 WHEN t3.huanju_id LIKE %s THEN 4 WHEN t1.cb_format_phone LIKE %s THEN 14 WHEN t2.company LIKE %s THEN 15 WHEN t2.position LIKE %s THEN 17 WHEN (t3.phone LIKE %s AND t3.show_phone=1) THEN 14 WHEN t3.company LIKE %s THEN 16 WHEN t3.post LIKE %s THEN 18 END) AS match_type, t3.vip AS vip, t3.vip_expire_date AS vip_expire_date FROM calls AS t1 LEFT JOIN contacts_info AS t3 ON (t1.cb_format_phone <> '' and t1.cb_format_phone = t3.phone ) OR t1.uid = t3.uid LEFT JOIN  sub_phonebook AS t2 ON (t3.phone = t2.format_phone) AND t2.raw_contact_id = t2.linked_raw_contact_id  LEFT JOIN (SELECT contact_id, count(format_phone) AS phone_count FROM sub_phonebook GROUP BY contact_id) AS  t4 ON t4.contact_id=t2.contact_id  WHERE t1.date=(SELECT MAX(date) FROM calls AS t5 WHERE (t5.cb_format_phone=t1.cb_format_phone AND t1.cb_format_phone<>'') OR (t5.uid=t1.uid AND t1.uid<>0)) AND   (t2.name LIKE %s OR  t2.search_pinyin LIKE %s OR  t2.pinyin2 LIKE %s OR  t3.name LIKE %s OR  t3.search_pinyin LIKE %s OR  t3.pinyin2 LIKE %s OR  t3.remark LIKE %s OR  t3.search_remark_pinyin LIKE %s OR  t3.remark_pinyin2 LIKE %s OR  t3.huanju_id LIKE %s OR  t3.company LIKE %s OR  t1.cb_format_phone LIKE %s OR  (t3.phone LIKE %s AND t3.show_phone=1) OR  t2.company LIKE %s OR  t2.position LIKE %s OR  t3.company LIKE %s OR  t3.post LIKE %s) GROUP BY cb_phone  UNION  select t1._id AS _id, 0 AS uid, t2.contact_id AS contact_id, t2.name AS phone_name, null AS user_name, t2.pinyin2 AS p_pinyin2, null AS u_pinyin2, null AS remark, null AS remark_pinyin2, null AS head_icon_url,  t1.cb_format_phone AS cb_phone, null AS gender,  null AS huanju_id, t2.company AS p_company, null AS u_company, t2.position AS p_title, null AS u_position, t1.type AS call_type,   t1.direction AS direction, t1.duration AS duration, t1.date AS date, t1.end_reason AS end_reason,  t1.cb_bill_id AS bill_id, t1.chat_id AS chat_id, t1.seq AS seq, t1.network, t1.traffic_stat, t1.is_read, 1 AS phone_count, 89 AS type, ( CASE  WHEN t2.name LIKE %s THEN 2 WHEN t2.search_pinyin LIKE %s THEN 6 WHEN t2.pinyin2 LIKE %s THEN 9 WHEN t1.cb_format_phone LIKE %s THEN 19 WHEN t2.company LIKE %s THEN 15 WHEN t2.position LIKE %s THEN 17 END) AS match_type, 0 AS vip, 0 AS vip_expire_date FROM calls AS t1 LEFT JOIN  sub_phonebook AS t2 ON t1.cb_format_phone=t2.format_phone AND t1.cb_format_phone<>0  WHERE t1.cb_format_phone NOT IN (select phone FROM contacts_info) AND (  t2.name LIKE %s OR  t2.search_pinyin LIKE %s OR  t2.pinyin2 LIKE %s OR  t1.cb_format_phone LIKE %s OR  t2.company LIKE %s OR  t2.position LIKE %s)  GROUP BY cb_phone ) GROUP BY cb_phone ORDER BY date DESC  LIMIT 4 ",
                    matchText, pinyin, matchText, matchText, pinyin, matchText, matchText, pinyin, matchText,
                    matchText, matchText, matchText, matchText, matchText, matchText, matchText, matchText, pinyin,
                    matchText, matchText, pinyin, matchText, matchText, pinyin, matchText, matchText, matchText,
                    matchText, matchText, matchText, matchText, matchText, matchText, matchText, pinyin, matchText,
                    matchText, matchText, matchText, matchText, pinyin, matchText, matchText, matchText, matchText);
            Cursor cursor = db.rawQuery(sql, null);

            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    SearchItem header = new SearchItem();
                    header.type = 88;
                    // Calls header (88), added only when at least one call row came back.
                    cursors.add(header);

                    do {
                        CallLogItem item = new CallLogItem(cursor);
                        item.keyword = searchText;
                        cursors.add(item);

                        count++;
                        if (count >= 3)
                            break;
                    } while (cursor.moveToNext());

                    // Calls "more" row (90), added when a fourth row exists beyond the three
                    // shown.
                    if (count >= 3 && cursor.moveToNext()) {
                        SearchItem more = new SearchItem();
                        more.type = 90;
                        cursors.add(more);
                    }
                }

                cursor.close();
            }

            if (!DebugFlags.isRelease) {
                StatsReporter.getInstance().report("概要搜索通话记录", count, SystemClock.uptimeMillis() - start);
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String getTaskName() {
            // The name this task reports to the AsyncTask base class.
            return "BriefSearchActivity#SearchTask";
        }

        @Override
        protected void onPostExecute(List<SearchItem> result) {
            super.onPostExecute(result);
            // searchText is checked again because it may have been cleared while the query ran; in
            // that case the tutorial is shown instead of stale rows.
            if (TextUtils.isEmpty(searchText)) {
                adapter.clear();
                emptyView.setVisibility(View.GONE);
                tutorialView.setVisibility(View.VISIBLE);
            } else {
                tutorialView.setVisibility(View.GONE);
                // Even with a non-empty query, a result of zero rows shows the empty view; a
                // single header-plus-add row counts as a result.
                if (result != null && result.size() > 0) {
                    emptyView.setVisibility(View.GONE);
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                }
                if (adapter != null) {
                    // The whole list replaces the adapter's data at once; there is no per-section
                    // merging.
                    adapter.setData(result);
                }
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The tracker exists only after its first use, so resume is skipped until then.
        if (exposureTracker != null) {
            exposureTracker.resume();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stopped with the activity, but only if it was ever created.
        if (exposureTracker != null) {
            exposureTracker.stop();
        }
    }

    private void openContactSection(SearchItem item) {
        // Action 2 is the "more" row, action 1 a result or add row; headers (0) do nothing.
        int action = item.type & 0x07;
        switch (action) {
        case 2: {
            Intent intent = new Intent(BriefSearchActivity.this, ContactAndFriendSearchActivity.class);
            intent.putExtra("search_text", searchText);
            startActivity(intent);
            break;
        }
        case 1: {
            // Subtype bits: 1 is a phonebook contact (65), 3 a friend-only user (193), 2 the add
            // row (129).
            int type = item.type >> 6;
            if (type == 1 || type == 3) {
                ContactSearchItem csItem = (ContactSearchItem) item;
                // A known app uid opens the user profile; otherwise the phonebook contact's id,
                // phone and lookup key open the contact profile.
                if (csItem.uid != 0) {
                    ContactNavigator.showUserProfile(this, csItem.uid);
                } else {
                    ContactNavigator.showContactProfile(this, csItem.contactId, csItem.phone, csItem.lookupKey);
                }
            } else if (type == 2) {
                // Created lazily on the first add-row tap and reused afterwards.
                if (exposureTracker == null) {
                    exposureTracker = new ExposureTracker(this);
                }
                // Uses the row's keyword, which holds the untrimmed search text.
                exposureTracker.searchContact(item.keyword);
            }
            break;
        }
        default:
            break;
        }
    }

    private void openGroupSection(SearchItem item) {
        // Same decoding as contacts: 2 opens the full group search, 1 handles group (73) and
        // public-account (137) rows.
        int action = item.type & 0x07;
        switch (action) {
        case 2: {
            Intent intent = new Intent(BriefSearchActivity.this, GroupSearchActivity.class);
            intent.putExtra("search_text", searchText);
            startActivity(intent);
        }
            break;
        case 1: {
            int type = item.type >> 6;
            if (type == 1) {
                GroupSearchItem each = (GroupSearchItem) item;
                // The chat id is derived from both the group id and its timestamp, so both must
                // come from the same row.
                long chatId = ChatHelper.getGroupChatId(each.groupId, each.groupTimestamp);
                Intent intent = new Intent(BriefSearchActivity.this, TimelineActivity.class);
                intent.putExtra("extra_chat_id", chatId);
                intent.putExtra("extra_from_group_chooser", true);
                // Started for a result with request code 1, with a flag marking the group-chooser
                // entry point.
                startActivityForResult(intent, 1);
            } else if (type == 2) {
                if (exposureTracker == null) {
                    exposureTracker = new ExposureTracker(this);
                }
                // Passes the activity's current searchText, not the row's keyword; the two hold
                // the same text when the row was built.
                exposureTracker.searchPublicAccount(searchText);
            }
            break;
        }
        default:
            break;
        }
    }

    private void openChatSection(SearchItem item) {
        int action = item.type & 0x07;
        switch (action) {

        case 2: {
            Intent intent = new Intent(BriefSearchActivity.this, ChatHistorySearchActivity.class);
            intent.putExtra("search_text", searchText);
            startActivity(intent);
            break;
        }
        case 1: {
            ChatMessageItem chat = (ChatMessageItem) item;
            // A chat with one matching message opens that message in the timeline; more than one
            // opens a per-chat list of matches.
            if (chat.count <= 1) {
                Intent intent = new Intent(BriefSearchActivity.this, TimelineActivity.class);
                intent.putExtra("extra_chat_id", chat.chatId);
                intent.putExtra("extra_message_table", chat.messageTable);
                intent.putExtra("extra_message_id", chat.messageId);
                startActivity(intent);
            } else {
                Intent intent = new Intent(BriefSearchActivity.this, ChatDetailSearchActivity.class);
                intent.putExtra("name", chat.chatName);
                intent.putExtra("searchText", searchText);
                intent.putExtra("count", chat.count);
                intent.putExtra("chatId", chat.chatId);
                startActivity(intent);
            }
            break;
        }
        default:
            break;
        }
    }

    private void openCallSection(SearchItem item) {
        int action = item.type & 0x07;
        // "More" opens the full call-log search; a result places a call.
        switch (action) {
        case 2: {
            Intent intent = new Intent(BriefSearchActivity.this, CalllogSearchActivity.class);
            intent.putExtra("search_text", searchText);
            startActivity(intent);
            break;
        }
        case 1: {
            startCall((CallLogItem) item);
            break;
        }
        default:
            break;
        }
    }

    private void startCall(CallLogItem item) {
        // A call row with neither uid nor chat id is a plain phone number, dialled after
        // formatting.
        if (item.uid == 0 && item.chatId == 0) {
            String phone = CallLogActions.formatNumber(this, item.phone);
            CallLogNavigator.dialPhone(this, phone, true);
        } else if (item.uid != 0) {
            // contact
            CallLogNavigator.callUser(this, item.callRecord);
        } else if (item.chatId != 0) {
            CallLogNavigator.callChat(this, item.callRecord);
        }
    }

    private void startVideoCall(CallLogItem item) {
        // Shows an options menu rather than dialling: user options when the user has no phone,
        // contact options otherwise; the flag passed tells whether the row has a chat id.
        if (item.uid != 0) {
            // contact
            if (TextUtils.isEmpty(item.phone)) {
                CallLogActions.showUserOptions(this, item);
            } else {
                CallLogActions.showContactOptions(this, item, item.chatId != 0);
            }
        } else {
            // Rows without a uid get phone-number options, again flagged by whether a chat id is
            // set.
            CallLogActions.showPhoneOptions(this, item, item.chatId != 0);
        }
    }
}
