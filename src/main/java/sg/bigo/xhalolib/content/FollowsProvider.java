/*
 * Serves one table of the call database to content resolvers. Batches of follow rows go in through
 * CONTENT_URI by bulkInsert, inside one transaction. A single uid's rows are read or removed
 * through CONTENT_URI_WITH_UID with the uid appended. CallDatabaseFactory is initialised in
 * onCreate, so every later call can fetch its database from it.
 */
package sg.bigo.xhalolib.content;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import sg.bigo.xhalolib.iheima.content.db.CallDatabaseFactory;
import sg.bigo.xhalolib.iheima.content.db.table.FollowTable;

/**
 * Provider over the "follows" table (FollowTable) as UserFollowsDao uses it: rows are written in
 * batches (a row flagged "__sql_insert_or_replace__" replaces the uid's row), and one user's row is
 * read or deleted through CONTENT_URI_WITH_UID with the uid appended.
 */
public class FollowsProvider extends ContentProvider {
    static final String AUTHORITY = "sg.bigo.talriria.provider.follows";
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/follows");
    public static final Uri CONTENT_URI_WITH_UID = Uri.parse("content://" + AUTHORITY + "/follows/uid");

    private static final int FOLLOWS = 1;
    private static final int FOLLOW_OF_UID = 2;
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        MATCHER.addURI(AUTHORITY, "follows", FOLLOWS);
        // The '#' matches only a numeric segment, so follows/uid/123 matches and follows/uid/abc
        // does not.
        MATCHER.addURI(AUTHORITY, "follows/uid/#", FOLLOW_OF_UID);
    }

    @Override
    public boolean onCreate() {
        CallDatabaseFactory.init(getContext());
        return true;
    }

    private static String[] uidOf(Uri uri) {
        if (MATCHER.match(uri) != FOLLOW_OF_UID) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        return new String[] {uri.getLastPathSegment()};
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // The caller's selection and its arguments are not used; the uid taken from the URI is the
        // only filter, and its rows come back in the caller's sort order.
        Cursor cursor = CallDatabaseFactory.getDatabase().query(FollowTable.TABLE_NAME, projection, "uid=?",
                uidOf(uri), null, null, sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        if (MATCHER.match(uri) != FOLLOWS) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        SQLiteDatabase db = CallDatabaseFactory.getDatabase();
        int count = 0;
        db.beginTransaction();
        try {
            for (ContentValues value : values) {
                // Works on a copy, so the marker is stripped before writing without changing the
                // caller's values.
                ContentValues row = new ContentValues(value);
                Boolean replace = row.getAsBoolean("__sql_insert_or_replace__");
                row.remove("__sql_insert_or_replace__");
                // replace drops any row that clashes on a unique key and inserts this one. A plain
                // insert that clashes returns -1, and the loop goes on to the next row.
                long id = Boolean.TRUE.equals(replace) ? db.replace(FollowTable.TABLE_NAME, null, row)
                        : db.insert(FollowTable.TABLE_NAME, null, row);
                if (id > 0) {
                    count++;
                }
            }
            // Marked successful only after the whole loop. An exception thrown mid-batch skips
            // this line, so endTransaction rolls every row of the batch back.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        // Notifies even when no row was stored.
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int rows = CallDatabaseFactory.getDatabase().delete(FollowTable.TABLE_NAME, "uid=?", uidOf(uri));
        if (rows > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return rows;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("insert not supported for " + uri);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("update not supported for " + uri);
    }
}
