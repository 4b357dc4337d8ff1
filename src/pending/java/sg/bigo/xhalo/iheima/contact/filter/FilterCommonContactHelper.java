/*
 * Runs free-text searches over the local call database for phone book contacts, chat history and
 * call logs. Each search wraps the key in % wildcards and escapes it into a quoted SQL literal
 * with DatabaseUtils.sqlEscapeString. It then pastes the literal with String.format into every %s
 * of a fixed query, so the argument count must equal the placeholder count exactly. Each search
 * calls CallDatabaseFactory.init before getDatabase, runs the query and reads the rows into a
 * list. Call log rows also pass through readCallLogs, which attaches contact names and head icons,
 * and searchCallLogEntries turns them into display items.
 */
package sg.bigo.xhalo.iheima.contact.filter;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.xhalo.iheima.contact.search.ContactSearchResult;
import sg.bigo.xhalolib.iheima.calllog.CallLogItem;
import sg.bigo.xhalolib.iheima.content.CallRecordUtils;
import sg.bigo.xhalolib.iheima.content.ChatSession;
import sg.bigo.xhalolib.iheima.content.ContactInfoLoader;
import sg.bigo.xhalolib.iheima.content.db.CallDatabaseFactory;
import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;
import sg.bigo.xhalolib.iheima.contacts.phonebook.ContactManager;
import sg.bigo.xhalolib.iheima.datatypes.CallLogEntry;
import sg.bigo.xhalolib.iheima.util.LogUtil;

public class FilterCommonContactHelper {

    public static final String LOG_TAG = "FilterCommonContactHelper";

    /**
     * Searches friends in contacts_info. The CASE ranks each row by the first column that matches,
     * from remark (0) down to company (7), and a phone match counts only when show_phone is 1.
     * Rows sort by that rank, then by pinyin1. There are 17 placeholders: 8 rank patterns, the
     * excluded phone literal, and 8 filter patterns.
     */
    private static final String SEARCH_CONTACTS_SQL
    // @formatter:off
            = " SELECT uid, name, phone, pinyin1, 0 AS blocked, remark, remark_pinyin1, head_icon_url, gender,"
                    + " (CASE WHEN remark LIKE %s THEN 0 WHEN name LIKE %s THEN 1"
                    + " WHEN remark_pinyin1 LIKE %s THEN 2 WHEN pinyin1 LIKE %s THEN 3"
                    + " WHEN remark_pinyin2 LIKE %s THEN 4 WHEN pinyin2 LIKE %s THEN 5"
                    + " WHEN (phone LIKE %s and show_phone=1) THEN 6"
                    + " WHEN company LIKE %s THEN 7 END) AS match_type"
                    + " FROM contacts_info"
                    + " WHERE friend=1 AND phone NOT NULL AND phone <> '0' AND phone <> %s"
                    + " AND friend=1"
                    + " AND (remark LIKE %s OR name LIKE %s OR remark_pinyin1 LIKE %s OR pinyin1 LIKE %s OR remark_pinyin2 LIKE %s OR pinyin2 LIKE %s OR (phone LIKE %s AND show_phone=1)"
                    + " OR company LIKE %s) ORDER BY match_type, pinyin1";
    // @formatter:on

    private static final String SEARCH_PHONEBOOK_SQL = " SELECT t1._id AS _id,"
            + " t1.contact_id AS contact_id, t2.uid AS uid, t1.name AS name,"
            + " (CASE WHEN t2.blocked = 1 THEN 1 ELSE 0 END) AS block,"
            + " NULL AS section_name, 2 AS type,"
            + " t1.pinyin1 AS pinyin, t1.company AS company,"
            + " t1.lookup_key AS lookup_key, group_concat(t1.format_phone) AS phones,"
            + " (CASE WHEN t1.name LIKE %s then 0 WHEN t1.pinyin1 LIKE %s then 1"
            + " WHEN t1.pinyin2 LIKE %s then 2 WHEN t1.phone LIKE %s then 3"
            + " WHEN t1.company LIKE %s then 4"
            + " END) as match_type FROM sub_phonebook AS t1"
            + " LEFT JOIN contacts_info AS t2 ON t2.friend=1 AND t1.format_phone = t2.phone"
            + " WHERE format_phone <> %s"
            + " AND (t1.name LIKE %s OR t1.pinyin1 LIKE %s  OR t1.pinyin2 like %s OR t1.phone like %s OR t1.company like %s) "
            + " AND t1.linked_raw_contact_id = t1.raw_contact_id "
            + " GROUP BY contact_id "
            + " ORDER BY block, match_type, pinyin ";

    /**
     * Finds chats whose contact remark, name, pinyin, visible phone or company, or whose own chat
     * name or pinyin, matches the key. Messages are joined to their chat, to a per-chat count and
     * group_concat of messages with status 8, and to the chat uid's contacts_info row. GROUP BY
     * chat_id yields one row per chat. Rows sort by match_type descending, then msg_top, then
     * newest _id. There are 22 placeholders: 11 in the CASE and 11 in the WHERE, in the same
     * column order.
     */
    private static final String SEARCH_CHAT_SQL = " SELECT"
            + " t1._id,"
            + " t1.chat_id,"
            + " t1.uid,"
            + " t1.seq,"
            + " t1.direction,"
            + " t1.status,"
            + " t1.content,"
            + " t1.shared_2, "
            + " t1.thumb_path,"
            + " t1.time,"
            + " t2.chat_name,"
            + " t2.msg_top,"
            + " t2.new_msg_notify,"
            + " t3.unread,"
            + " t4.phone,"
            + " t3.unread_format_content,"
            + " t4.name,"
            + " t4.remark,"
            + " t4.company, "
            + " (case "
            + " when t4.remark like %s then 0 "
            + " when t4.name like %s then 1 "
            + " when t4.remark_pinyin1 like %s then 2 "
            + " when t4.pinyin1 like %s then 3 "
            + " when t4.remark_pinyin2 like %s then 4 "
            + " when t4.pinyin2 like %s then 5 "
            + " when t2.chat_name like %s then 6 "
            + " when t2.pinyin1 like %s then 7 "
            + " when t2.pinyin2 like %s then 8 "
            + " when (t4.phone like %s and t4.show_phone = 1) then 9 "
            + " when t4.company like %s then 10"
            + " end) as match_type "
            + " FROM messages AS t1 "
            + " LEFT JOIN chats AS t2 "
            + "ON t1.chat_id = t2.chat_id "
            + " LEFT JOIN ("
            + "SELECT "
            + "chat_id, "
            + "COUNT(status) AS unread, "
            + "group_concat(content) as unread_format_content "
            + " FROM messages WHERE status = 8 GROUP BY chat_id "
            + ") AS t3 "
            + "ON t1.chat_id = t3.chat_id "
            + " LEFT JOIN contacts_info as t4 on t2.uid = t4.uid "
            + " where (t4.remark like %s "
            + " or t4.name like %s "
            + " or t4.remark_pinyin1 like %s "
            + " or t4.pinyin1 like %s "
            + " or t4.remark_pinyin2 like %s "
            + " or t4.pinyin2 like %s "
            + " or t2.chat_name like %s "
            + " or t2.pinyin1 like %s "
            + " or t2.pinyin2 like %s "
            + " or (t4.phone like %s and t4.show_phone = 1) "
            + " or t4.company like %s) "
            + " GROUP BY t1.chat_id"
            + " ORDER BY match_type DESC, msg_top DESC, t1._id DESC ";

    /**
     * Unions two call searches, sorted by match_type and then newest date first. The first branch
     * matches calls against contacts_info by uid or by number, giving ranks 0 to 8. Its WHERE
     * tests t5 columns, so a call survives only when its number has a sub_phonebook row whose raw
     * id equals its linked id. The second branch matches phone book entries for calls of type 4 or
     * 3, or of type 2 with uid 0, whose number is not in contacts_info. It keeps only each
     * number's latest call and reuses ranks 1, 3, 5, 6 and 7 so its rows interleave with the first
     * branch. Placeholders total 28: 9+9, then 5+5.
     */
    private static final String SEARCH_CALL_LOG_SQL = " SELECT"
            + " t1._id,"
            + " t1.type,"
            + " t1.direction,"
            + " t1.date,"
            + " t1.duration,"
            + " t1.is_read,"
            + " t1.end_reason, "
            + " t1.uid,"
            + " t1.chat_id,"
            + " t1.seq,"
            + " t1.network,"
            + " t1.traffic_stat,"
            + " t1.cb_bill_id, "
            + " t2.name,"
            + " t2.head_icon_url,"
            + " t2.remark,"
            + " t1.cb_format_phone,"
            + " t2.gender,"
            + " NULL as contact_id, "
            + " NULL as phone_type,"
            + " NULL as phone_type_label,"
            + " NULL as lookup_key, "
            + " (case "
            + " when remark like %s then 0 "
            + " when t2.name like %s then 1 "
            + " when remark_pinyin1 like %s then 2 "
            + " when t2.pinyin1 like %s then 3 "
            + " when remark_pinyin2 like %s then 4 "
            + " when t2.pinyin2 like %s then 5 "
            + " when (t2.phone like %s and t2.show_phone = 1) then 6 "
            + " when t2.company like %s then 7 "
            + " when (t1.cb_format_phone like %s and t2.phone isnull) then 8"
            + " end) as match_type "
            + " FROM calls as t1"
            + " LEFT JOIN contacts_info as t2 ON t1.uid = t2.uid OR t1.cb_format_phone = t2.phone  "
            + " LEFT JOIN sub_phonebook as t5 ON t1.cb_format_phone = t5.format_phone "
            + " WHERE (t1.chat_id !=0 or t1.cb_format_phone IS NOT NULL)"
            + " and t5.raw_contact_id = t5.linked_raw_contact_id "
            + " and (remark like %s "
            + " or t2.name like %s "
            + " or remark_pinyin1 like %s "
            + " or t2.pinyin1 like %s "
            + " or remark_pinyin2 like %s "
            + " or t2.pinyin2 like %s "
            + " or (t2.phone like %s and t2.show_phone = 1) "
            + " or t2.company like %s "
            + " or (t1.cb_format_phone like %s and t2.phone isnull) )"
            + " GROUP BY t1.cb_format_phone "

            + " UNION "

            + " SELECT"
            + " t1._id,"
            + " t1.type,"
            + " t1.direction,"
            + " t1.date,"
            + " t1.duration,"
            + " t1.is_read,"
            + " t1.end_reason, "
            + " t1.uid,"
            + " t1.chat_id,"
            + " t1.seq,"
            + " t1.network,"
            + " t1.traffic_stat,"
            + " t1.cb_bill_id, "
            + " t4.name,"
            + " NULL as head_icon_url,"
            + " NULL as remark,"
            + " t1.cb_format_phone,"
            + " NULL as gender,"
            + " t4.contact_id, "
            + " t4.phone_type,"
            + " t4.phone_type_label,"
            + " t4.lookup_key , "
            + " (case  "
            + " when t4.name like %s then 1 "
            + " when t4.pinyin1 like %s then 3 "
            + " when t4.pinyin2 like %s then 5 "
            + " when t4.phone like %s then 6 "
            + " when t4.company like %s then 7 "
            + " end) as match_type "
            + " FROM calls as t1"
            + " LEFT JOIN sub_phonebook as t4 "
            + " ON t4.format_phone = t1.cb_format_phone "
            + " WHERE (t1.type = 4 OR t1.type = 3 OR (t1.type = 2 AND t1.uid = 0 )) "
            + " AND t4.raw_contact_id = t4.linked_raw_contact_id "
            + " AND t1.cb_format_phone not in (SELECT phone from contacts_info) "
            + " AND t1.date = (SELECT MAX(date) from calls t6 WHERE t1.cb_format_phone = t6.cb_format_phone) "
            + " and (  t4.name like %s "
            + " or t4.pinyin1 like %s "
            + " or t4.pinyin2 like %s "
            + " or t4.phone like %s "
            + " or t4.company like %s) "
            + " GROUP BY t1.cb_format_phone "
            + " ORDER BY match_type, date DESC";

    /**
     * Returns phone book entries matching the key, one per contact_id, with all matching formatted
     * numbers joined into phones. Each entry is left-joined to a friend in contacts_info with the
     * same number, which supplies its uid and block flag. Only rows whose raw contact id equals
     * the linked one count, and the user's own number is excluded. Blocked entries sort last, then
     * rows sort by match rank (name, pinyin1, pinyin2, phone, company) and pinyin.
     */
    public static List<ContactSearchResult> searchPhoneBookContacts(Context context, String key) {

        String selfPhone = ContactManager.getInstance().getSelfPhone();
        // selfPhone is pasted into the SQL as a quoted literal. The null fallback is therefore a
        // quoted literal too, so the WHERE clause still parses.
        if (selfPhone == null) {
            selfPhone = "''";
        } else {
            selfPhone = DatabaseUtils.sqlEscapeString(selfPhone);
        }

        // For the key ab this yields %ab% and then the literal '%ab%', with any single quote
        // inside doubled. A % or _ typed by the user stays a LIKE wildcard.
        key = "%" + key + "%";
        key = DatabaseUtils.sqlEscapeString(key);

        // Argument order follows the query: five rank patterns, the self-phone literal for
        // format_phone, then five filter patterns, 11 in all.
        String sql = String.format(SEARCH_PHONEBOOK_SQL, key, key, key, key, key, selfPhone, key,
                key, key, key, key);
        LogUtil.debug(LOG_TAG, "talriria_search phone book contact:" + sql);

        // The factory is initialized with the context right before getDatabase; each search method
        // does this itself.
        CallDatabaseFactory.init(context);

        Cursor cursor = CallDatabaseFactory.getDatabase().rawQuery(sql, null);

        // The list is sized to the row count, and each row becomes one ContactSearchResult in
        // query order.
        List<ContactSearchResult> result = new ArrayList<ContactSearchResult>(cursor.getCount());
        while (cursor.moveToNext()) {
            result.add(new ContactSearchResult(cursor));
        }
        cursor.close();

        LogUtil.debug(LOG_TAG, "talriria_search phone book contact result size:" + result.size());

        if (cursor != null) {
            cursor.close();
        }
        return result;
    }

    /**
     * Returns one ChatSession per chat matching the key, in the order SEARCH_CHAT_SQL sorts them.
     * An empty list means no chat matched.
     */
    public static List<ChatSession> searchChatHistory(Context context, final String key) {

        String selfPhone = ContactManager.getInstance().getSelfPhone();
        if (selfPhone == null) {
        }

        String key1 = "%" + key + "%";
        key1 = DatabaseUtils.sqlEscapeString(key1);

        // All 22 placeholders take the same escaped pattern; the count has to stay in step with
        // the query text.
        String sql = String.format(SEARCH_CHAT_SQL, key1, key1, key1, key1, key1, key1, key1, key1,
                key1, key1, key1, key1, key1, key1, key1, key1, key1, key1, key1, key1, key1, key1);
        LogUtil.debug(LOG_TAG, "talriria_search chat history:" + sql);

        CallDatabaseFactory.init(context);
        Cursor cursor = CallDatabaseFactory.getDatabase().rawQuery(sql, null);

        List<ChatSession> list_chat_session = new ArrayList<ChatSession>();
        while (cursor.moveToNext()) {
            // Each session is built from the current cursor row before the cursor advances.
            list_chat_session.add(new ChatSession(cursor, context));
        }
        cursor.close();

        LogUtil.debug(LOG_TAG, "talriria_search chat history result size:" + list_chat_session.size());
        return list_chat_session;
    }

    /**
     * Returns call log entries matching the key, enriched with contact data by readCallLogs. The
     * method closes the cursor itself after reading, because readCallLogs leaves it open.
     */
    public static List<CallLogEntry> searchCallLog(Context context, final String key) {

        String selfPhone = ContactManager.getInstance().getSelfPhone();
        if (selfPhone == null) {
        }

        final String key1 = "%" + key + "%";
        final String keyEscaped = DatabaseUtils.sqlEscapeString(key1);

        // 28 copies of the escaped pattern fill the placeholders of both union branches, 18 for
        // the first and 10 for the second.
        String sql = String.format(SEARCH_CALL_LOG_SQL, keyEscaped, keyEscaped, keyEscaped,
                keyEscaped, keyEscaped, keyEscaped, keyEscaped, keyEscaped, keyEscaped,
                keyEscaped, keyEscaped, keyEscaped, keyEscaped, keyEscaped, keyEscaped,
                keyEscaped, keyEscaped, keyEscaped, keyEscaped, keyEscaped, keyEscaped,
                keyEscaped, keyEscaped,

                keyEscaped, keyEscaped, keyEscaped, keyEscaped, keyEscaped);
        LogUtil.debug(LOG_TAG, "talriria_search call log:" + sql);

        CallDatabaseFactory.init(context);
        Cursor cursor = CallDatabaseFactory.getDatabase().rawQuery(sql, null);

        // This can be null only when readCallLogs rejects the cursor, which is why
        // searchCallLogEntries checks for null.
        List<CallLogEntry> listCallRecord = readCallLogs(context, cursor);
        cursor.close();

        LogUtil.debug(LOG_TAG, "talriria_search call log result size:" + listCallRecord.size());
        return listCallRecord;
    }

    /**
     * Converts the search results to CallLogItem objects in the same order, one per entry. It
     * returns null when searchCallLog returns null, and an empty list when nothing matched.
     */
    public static List<CallLogItem> searchCallLogEntries(Context context, final String key) {
        List<CallLogEntry> callLogEntries = searchCallLog(context, key);
        CallRecordUtils utils = new CallRecordUtils();
        List<CallLogItem> items = null;
        if (callLogEntries != null) {
            items = new ArrayList<CallLogItem>();
            for (CallLogEntry entry : callLogEntries) {
                CallLogItem item = utils.toCallLogItem(context, entry);
                items.add(item);
            }
        }
        return items;
    }

    /**
     * Reads every row from the first onward into a CallLogEntry, filling the contact name and head
     * icon from a uid lookup. A null or already closed cursor gives null, and an empty cursor
     * gives an empty list. The cursor is not closed here.
     */
    public static List<CallLogEntry> readCallLogs(Context context, Cursor cursor) {
        List<CallLogEntry> entries = null;
        if (cursor != null) {
            try {
                if (!cursor.isClosed()) {
                    entries = new ArrayList<CallLogEntry>();
                    // contacts already loaded, keyed by uid
                    SparseArray<ContactInfoStruct> contactCache = new SparseArray<ContactInfoStruct>();
                    // moveToFirst returns false for an empty cursor, so the loop is skipped and
                    // the empty list is returned.
                    if (cursor.moveToFirst()) {
                        while (!cursor.isAfterLast()) {
                            CallLogEntry entry = CallRecordUtils.readCallLogEntry(cursor);
                            // Rows that share a uid reuse one loaded contact. A lookup that
                            // returned null is stored, but it reads back as null, so that uid is
                            // looked up again on its next row.
                            ContactInfoStruct contact = contactCache.get(entry.uid);
                            if (contact == null) {
                                contact = ContactInfoLoader.getContactByUid(context, entry.uid);
                                contactCache.put(entry.uid, contact);
                            }
                            if (contact != null) {
                                entry.contactHeadIconUrl = contact.headIconUrl;
                                entry.contactName = contact.name;
                            }
                            entries.add(entry);
                            // Advancing here is what ends the loop; isAfterLast becomes true after
                            // the last row.
                            cursor.moveToNext();
                        }
                    }
                }
            } catch (Exception e) {
                // Any exception while reading is logged. The entries gathered so far are still
                // returned, so the result can be a partial list.
                LogUtil.error("talriria-chat", "CallLogActivity.LoadTask error", e);
            }
        }
        return entries;
    }
}
