/*
 * Serves the calls table of the shared call database through a content provider with seven URI
 * patterns. The plain list, single-id and per-chat URIs go through a SQLiteQueryBuilder and accept
 * the caller's selection. The head, total-by-chat, total-by-phone and unread-count URIs run fixed
 * joins of calls with contacts_info and sub_phonebook and ignore projection and sort order. A
 * write that changes rows also notifies the head and unread-count URIs, because those joined views
 * read the same table, and bulkInsert notifies both totals as well. onCreate initializes
 * CallDatabaseFactory, from which every operation takes its database.
 */
package sg.bigo.xhalolib.content;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.util.Log;

import sg.bigo.xhalolib.iheima.content.db.CallDatabaseFactory;

public class CallLogProvider extends ContentProvider {
    /**
     * The list URI: queries, updates and deletes here take the caller's selection unchanged, and
     * it is the only URI insert accepts.
     */
    public static final Uri CALLS_URI = Uri.parse("content://sg.bigo.talriria.provider.calllog/calls");
    /**
     * Base for single-call URIs: with a numeric id appended, e.g. calls/5, it matches the calls/#
     * pattern and the id is path segment 1.
     */
    public static final Uri CALLS_ID_URI = Uri.parse("content://sg.bigo.talriria.provider.calllog/calls/");
    public static final Uri CALLS_CID_URI = Uri.parse("content://sg.bigo.talriria.provider.calllog/calls/cid/");
    /**
     * Observed by readers of the grouped head list; each successful write notifies it.
     */
    public static final Uri HEAD_CALLS_URI = Uri.parse("content://sg.bigo.talriria.provider.calllog/headcalls");
    public static final Uri TOTAL_CALLS_BY_CHAT_ID_URI = Uri
            .parse("content://sg.bigo.talriria.provider.calllog/totalcalls_bychatid");
    public static final Uri TOTAL_CALLS_BY_PHONE_URI = Uri
    		.parse("content://sg.bigo.talriria.provider.calllog/totalcalls_byphone");

    /**
     * Observed by readers of unread counts; each successful write notifies it.
     */
    public static final Uri UNREAD_CALL_COUNT_URI = Uri
            .parse("content://sg.bigo.talriria.provider.calllog/unreadcallcount");

    /**
     * Match codes returned by URI_MATCHER; getType, query, insert, update and delete all switch on
     * them.
     */
    private static final int MULTI_CALLLOGS = 1;
    private static final int SINGLE_CALLLOG = 2;
    private static final int CHAT_CALLLOGS = 3;
    private static final int HEAD_CALLLOGS = 4;
    private static final int TOTAL_CALLLOGS_BYCHATID =5;
    private static final int TOTAL_CALLLOGS_BYPHONE = 6;
    private static final int UNREAD_CALL_COUNT = 7;

    private static final UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        URI_MATCHER.addURI("sg.bigo.talriria.provider.calllog", "calls", MULTI_CALLLOGS);
        // "#" accepts only digits, so segment 1 reaches the SQL as a number. "*" in the next
        // pattern accepts any text, which is why the chat id is escaped wherever it is used.
        URI_MATCHER.addURI("sg.bigo.talriria.provider.calllog", "calls/#", SINGLE_CALLLOG);
        URI_MATCHER.addURI("sg.bigo.talriria.provider.calllog", "calls/cid/*", CHAT_CALLLOGS);
        URI_MATCHER.addURI("sg.bigo.talriria.provider.calllog", "headcalls", HEAD_CALLLOGS);
        URI_MATCHER.addURI("sg.bigo.talriria.provider.calllog","totalcalls_bychatid",TOTAL_CALLLOGS_BYCHATID);
        URI_MATCHER.addURI("sg.bigo.talriria.provider.calllog","totalcalls_byphone",TOTAL_CALLLOGS_BYPHONE);
        URI_MATCHER.addURI("sg.bigo.talriria.provider.calllog", "unreadcallcount", UNREAD_CALL_COUNT);
    }

    @Override
    public boolean onCreate() {
        // Every operation below takes its database from the factory, so it is initialized here
        // when the platform creates the provider.
        CallDatabaseFactory.init(getContext());
        return true;
    }

    @Override
    public String getType(Uri uri) {
        // UNREAD_CALL_COUNT has no case and, like an unmatched URI, yields null.
        String type = null;
        switch (URI_MATCHER.match(uri)) {
        case MULTI_CALLLOGS:
            type = "vnd.android.cursor.dir/vnd.yy.calllog";
            break;
        case SINGLE_CALLLOG:
        case CHAT_CALLLOGS:
            type = "vnd.android.cursor.item/vnd.yy.calllog";
            break;
        case HEAD_CALLLOGS:
            type = "vnd.android.cursor.item/vnd.yy.headcalllog";
            break;
        // Both total URIs share one item type.
        case TOTAL_CALLLOGS_BYCHATID:
            type = "vnd.android.cursor.item/vnd.yy.totalcalllog";
            break;
        case TOTAL_CALLLOGS_BYPHONE:
            type = "vnd.android.cursor.item/vnd.yy.totalcalllog";
            break;
        default:
            break;
        }
        return type;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        switch (URI_MATCHER.match(uri)) {
        case MULTI_CALLLOGS:
            builder.setTables("calls");
            break;
        case SINGLE_CALLLOG:
            builder.setTables("calls");
            // The calls/# pattern guarantees this segment is digits, so it is appended unquoted;
            // the builder ANDs it with any caller selection.
            builder.appendWhere("_id=" + uri.getPathSegments().get(1));
            break;
        case CHAT_CALLLOGS:
            builder.setTables("calls");
            // sqlEscapeString quotes the free-text chat id and doubles inner quotes, so ab'c
            // becomes 'ab''c'.
            builder.appendWhere("chat_id=" + DatabaseUtils.sqlEscapeString(uri.getPathSegments().get(2)));
            break;
        // Projection, selection, selection arguments and sort order are all ignored here; the
        // cursor is returned directly and skips the builder path below.
        case HEAD_CALLLOGS: {
            SQLiteDatabase db = CallDatabaseFactory.getDatabase();
            Cursor cursor = null;

            // The first half joins each call to contacts_info by uid or by a non-empty matching
            // phone, adds the linked phonebook entry and a per-contact phone_count, and groups by
            // the contact's phone and uid. The second half takes calls of type 4 or 3, or type 2
            // with uid 0, whose formatted phone matches no contact. It keeps only each phone's
            // latest call and fills contact fields with NULL, friend with 0 and show_phone with 1.
            // In both halves, hasSystemCall concatenates the call types of each group.
            cursor = db.rawQuery("SELECT t1._id, t1.type, t1.direction, t1.date, t1.duration, t1.is_read, t1.end_reason, t2.uid, t1.chat_id, t1.seq, t1.network, t1.traffic_stat, t1.cb_bill_id, "
                    + "  t2.name, t2.head_icon_url, t2.remark, t2.phone, t2.gender, t5.contact_id, "
                    + " t5.phone_type, t5.phone_type_label, t5.lookup_key, t5.phone as unformat_phone, t6.phone_count, t2.friend AS friend, t5.name AS contact_name, t2.show_phone as show_phone "
                    + ",group_concat(t1.type) as hasSystemCall"
                    + " FROM calls as t1 "
                    + "LEFT JOIN contacts_info as t2 ON t1.uid = t2.uid OR (t2.phone IS NOT NULL AND t2.phone <> '' AND t1.cb_format_phone = t2.phone) "
                    + "LEFT JOIN sub_phonebook as t5 "
                    + "ON (t5.format_phone = t2.phone AND t2.phone not null AND t5.linked_raw_contact_id = t5.raw_contact_id) "
                    + "LEFT JOIN (SELECT contact_id, count(phone) AS phone_count FROM sub_phonebook where raw_contact_id = linked_raw_contact_id GROUP BY contact_id) AS t6 ON t5.contact_id = t6.contact_id "
                    + "GROUP BY t2.phone,t2.uid "
                    + "UNION " 
                    + "  SELECT t1._id, t1.type, t1.direction, t1.date, t1.duration, t1.is_read, t1.end_reason, t1.uid, t1.chat_id, t1.seq, t1.network, t1.traffic_stat, t1.cb_bill_id, "
                    + "NULL as name, NULL as head_icon_url, NULL as remark, t1.cb_format_phone, NULL as gender, t4.contact_id, t4.phone_type, t4.phone_type_label, t4.lookup_key, t4.phone as unformat_phone, t6.phone_count, 0 AS friend, t4.name AS contact_name, 1 as show_phone "
                    + ",group_concat(t1.type) as hasSystemCall"
                    + " FROM calls as t1 LEFT JOIN sub_phonebook as t4 "
                    + " ON (t4.format_phone = t1.cb_format_phone AND t4.linked_raw_contact_id = t4.raw_contact_id) "
                    + "LEFT JOIN (SELECT contact_id, count(phone) AS phone_count FROM sub_phonebook where raw_contact_id = linked_raw_contact_id GROUP BY contact_id) AS t6 ON t4.contact_id = t6.contact_id "
                    + "WHERE (t1.type = 4 OR t1.type = 3"
                    + " OR (t1.type = 2 AND t1.uid = 0 ))" 
                    + " AND t1.cb_format_phone not in (SELECT phone from contacts_info WHERE phone IS NOT NULL)"
                    + " AND t1.date = (SELECT MAX(date) from calls t6 WHERE t1.cb_format_phone = t6.cb_format_phone)"
                    + " GROUP BY t1.cb_format_phone" + " ORDER BY date DESC", null);

            // Registered on the head URI, which every successful write notifies, so the list
            // re-queries after any change to calls.
            if (getContext() != null && getContext().getContentResolver() != null) {
                cursor.setNotificationUri(getContext().getContentResolver(), uri);
            }
            return cursor;
        }
        case TOTAL_CALLLOGS_BYCHATID: {
            String[] totalByChatId = null;
            SQLiteDatabase db = CallDatabaseFactory.getDatabase();
            Cursor cursor = null;
            // Three arguments select one chat with one contact uid: the first two bind to chat_id
            // and t2.uid, and the third is not passed to the query.
            if (selectionArgs != null && selectionArgs.length == 3) {
                totalByChatId = new String[2];
                totalByChatId[0] = selectionArgs[0];
                totalByChatId[1] = selectionArgs[1];
                // phone takes the first non-empty value of the call's formatted phone, the
                // phonebook's formatted phone and the contact's phone; a call with an empty
                // cb_format_phone and a phonebook match of '555' reports '555'. unformat_phone
                // follows the same order over the raw phone columns. GROUP BY t1._id gives one row
                // per call even when the OR joins match several rows, and phone_count is fixed at
                // 1.
                cursor = db.rawQuery("SELECT t1._id, t1.type, t1.direction, t1.date, t1.duration, t1.is_read, t1.end_reason, t2.uid, t1.chat_id, "
                        + " t1.seq, t1.network, t1.traffic_stat, t1.cb_bill_id, "
                        + "t2.name, t2.head_icon_url, t2.remark, "
                        + " ( CASE WHEN ( t1.cb_format_phone <> '' AND t1.cb_format_phone NOTNULL ) THEN t1.cb_format_phone "
                        + "WHEN ( t3.format_phone <> '' AND t3.format_phone NOTNULL ) THEN t3.format_phone ELSE t2.phone END ) AS phone, "
                        + " t2.gender, t3.contact_id, t3.phone_type, t3.phone_type_label, t3.lookup_key, "
                        + " ( CASE WHEN (t1.phone <> '' AND t1.phone NOTNULL) THEN t1.phone WHEN (t3.phone <> '' AND t3.phone NOTNULL) THEN t3.phone ELSE t2.phone END ) AS unformat_phone, "
                        + " 1 AS phone_count, t2.friend AS friend, t3.name AS contact_name, t2.show_phone AS show_phone"
                        + " ,group_concat(t1.type) as hasSystemCall"
                        + " FROM calls AS t1 LEFT JOIN contacts_info AS t2 ON t1.uid = t2.uid OR t1.cb_format_phone = t2.phone "
                        + " LEFT JOIN sub_phonebook AS t3 ON ( t3.format_phone = t2.phone OR t1.cb_format_phone = t3.format_phone ) "
                        + " WHERE t1.chat_id = ? and t2.uid = ?"
                        + " GROUP BY t1._id"
                        + " ORDER BY t1.date DESC", totalByChatId);
            } else if (selectionArgs != null && selectionArgs.length == 2) {
                // Two arguments bind to chat_id and cb_format_phone and are ORed, so calls from
                // the chat and calls from that phone both appear.
                cursor = db.rawQuery("SELECT t1._id, t1.type, t1.direction, t1.date, t1.duration, t1.is_read, t1.end_reason, t2.uid, t1.chat_id, "
                        + " t1.seq, t1.network, t1.traffic_stat, t1.cb_bill_id, "
                        + "t2.name, t2.head_icon_url, t2.remark, "
                        + " ( CASE WHEN ( t1.cb_format_phone <> '' AND t1.cb_format_phone NOTNULL ) THEN t1.cb_format_phone "
                        + "WHEN ( t3.format_phone <> '' AND t3.format_phone NOTNULL ) THEN t3.format_phone ELSE t2.phone END ) AS phone, "
                        + " t2.gender, t3.contact_id, t3.phone_type, t3.phone_type_label, t3.lookup_key, "
                        + " ( CASE WHEN (t1.phone <> '' AND t1.phone NOTNULL) THEN t1.phone WHEN (t3.phone <> '' AND t3.phone NOTNULL) THEN t3.phone ELSE t2.phone END ) AS unformat_phone, "
                        + " 1 AS phone_count, t2.friend AS friend, t3.name AS contact_name, t2.show_phone AS show_phone"
                        + " ,group_concat(t1.type) as hasSystemCall"
                        + " FROM calls AS t1 LEFT JOIN contacts_info AS t2 ON t1.uid = t2.uid OR t1.cb_format_phone = t2.phone "
                        + " LEFT JOIN sub_phonebook AS t3 ON ( t3.format_phone = t2.phone OR t1.cb_format_phone = t3.format_phone ) "
                        + " WHERE t1.chat_id = ? OR t1.cb_format_phone = ?"
                        + " GROUP BY t1._id"
                        + " ORDER BY t1.date DESC", selectionArgs);
            } else {
                // Any other argument count, including null arguments, is rejected before any query
                // runs.
                throw new IllegalArgumentException("Unsupported querying call logs by chat id without any parameters.");
            }

            if (getContext() != null && getContext().getContentResolver() != null) {
                cursor.setNotificationUri(getContext().getContentResolver(), uri);
            }
            return cursor;
        }
        // Same columns and per-call grouping as the by-chat queries, filtered on the formatted
        // phone alone.
        case TOTAL_CALLLOGS_BYPHONE: {
            SQLiteDatabase db = CallDatabaseFactory.getDatabase();
            Cursor cursor = null;
            // Exactly one argument, the formatted phone, is accepted; any other count, or null,
            // throws below.
            if (selectionArgs != null && selectionArgs.length == 1) {
                cursor = db.rawQuery("SELECT t1._id, t1.type, t1.direction, t1.date, t1.duration, t1.is_read, t1.end_reason, t2.uid, t1.chat_id, "
                        + " t1.seq, t1.network, t1.traffic_stat, t1.cb_bill_id, "
                        + "t2.name, t2.head_icon_url, t2.remark, "
                        + " ( CASE WHEN ( t1.cb_format_phone <> '' AND t1.cb_format_phone NOTNULL ) THEN t1.cb_format_phone "
                        + "WHEN ( t3.format_phone <> '' AND t3.format_phone NOTNULL ) THEN t3.format_phone ELSE t2.phone END ) AS phone, "
                        + " t2.gender, t3.contact_id, t3.phone_type, t3.phone_type_label, t3.lookup_key, "
                        + " ( CASE WHEN (t1.phone <> '' AND t1.phone NOTNULL) THEN t1.phone WHEN (t3.phone <> '' AND t3.phone NOTNULL) THEN t3.phone ELSE t2.phone END ) AS unformat_phone, "
                        + " 1 AS phone_count, t2.friend AS friend, t3.name AS contact_name, t2.show_phone AS show_phone"
                        + " ,group_concat(t1.type) as hasSystemCall"
                        + " FROM calls AS t1 LEFT JOIN contacts_info AS t2 ON t1.uid = t2.uid OR t1.cb_format_phone = t2.phone "
                        + " LEFT JOIN sub_phonebook AS t3 ON ( t3.format_phone = t2.phone OR t1.cb_format_phone = t3.format_phone ) "
                        + " WHERE t1.cb_format_phone = ?"
                        + " GROUP BY t1._id"
                        + " ORDER BY t1.date DESC", selectionArgs);
            }else {
                throw new IllegalArgumentException("Unsupported querying call logs by phone without any parameters.");
            }
            if (getContext() != null && getContext().getContentResolver() != null) {
                cursor.setNotificationUri(getContext().getContentResolver(), uri);
            }
            return cursor;
        }

        // Projection, selection and sort order are ignored; the caller reads the answer from the
        // returned rows.
        case UNREAD_CALL_COUNT: {
            SQLiteDatabase db = CallDatabaseFactory.getDatabase();
            Cursor cursor = null;

            // Yields one row per phone with calls that have is_read = 0 and is_show = 0. Known
            // contacts are grouped by contact phone. Unknown formatted phones are taken under the
            // same type filter as the head query. The halves never share a phone, since the second
            // excludes every contacts_info phone, so the row count equals the number of distinct
            // phones with such calls.
            cursor= db.rawQuery ( "SELECT t1._id, t2.phone FROM calls as t1 LEFT JOIN contacts_info as t2 "
                    + "ON t1.uid = t2.uid OR t1.cb_format_phone = t2.phone  WHERE t1.is_read = 0 AND t1.is_show = 0 AND t2.phone is not null "
                    + "GROUP BY t2.phone "
                    + "UNION " + "  SELECT t1._id, t1.cb_format_phone FROM calls as t1 LEFT JOIN (SELECT * from sub_phonebook where raw_contact_id = linked_raw_contact_id group by(format_phone)) t4  "
                    + "ON t4.format_phone = t1.cb_format_phone WHERE t1.is_read = 0 AND t1.is_show = 0 AND (t1.type = 4 OR t1.type = 3 OR (t1.type = 2 AND t1.uid = 0 )) AND t1.cb_format_phone not in (SELECT phone from contacts_info WHERE phone IS NOT NULL) "
                    + "GROUP BY t1.cb_format_phone", null);

            if (getContext() != null && getContext().getContentResolver() != null) {
                cursor.setNotificationUri(getContext().getContentResolver(), uri);
            }
           return cursor;
        }

        default:
            throw new IllegalArgumentException("Unknown URI: " + uri);
        }

        // Only the list, single-id and per-chat cases reach here; every other case has already
        // returned or thrown.
        SQLiteDatabase db = CallDatabaseFactory.getDatabase();
        // The caller's projection, selection, arguments and sort order pass through, combined with
        // any where clause appended above.
        Cursor cursor = builder.query(db, projection, selection, selectionArgs, null, null, sortOrder, null);

        if (getContext() != null && getContext().getContentResolver() != null) {
            cursor.setNotificationUri(getContext().getContentResolver(), uri);
        }
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        SQLiteDatabase db = CallDatabaseFactory.getDatabase();
        switch (URI_MATCHER.match(uri)) {
        // Only the list URI accepts inserts; an id or chat URI throws IllegalArgumentException.
        case MULTI_CALLLOGS:
            long ret = db.insert("calls", null, values);
            // A failed insert (-1) returns null rather than throwing and sends no notification.
            if (ret > 0) {
                if (getContext() != null && getContext().getContentResolver() != null) {
                    getContext().getContentResolver().notifyChange(uri, null);
                    // The head and unread-count views are built from the calls table, so their
                    // observers must re-query too.
                    getContext().getContentResolver().notifyChange(HEAD_CALLS_URI, null);
                    getContext().getContentResolver().notifyChange(UNREAD_CALL_COUNT_URI, null);
                }
                // For example, row id 12 inserted through CALLS_URI yields the URI ending in
                // calls/12, which matches calls/#.
                return ContentUris.withAppendedId(uri, ret);
            } else {
                return null;
            }
        default:
            throw new IllegalArgumentException("Unknown URI: " + uri);
        }
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        int rowCount = 0;
        SQLiteDatabase db = CallDatabaseFactory.getDatabase();

        // The URI is not matched: each batch goes to the calls table whatever URI is given, inside
        // one transaction.
        try {
            db.beginTransaction();
            for (ContentValues cv : values) {
                long ret = db.insert("calls", null, cv);
                // Rows whose insert returns -1 are skipped and not counted; the remaining rows
                // still commit.
                if (ret != -1) {
                    rowCount++;
                }
            }
            db.setTransactionSuccessful();
        } catch (SQLException e) {
            // An SQLException leaves the loop before setTransactionSuccessful, so endTransaction
            // rolls the batch back.
            Log.e("CallRecordUtils", e.getMessage());
        } finally {
            db.endTransaction();
        }

        if (rowCount > 0) {
            if (getContext() != null && getContext().getContentResolver() != null) {
                // Notifies the list URI, the head and unread views, and both total views, once for
                // the whole batch.
                getContext().getContentResolver().notifyChange(CALLS_URI, null);
                getContext().getContentResolver().notifyChange(HEAD_CALLS_URI, null);
                getContext().getContentResolver().notifyChange(UNREAD_CALL_COUNT_URI, null);
                getContext().getContentResolver().notifyChange(TOTAL_CALLS_BY_PHONE_URI, null);
                getContext().getContentResolver().notifyChange(TOTAL_CALLS_BY_CHAT_ID_URI, null);
            }
        }

        return rowCount;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase db = CallDatabaseFactory.getDatabase();
        int count = 0;
        switch (URI_MATCHER.match(uri)) {
        case MULTI_CALLLOGS:
            // The caller's selection is used unchanged; a null selection deletes every row in
            // calls.
            count = db.delete("calls", selection, selectionArgs);
            break;
        case SINGLE_CALLLOG:
            // For example, calls/5 with selection "is_read = 0" deletes where "_id = 5 AND (is_read
            // = 0)".
            String where = "_id = " + uri.getPathSegments().get(1);
            // Placeholders in selection bind to selectionArgs because the _id prefix has no ? of
            // its own.
            if (selection != null) {
                where = where + " AND (" + selection + ")";
            }
            count = db.delete("calls", where, selectionArgs);
            break;
        // where was declared in the previous case; a switch body is one scope, so this case
        // assigns it afresh instead of redeclaring it.
        case CHAT_CALLLOGS:
            where = "chat_id = " + DatabaseUtils.sqlEscapeString(uri.getPathSegments().get(2));
            if (selection != null) {
                where = where + " AND (" + selection + ")";
            }
            count = db.delete("calls", where, selectionArgs);
            break;
        default:
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        // Zero affected rows sends no notification; otherwise the written URI, head and unread
        // views are told.
        if(count > 0) {
            if (getContext() != null && getContext().getContentResolver() != null) {
                getContext().getContentResolver().notifyChange(uri, null);
                getContext().getContentResolver().notifyChange(HEAD_CALLS_URI, null);
                getContext().getContentResolver().notifyChange(UNREAD_CALL_COUNT_URI, null);
            }
        }
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        SQLiteDatabase db = CallDatabaseFactory.getDatabase();
        int count = 0;
        switch (URI_MATCHER.match(uri)) {
        case MULTI_CALLLOGS:
            // A null selection updates every row in calls.
            count = db.update("calls", values, selection, selectionArgs);
            break;
        case SINGLE_CALLLOG:
            // The numeric id from the calls/# match is ANDed with any caller selection, whose
            // placeholders alone consume selectionArgs.
            String where = "_id = " + uri.getPathSegments().get(1);
            if (selection != null) {
                where = where + " AND (" + selection + ")";
            }
            count = db.update("calls", values, where, selectionArgs);
            break;
        // For example, calls/cid/42 with selection "is_read = 0" updates where chat_id = '42' AND
        // (is_read = 0).
        case CHAT_CALLLOGS:
            where = "chat_id = " + DatabaseUtils.sqlEscapeString(uri.getPathSegments().get(2));
            if (selection != null) {
                where = where + " AND (" + selection + ")";
            }
            count = db.update("calls", values, where, selectionArgs);
            break;
        default:
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        // Same three notifications as delete, sent only when at least one row changed.
        if(count>0){
            if (getContext() != null && getContext().getContentResolver() != null) {
                getContext().getContentResolver().notifyChange(uri, null);
                getContext().getContentResolver().notifyChange(HEAD_CALLS_URI, null);
                getContext().getContentResolver().notifyChange(UNREAD_CALL_COUNT_URI, null);
            }
        }
        return count;
    }
}
