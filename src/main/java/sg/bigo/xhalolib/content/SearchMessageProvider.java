/*
 * Serves the search_messages table in CallDatabaseFactory's database on a single /msgs path. Only
 * bulkInsert and delete touch the table. bulkInsert writes a batch in one transaction and replaces
 * conflicting rows for entries whose CONFLICT_REPLACE_KEY is true. delete passes the selection
 * straight to SQLite. query and insert return null and update returns 0, and no method here sends
 * change notifications.
 */
package sg.bigo.xhalolib.content;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import sg.bigo.xhalolib.iheima.content.db.CallDatabaseFactory;
import sg.bigo.xhalolib.iheima.util.LogUtil;

public class SearchMessageProvider extends ContentProvider {

    public static final String TAG = "SearchMessageProvider";

    /**
     *  The authority for this content provider. How this is used depends
     *  on how the URI which we need to recognize is structured.
     */
    public static final String AUTHORITY = "sg.bigo.talriria.provider.SearchMessage";

    public static final String CONTENT_TYPE_DIR = "vnd.android.cursor.dir/vnd.yy.search.msg";

    /**
     * This string differs from KKProvider's key, so a row marked for one provider is not
     * recognised by the other.
     */
    public static final String CONFLICT_REPLACE_KEY = "__sql_insert_or_replace__";

    private static final String CONTENT_SCHEME_PREFIX = "content://";

    private static final String PATH_MSGS = "/msgs";

    private static final int CODE_MSGS = 0x01;

    public static final Uri CONTENT_URI = Uri.parse(CONTENT_SCHEME_PREFIX + AUTHORITY + PATH_MSGS);

    private static final UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
    static {
        URI_MATCHER.addURI(AUTHORITY, PATH_MSGS.substring(1), CODE_MSGS);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        String type = null;
        switch (URI_MATCHER.match(uri)) {
            case CODE_MSGS:
                type = CONTENT_TYPE_DIR;
                break;
        }
        return type;
    }

    @Override
    public boolean onCreate() {
        CallDatabaseFactory.init(getContext());
        return true;
    }

    @Override
    public int delete(Uri uri, String where, String[] whereArgs) {
        int count = 0;
        SQLiteDatabase db = CallDatabaseFactory.getDatabase();
        // An unmatched URI skips the delete and logs a count of 0.
        switch (URI_MATCHER.match(uri)) {
            case CODE_MSGS:
                count = db.delete("search_messages", where, whereArgs);
                break;
        }
        LogUtil.d("SearchMessageProvider", "delete count:" + count);
        return count;
    }

    @Override
    public Uri insert(Uri url, ContentValues values) {
        return null;
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        int numInserted = 0;
        SQLiteDatabase db = CallDatabaseFactory.getDatabase();
        // An unmatched URI writes nothing and returns 0.
        switch (URI_MATCHER.match(uri)) {
            case CODE_MSGS:
                numInserted = bulkInsertMessages(db, values);
                break;
        }
        LogUtil.d("SearchMessageProvider", "bulkInsert count:" + numInserted);
        return numInserted;
    }

    @Override
    public int update(Uri uri, ContentValues values, String where, String[] whereArgs) {
        return 0;
    }

    /**
     * Writes every row in one transaction and returns how many got a positive row id. Rows flagged
     * with CONFLICT_REPLACE_KEY go through replace; the rest go through a plain insert.
     */
    private int bulkInsertMessages(SQLiteDatabase db, ContentValues[] values) {
        int numInserted = 0;
        try {
            db.beginTransaction();
            // A null array throws NullPointerException here. That is not an SQLException, so it
            // escapes to the caller after the finally block rolls the transaction back.
            int length = values.length;
            for (int i = 0; i < length; i++) {
                ContentValues tmp = values[i];
                boolean replace = false;
                if (tmp.containsKey(CONFLICT_REPLACE_KEY)) {
                    // A marker value that getAsBoolean cannot read gives null. Unboxing it throws
                    // NullPointerException, which propagates the same way.
                    replace = tmp.getAsBoolean(CONFLICT_REPLACE_KEY);
                    // The row is copied so the marker is removed without changing the caller's
                    // array.
                    tmp = new ContentValues(tmp);
                    tmp.remove(CONFLICT_REPLACE_KEY);
                }
                long insertedRow = -1;
                if (replace) {
                    insertedRow = db.replace("search_messages", null,
                            tmp);
                } else {
                    insertedRow = db.insert("search_messages", null, tmp);
                }
                if (insertedRow > 0) {
                    numInserted++;
                }
            }

            db.setTransactionSuccessful();

        } catch (SQLException e) {
            LogUtil.e("talriria-database", "bulk insert SearchMessage error", e);
        } finally {
            db.endTransaction();
        }
        return numInserted;
    }
}
