package sg.bigo.xhalolib.content;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import java.util.Arrays;

import sg.bigo.xhalolib.iheima.content.db.CallDatabaseFactory;
import sg.bigo.xhalolib.iheima.util.LogUtil;

public class HistoryProvider extends ContentProvider {
    public static final String AUTHORITY = "sg.bigo.talriria.provider.history";
    public static final String SQL_INSERT_OR_REPLACE_KEY = "__sql_insert_or_replace__";

    public static final String CHAT_MESSAGE_UNIT_KEY = "__chat_message_unit__";

    public static final String MIME_TYPE_MESSAGE_DIR = "vnd.android.cursor.dir/vnd.yy.message";
    public static final String MIME_TYPE_MESSAGE_ITEM = "vnd.android.cursor.item/vnd.yy.message";
    public static final String MIME_TYPE_CHAT_TIMELINE_ITEM = "vnd.android.cursor.item/vnd.yy.chattimeline";

    public static final int MESSAGES_URI_CODE = 1;

    private static final int MATCH_MESSAGES = 1;
    private static final int MATCH_MESSAGE_ID = 2;
    private static final int MATCH_CHAT_TIMELINE = 3;
    private static final int MATCH_UNREAD_COUNT = 4;
    private static final int MATCH_MESSAGES_ALL = 5;

    private static final String SCHEME_CONTENT = "content://";
    private static final String PATH_MESSAGES = "/messages";
    private static final String PATH_MESSAGE_ID_PREFIX = "/messages/";
    private static final String PATH_CHAT_TIMELINE = "/chattimeline";
    private static final String PATH_UNREAD_MSG_COUNT = "/unreadmsgcount";
    private static final String PATH_MESSAGES_ALL = "/messages_all";

    public static final String SORT_ORDER_DEFAULT = "_id DESC";

    private static final UriMatcher URI_MATCHER;

    public static final Uri CONTENT_URI_MESSAGES = Uri.parse(SCHEME_CONTENT + AUTHORITY
            + PATH_MESSAGES);
    public static final Uri CONTENT_URI_MESSAGE_ID_PREFIX = Uri.parse(SCHEME_CONTENT + AUTHORITY
            + PATH_MESSAGE_ID_PREFIX);
    public static final Uri CONTENT_URI_MESSAGE_ID = Uri.parse(SCHEME_CONTENT + AUTHORITY
            + PATH_MESSAGE_ID_PREFIX + "#");
    public static final Uri CONTENT_URI_CHAT_TIMELINE = Uri.parse(SCHEME_CONTENT + AUTHORITY
            + PATH_CHAT_TIMELINE);
    public static final Uri CONTENT_URI_UNREAD_COUNT = Uri.parse(SCHEME_CONTENT + AUTHORITY
            + PATH_UNREAD_MSG_COUNT);
    public static final Uri CONTENT_URI_MESSAGES_ALL = Uri.parse(SCHEME_CONTENT + AUTHORITY
            + PATH_MESSAGES_ALL);

    // The names the callers use for the URIs above.
    public static final Uri messagesUri = CONTENT_URI_MESSAGES;
    public static final Uri messageIdUri = CONTENT_URI_MESSAGE_ID_PREFIX;
    public static final Uri messagesAllUri = CONTENT_URI_MESSAGES_ALL;
    public static final Uri chatTimelineUri = CONTENT_URI_CHAT_TIMELINE;
    public static final Uri CHAT_HISTORY_URI = CONTENT_URI_CHAT_TIMELINE;

    // A one-to-one chat's row is one of its lines, not a read mark or ack (command) kept among them.
    private static final String QUERY_CHAT_TIMELINE = "SELECT * FROM ( "
            + "SELECT t1._id AS _id, t1.chat_id AS chat_id, t1.uid AS uid, t1.seq AS seq, t1.direction AS direction, t1.status AS status, "
            + " t1.content AS content, t1.shared_2 AS shared_2, t1.thumb_path AS thumb_path, t1.time AS time, t2.chat_name AS chat_name, "
            + " t2.msg_top AS msg_top, t2.new_msg_notify AS new_msg_notify, t2.unread AS unread, t3.phone AS phone, t3.remark AS remark, "
            + " t3.name AS name, t3.head_icon_url AS head_icon_url, t3.gender AS gender, t2.unread_at_me AS unread_at_me, t2.unread_re_me AS unread_re_me, "
            + " t4.name AS contact_name, NULL AS group_remark, t4.contact_id as contact_id, (select contacts_info.vip from contacts_info where (CAST ( contacts_info.uid AS int ) & 4294967295) = t1.chat_id) as vip, (select contacts_info.vip_expire_date from contacts_info where (CAST ( contacts_info.uid AS int ) & 4294967295) = t1.chat_id) as vip_expire_date, "
            + " t2.showing_type AS showing_type, t2.showing_status AS showing_status "
            + "FROM messages AS t1 "
            + " LEFT JOIN chats AS t2 ON t1.chat_id = t2.chat_id "
            + " LEFT JOIN contacts_info AS t3 ON t2.uid = t3.uid "
            + " LEFT JOIN sub_phonebook AS t4 ON t4.format_phone = t3.phone "
            + " WHERE t1.chat_id <> 20000 AND t2.uid <> 0 AND IFNULL(t1.content, '') NOT LIKE '/{rmcommand%' "
            + " GROUP BY t1.chat_id "
            + "UNION "
            + "SELECT t1._id AS _id, t1.chat_id AS chat_id, t1.uid AS uid, t1.seq AS seq, t1.direction AS direction, t1.status AS status, "
            + " t1.content AS content, t1.shared_2 AS shared_2, t1.thumb_path AS thumb_path, t1.time AS time, t2.chat_name AS chat_name, "
            + " t2.msg_top AS msg_top, t2.new_msg_notify AS new_msg_notify, t2.unread AS unread, t3.phone AS phone, t3.remark AS remark, "
            + " t3.name AS name, t3.head_icon_url AS head_icon_url, t3.gender AS gender, t2.unread_at_me AS unread_at_me, t2.unread_re_me AS unread_re_me, "
            + " t4.name AS contact_name, t5.remark AS group_remark, t4.contact_id as contact_id, 0 as vip, 0 as vip_expire_date, "
            + " t2.showing_type AS showing_type, t2.showing_status AS showing_status "
            + " FROM messages AS t1 "
            + " LEFT JOIN chats AS t2 ON t1.chat_id = t2.chat_id "
            + " LEFT JOIN contacts_info AS t3 ON t1.uid = t3.uid "
            + " LEFT JOIN sub_phonebook AS t4 ON t4.format_phone = t3.phone "
            + " LEFT JOIN group_member AS t5 ON t5.groupid = t2.group_sid AND t1.uid = t5.uid "
            + " WHERE t2.uid = 0"
            + " GROUP BY t1.chat_id "
            + " UNION "
            + "SELECT 0 AS _id, t1.chat_id AS chat_id, t1.uid AS uid, 0 AS seq, 0 AS direction, 0 AS status, NULL AS content, NULL AS shared_2, "
            + " NULL AS thumb_path, 0 AS time, t1.chat_name AS chat_name, t1.msg_top AS msg_top, t1.new_msg_notify AS new_msg_notify, t1.unread AS unread, "
            + " t3.phone AS phone, t3.remark AS remark, t3.name AS name, t3.head_icon_url AS head_icon_url, t3.gender AS gender, t1.unread_at_me AS unread_at_me, "
            + " t1.unread_re_me AS unread_re_me, t4.name AS contact_name, NULL AS group_remark, t4.contact_id as contact_id, "
            + " (select contacts_info.vip from contacts_info where (CAST ( contacts_info.uid AS int ) & 4294967295) = t1.chat_id) as vip, (select contacts_info.vip_expire_date from contacts_info where (CAST ( contacts_info.uid AS int ) & 4294967295) = t1.chat_id) as vip_expire_date, "
            + " t1.showing_type AS showing_type, t1.showing_status AS showing_status "
            + " FROM chats AS t1 "
            + " LEFT JOIN contacts_info AS t3 ON t1.uid = t3.uid "
            + " LEFT JOIN sub_phonebook AS t4 ON t3.phone = t4.format_phone "
            + " WHERE t1.uid <> 0 AND t1.chat_id NOT IN (SELECT chat_id FROM messages) AND (t1.showing_type = 0 OR t1.showing_type = 1) "
            + " GROUP BY t1.chat_id "
            + " UNION "
            + "SELECT 0 AS _id, t1.chat_id AS chat_id, t1.uid AS uid, 0 AS seq, 0 AS direction, 0 AS status, NULL AS content, NULL AS shared_2, "
            + " NULL AS thumb_path, 0 AS time, t1.chat_name AS chat_name, t1.msg_top AS msg_top, t1.new_msg_notify AS new_msg_notify, t1.unread AS unread, "
            + " NULL AS phone, NULL AS remark, NULL AS name, NULL AS head_icon_url, NULL AS gender, 0 AS unread_at_me, 0 AS unread_re_me, NULL AS contact_name, "
            + " NULL AS group_remark, 0 as contact_id, 0 as vip, 0 as vip_expire_date, "
            + " t1.showing_type AS showing_type, t1.showing_status AS showing_status "
            + " FROM chats AS t1 "
            + " WHERE t1.uid = 0 AND t1.chat_id NOT IN (SELECT chat_id FROM messages) "
            + " GROUP BY t1.chat_id "
            + ") ";

    private static final String QUERY_UNREAD_COUNT = " SELECT chat_id, unread, unread_at_me, unread_re_me, new_msg_notify, showing_type, showing_status FROM chats";

    // Messages left in a pending or sending state are marked as failed on startup
    private static final String SQL_UPDATE_STALE_STATUS = "UPDATE messages SET status=5 WHERE status=2 OR status=1 OR status=10";

    private static final String QUERY_MESSAGES_WITH_SERVER_HISTORY = "SELECT _id, chat_id, uid, seq, direction, status, content, path, thumb_path, time FROM (SELECT _id, chat_id, uid, seq, direction, status, content, null as path, thumb_path, time FROM messages UNION SELECT _id, chat_id, uid, seq, direction, status, content, path, thumb_path, time FROM serverhistorymessages) WHERE ";

    static {
        URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
        URI_MATCHER.addURI(AUTHORITY, "messages", MATCH_MESSAGES);
        URI_MATCHER.addURI(AUTHORITY, "messages/#", MATCH_MESSAGE_ID);
        URI_MATCHER.addURI(AUTHORITY, "chattimeline", MATCH_CHAT_TIMELINE);
        URI_MATCHER.addURI(AUTHORITY, "unreadmsgcount", MATCH_UNREAD_COUNT);
        URI_MATCHER.addURI(AUTHORITY, "messages_all", MATCH_MESSAGES_ALL);
    }

    @Override
    public boolean onCreate() {
        CallDatabaseFactory.init(getContext());
        SQLiteDatabase db = CallDatabaseFactory.getDatabase();
        db.execSQL(SQL_UPDATE_STALE_STATUS);
        return true;
    }

    @Override
    public void shutdown() {
    }

    @Override
    public String getType(Uri uri) {
        int match = URI_MATCHER.match(uri);
        switch (match) {
        case MATCH_MESSAGES:
            return MIME_TYPE_MESSAGE_DIR;
        case MATCH_MESSAGE_ID:
            return MIME_TYPE_MESSAGE_ITEM;
        case MATCH_CHAT_TIMELINE:
            return MIME_TYPE_CHAT_TIMELINE_ITEM;
        case MATCH_MESSAGES_ALL:
            return MIME_TYPE_MESSAGE_DIR;
        default:
            return null;
        }
    }

    private long insertOrReplaceByUid(SQLiteDatabase db, ContentValues values) {
        Integer uid = values.getAsInteger("uid");
        long rowId = 0;

        if (uid == null) {
            LogUtil.e("talriria-database",
                            "HistoryProvider#insertOrReplaceByUid but uid is empty!");
            return rowId;
        }

        try {
            db.beginTransaction();
            db.delete("messages", "uid=?",
                    new String[] { String.valueOf(uid) });
            rowId = db.insert("messages", null, values);
            db.setTransactionSuccessful();

        } catch (SQLiteException ex) {
            LogUtil.e("talriria-database",
                            "HistoryProvider#insertOrReplaceByUid fail!", ex);
        } finally {
            db.endTransaction();
        }

        return rowId;
    }

    private long insertOrReplaceByChatId(SQLiteDatabase db, ContentValues values) {
        Long chatId = values.getAsLong("chat_id");
        long rowId = 0;

        if (chatId == null) {
            LogUtil.e("talriria-database",
                            "HistoryProvider#insertOrReplaceByChatId but chatId is empty!");
            return rowId;
        }

        try {
            db.beginTransaction();
            db.delete("messages", "chat_id=?",
                    new String[] { String.valueOf(chatId) });
            rowId = db.insert("messages", null, values);
            db.setTransactionSuccessful();

        } catch (SQLiteException ex) {
            LogUtil.e("talriria-database",
                            "HistoryProvider#insertOrReplaceByChatId fail!", ex);
        } finally {
            db.endTransaction();
        }

        return rowId;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {

        LogUtil.d("talriria-contentprovider",
                        "enter HistoryProvider#insert");
        SQLiteDatabase sqlDB = CallDatabaseFactory.getDatabase();
        String table = "messages";
        int match = URI_MATCHER.match(uri);
        Uri result = null;

        switch (match) {
        case MATCH_MESSAGES:
            long rowId = 0;

            boolean isSqlInsertOrReplace = false;
            boolean isChatMessageUnit = false;

            if (values.containsKey(SQL_INSERT_OR_REPLACE_KEY)) {
                isSqlInsertOrReplace = values
                        .getAsBoolean(SQL_INSERT_OR_REPLACE_KEY);
                ContentValues newValues = new ContentValues(values);
                newValues.remove(SQL_INSERT_OR_REPLACE_KEY);
                values = newValues;
            }

            if (values.containsKey(CHAT_MESSAGE_UNIT_KEY)) {
                isChatMessageUnit = values
                        .getAsBoolean(CHAT_MESSAGE_UNIT_KEY);
                ContentValues newValues = new ContentValues(values);
                newValues.remove(CHAT_MESSAGE_UNIT_KEY);
                values = newValues;
            }

            if (isSqlInsertOrReplace) {

                if (isChatMessageUnit) {
                    rowId = insertOrReplaceByChatId(sqlDB, values);
                } else {
                    rowId = insertOrReplaceByUid(sqlDB, values);
                }

            } else {
                rowId = sqlDB.insert(table, null, values);
            }
            if (rowId > 0) {
                result = ContentUris.withAppendedId(uri, rowId);
                getContext().getContentResolver().notifyChange(uri, null);
                if (match == MATCH_MESSAGES) {
                    getContext().getContentResolver().notifyChange(
                            CONTENT_URI_CHAT_TIMELINE, null);
                }
                return result;
            }
            throw new SQLException("Failed to insert row into " + uri);
        default:
            throw new IllegalArgumentException("Unknown URI: " + uri);
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder) {
        Cursor cursor;
        SQLiteQueryBuilder sqLiteQueryBuilder = new SQLiteQueryBuilder();

        switch (URI_MATCHER.match(uri)) {
        case MATCH_MESSAGES:
            sqLiteQueryBuilder.setTables("messages");
            break;

        case MATCH_MESSAGE_ID:
            sqLiteQueryBuilder.setTables("messages");
            sqLiteQueryBuilder.appendWhere("_id=" + uri.getPathSegments().get(1));
            break;

        case MATCH_CHAT_TIMELINE:
            SQLiteDatabase db = CallDatabaseFactory.getDatabase();
            StringBuilder queryBuilder = new StringBuilder(QUERY_CHAT_TIMELINE);
            if (null != selection && selection.length() > 0) {
                queryBuilder.append(" where ").append(selection);
            }
            queryBuilder.append(" ORDER BY msg_top DESC, _id DESC ");
            cursor = db.rawQuery(queryBuilder.toString(), selectionArgs);
            // Tell the cursor what uri to watch, so it knows when its source
            // data changes
            cursor.setNotificationUri(getContext().getContentResolver(), uri);
            return cursor;

        case MATCH_UNREAD_COUNT:
            SQLiteDatabase mDB = CallDatabaseFactory.getDatabase();
            cursor = mDB.rawQuery(QUERY_UNREAD_COUNT, null);
            return cursor;
        case MATCH_MESSAGES_ALL:
            LogUtil.d(getClass().getSimpleName(),
                            "query MSG_INCLUDE_SERVER_HISTORY selection="
                                    + selection + "; selectionArgs="
                                    + Arrays.toString(selectionArgs));

            SQLiteDatabase mSQLiteDatastore = CallDatabaseFactory.getDatabase();
            StringBuilder builder = new StringBuilder(
                    QUERY_MESSAGES_WITH_SERVER_HISTORY);
            builder.append(selection);
            cursor = mSQLiteDatastore.rawQuery(builder.toString(),
                    selectionArgs);

            return cursor;

        default:
            throw new IllegalArgumentException("Unknown URI: " + uri);
        }

        SQLiteDatabase db = CallDatabaseFactory.getDatabase();
        cursor = sqLiteQueryBuilder.query(db, projection, selection,
                selectionArgs, null, null, sortOrder, null);
        // Tell the cursor what uri to watch, so it knows when its source data
        // changes
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        SQLiteDatabase sqlDB = CallDatabaseFactory.getDatabase();
        String table = "messages";
        int count;
        int match = URI_MATCHER.match(uri);
        switch (match) {
        case MATCH_MESSAGES:
            count = sqlDB.update(table, values, selection, selectionArgs);
            break;

        case MATCH_MESSAGE_ID:
            String innerSelection = "_id = " + uri.getPathSegments().get(1);

            if (selection == null) {
                innerSelection = "_id = " + uri.getPathSegments().get(1);
            } else {
                innerSelection = "_id = " + uri.getPathSegments().get(1)
                        + " AND (" + selection + ")";
            }

            count = sqlDB.update(table, values, innerSelection, selectionArgs);

            break;
        default:
            throw new IllegalArgumentException("Unknown URI " + uri);
        }

        if (count > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
            if (match == MATCH_MESSAGES || match == MATCH_MESSAGE_ID) {
                getContext().getContentResolver().notifyChange(
                        CONTENT_URI_CHAT_TIMELINE, null);
            }
        }

        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        LogUtil.d("talriria-contentprovider",
                        "enter HistoryProvider#delete");
        SQLiteDatabase sqlDB = CallDatabaseFactory.getDatabase();

        String table = "messages";
        String where;
        int count;
        int match = URI_MATCHER.match(uri);
        switch (match) {
        case MATCH_MESSAGES:
            count = sqlDB.delete(table, selection, selectionArgs);
            break;

        case MATCH_MESSAGE_ID:

            where = "_id = " + uri.getPathSegments().get(1);

            if (selection != null) {
                where += " AND (" + selection + ")";
            }
            count = sqlDB.delete(table, where, selectionArgs);
            break;
        default:
            throw new IllegalArgumentException("Unknown URI " + uri);
        }

        if (count > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
            if (match == MATCH_MESSAGES || match == MATCH_MESSAGE_ID) {
                getContext().getContentResolver().notifyChange(
                        CONTENT_URI_CHAT_TIMELINE, null);
            }
        }

        return count;
    }
}
