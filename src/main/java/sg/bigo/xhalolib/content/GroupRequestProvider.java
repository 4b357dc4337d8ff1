package sg.bigo.xhalolib.content;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;

import sg.bigo.xhalolib.iheima.content.db.CallDatabaseFactory;
import sg.bigo.xhalolib.iheima.content.db.schema.GroupRequestTable;

/**
 * Provider over the grouprequest table: the requests to join the groups I administer, with
 * who handled them (admin_uid, final_option) and whether they were read (isReaded). One
 * collection path; every write notifies CONTENT_URI.
 */
public class GroupRequestProvider extends ContentProvider {
    public static final String AUTHORITY = "sg.bigo.talriria.provider.grouprequest";
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + GroupRequestTable.TABLE_NAME);

    private static final String T = GroupRequestTable.TABLE_NAME;
    private static final int TABLE = 1;
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        MATCHER.addURI(AUTHORITY, T, TABLE);
    }

    @Override
    public boolean onCreate() {
        CallDatabaseFactory.init(getContext());
        return true;
    }

    private static void check(Uri uri) {
        if (MATCHER.match(uri) != TABLE) {
            throw new IllegalArgumentException("Unknown URI: " + uri);
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        check(uri);
        Cursor cursor = CallDatabaseFactory.getDatabase().query(T, projection, selection, selectionArgs, null, null, sortOrder);
        if (cursor != null && getContext() != null) {
            cursor.setNotificationUri(getContext().getContentResolver(), CONTENT_URI);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return MATCHER.match(uri) == TABLE ? "vnd.android.cursor.dir/vnd.yy.grouprequest" : null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        check(uri);
        long id = CallDatabaseFactory.getDatabase().insert(T, null, values);
        if (id == -1) {
            throw new IllegalArgumentException("Failed to insert row into " + uri);
        }
        notifyChange();
        return ContentUris.withAppendedId(CONTENT_URI, id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        check(uri);
        int count = CallDatabaseFactory.getDatabase().delete(T, selection, selectionArgs);
        if (count > 0) {
            notifyChange();
        }
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        check(uri);
        int count = CallDatabaseFactory.getDatabase().update(T, values, selection, selectionArgs);
        if (count > 0) {
            notifyChange();
        }
        return count;
    }

    private void notifyChange() {
        if (getContext() != null) {
            getContext().getContentResolver().notifyChange(CONTENT_URI, null);
        }
    }
}
