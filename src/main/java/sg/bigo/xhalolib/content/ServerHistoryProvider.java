/*
 * Serves the serverhistorymessages table in CallDatabaseFactory's database through a list URI and
 * an item URI that ends in a numeric row id. For an item URI, query, update and delete add an _id
 * condition taken from the last path segment. insert accepts only the list URI. Successful
 * inserts, updates and deletes notify the request URI and also
 * HistoryProvider.CONTENT_URI_CHAT_TIMELINE. Each successful insert with non-null values also
 * passes the row id, chat_id, content and time to SearchMsgManager.insertMessage.
 */
package sg.bigo.xhalolib.content;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.provider.BaseColumns;

import sg.bigo.xhalolib.iheima.content.db.CallDatabaseFactory;
import sg.bigo.xhalolib.iheima.util.LogUtil;
import sg.bigo.xhalolib.message.SearchMsgManager;

/**
 * 服务器历史消息的provider
 */
public class ServerHistoryProvider extends ContentProvider {

    public static final String AUTHORITY = "sg.bigo.talriria.provider.serverhistory";

    public static final String CONTENT_TYPE_DIR = "vnd.android.cursor.dir/vnd.yy.severmessage";

    public static final String CONTENT_TYPE_ITEM = "vnd.android.cursor.item/vnd.yy.severmessage";

    private static final String CONTENT_SCHEME_PREFIX = "content://";

    private static final String PATH_MESSAGES = "/servermessages";

    private static final String PATH_MESSAGE_ITEM_PREFIX = "/servermessages/";

    /**
     * Public code with the same value, 0x01, as CODE_LIST.
     */
    public static final int CODE_MESSAGES = 0x01;

    private static final int CODE_LIST = 0x01;

    private static final int CODE_ITEM = 0x02;

    public static final Uri MESSAGES_URI = Uri.parse(CONTENT_SCHEME_PREFIX + AUTHORITY
            + PATH_MESSAGES);

    /**
     * Ends with a slash; appending a numeric row id gives a URI that matches the CODE_ITEM
     * pattern.
     */
    public static final Uri MESSAGE_ITEM_URI_PREFIX = Uri.parse(CONTENT_SCHEME_PREFIX + AUTHORITY
            + PATH_MESSAGE_ITEM_PREFIX);

    /**
     * 仍然得用{@link UriMatcher}来匹配url
     */
    private static final UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        URI_MATCHER.addURI(AUTHORITY, PATH_MESSAGES.substring(1), CODE_LIST);
        // "#" matches only a numeric segment, so in an item URI, path segment 1 is always digits
        // before it is concatenated into SQL below.
        URI_MATCHER.addURI(AUTHORITY, PATH_MESSAGES.substring(1) + "/#", CODE_ITEM);
    }

    @Override
    public boolean onCreate() {
        CallDatabaseFactory.init(getContext());
        return true;
    }

    @Override
    public void shutdown() {

    }

    @Override
    public String getType(Uri uri) {
        String type = null;
        switch (URI_MATCHER.match(uri)) {
            case CODE_LIST:
                type = CONTENT_TYPE_DIR;
                break;
            case CODE_ITEM:
                type = CONTENT_TYPE_ITEM;
                break;
        }
        return type;
    }

    @Override
    public Uri insert(Uri url, ContentValues initialValues) {
        LogUtil.i("talriria-contentprovider", "enter ServerHistoryProvider#insert");
        SQLiteDatabase db = CallDatabaseFactory.getDatabase();
        long rowID = 0;
        int match = URI_MATCHER.match(url);
        switch (match) {
            // Only the list URI is accepted; an item URI falls to default and throws
            // IllegalArgumentException.
            case CODE_LIST:
                rowID = db.insert("serverhistorymessages", null, initialValues);
                if (rowID > 0) {
                    getContext().getContentResolver().notifyChange(url, null);
                    if (match == CODE_LIST) {
                        getContext().getContentResolver().notifyChange(
                                HistoryProvider.CONTENT_URI_CHAT_TIMELINE, null);
                    }

                    // getAsLong is unboxed for chat_id and time. If either is missing,
                    // NullPointerException is thrown after the row is already written and both
                    // notifications are sent.
                    if (initialValues != null) {
                        long uid = initialValues.getAsLong("chat_id");
                        String content = initialValues.getAsString("content");
                        long msgTime = initialValues.getAsLong("time");
                        SearchMsgManager.getInstance().setContext(getContext())
                                .insertMessage(rowID, uid, content,
                                        msgTime, 2);
                    }

                    return ContentUris.withAppendedId(url, rowID);
                }
                break;
            default:
                throw new IllegalArgumentException("Unknown URI: " + url);
        }
        // Reached when insert returned -1 or 0, so nothing was notified or passed to
        // SearchMsgManager.
        throw new SQLException("Failed to insert row into " + url);
    }

    @Override
    public Cursor query(Uri url, String[] projection, String selection,
            String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        switch (URI_MATCHER.match(url)) {
            case CODE_LIST:
                qb.setTables("serverhistorymessages");
                break;
            case CODE_ITEM:
                qb.setTables("serverhistorymessages");
                // Segment 0 is "servermessages" and segment 1 is the id; for example,
                // .../servermessages/15 adds the condition _id=15.
                qb.appendWhere(BaseColumns._ID + "=" + url.getPathSegments().get(1));
                break;
            default:
                throw new IllegalArgumentException("Unknown URI: " + url);
        }
        SQLiteDatabase db = CallDatabaseFactory.getDatabase();
        Cursor c = qb.query(db, projection, selection, selectionArgs, null, null,
                sortOrder, null);
        c.setNotificationUri(getContext().getContentResolver(), url);
        return c;
    }

    @Override
    public int update(Uri uri, ContentValues values, String where, String[] whereArgs) {
        SQLiteDatabase db = CallDatabaseFactory.getDatabase();
        int count = 0;
        int match = URI_MATCHER.match(uri);
        switch (match) {
            case CODE_LIST:
                count = db.update("serverhistorymessages", values, where, whereArgs);
                break;

            case CODE_ITEM:
                String segment = uri.getPathSegments().get(1);

                // The caller's clause is wrapped in parentheses so an OR inside it cannot reach
                // other rows. For example, "a=1 OR b=2" becomes "_id = 15 AND (a=1 OR b=2)".
                String finalWhere = BaseColumns._ID + " = " + segment;

                if (null != where) {
                    finalWhere = finalWhere + " AND (" + where + ")";
                }

                count = db.update("serverhistorymessages", values, finalWhere, whereArgs);
                break;

            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }

        // Observers of the chat timeline URI are notified along with the request URI, and neither
        // is notified when no row changed.
        if (count > 0) {
            getContext().getContentResolver().notifyChange(uri, null);

            if (match == CODE_LIST || match == CODE_ITEM) {
                getContext().getContentResolver().notifyChange(
                        HistoryProvider.CONTENT_URI_CHAT_TIMELINE, null);
            }
        }
        return count;
    }

    @Override
    public int delete(Uri uri, String where, String[] whereArgs) {
        LogUtil.i("talriria-contentprovider", "enter ServerHistoryProvider#delete");
        SQLiteDatabase db = CallDatabaseFactory.getDatabase();
        int count = 0;
        int match = URI_MATCHER.match(uri);
        switch (match) {
            case CODE_LIST:
                count = db.delete("serverhistorymessages", where, whereArgs);
                break;

            case CODE_ITEM:
                String segment = uri.getPathSegments().get(1);

                // Built the same way as in update: the row id comes first, with the caller's
                // clause joined by AND in parentheses.
                String finalWhere = BaseColumns._ID + " = " + segment;

                if (null != where) {
                    finalWhere = finalWhere + " AND (" + where + ")";
                }
                count = db.delete("serverhistorymessages", finalWhere, whereArgs);
                break;

            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }

        // As in update, a delete that removes no row sends no notification.
        if (count > 0) {
            getContext().getContentResolver().notifyChange(uri, null);

            if (match == CODE_LIST || match == CODE_ITEM) {
                getContext().getContentResolver().notifyChange(
                        HistoryProvider.CONTENT_URI_CHAT_TIMELINE, null);
            }
        }
        return count;
    }
}
