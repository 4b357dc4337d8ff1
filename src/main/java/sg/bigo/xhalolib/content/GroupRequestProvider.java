package sg.bigo.xhalolib.content;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import sg.bigo.xhalolib.iheima.content.db.CallDatabaseFactory;
import sg.bigo.xhalolib.iheima.content.db.schema.GroupRequestTable;

/**
 * Provider over the grouprequest table: the requests to join groups this user administers, one
 * row per request. Callers read, write and batch-insert through CONTENT_URI with their own
 * selections and sort orders ("_id DESC LIMIT 1" included).
 */
public class GroupRequestProvider extends ContentProvider {
    public static final String AUTHORITY = "sg.bigo.talriria.provider.grouprequest";
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + GroupRequestTable.TABLE_NAME);

    @Override
    public boolean onCreate() {
        CallDatabaseFactory.init(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor cursor = CallDatabaseFactory.getDatabase().query(GroupRequestTable.TABLE_NAME, projection,
                selection, selectionArgs, null, null, sortOrder);
        if (cursor != null && getContext() != null) {
            cursor.setNotificationUri(getContext().getContentResolver(), CONTENT_URI);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return "vnd.android.cursor.dir/vnd.yy.grouprequest";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = CallDatabaseFactory.getDatabase().insert(GroupRequestTable.TABLE_NAME, null, values);
        if (id == -1) {
            return null;
        }
        notifyChange();
        return ContentUris.withAppendedId(CONTENT_URI, id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = CallDatabaseFactory.getDatabase().delete(GroupRequestTable.TABLE_NAME, selection, selectionArgs);
        if (count > 0) {
            notifyChange();
        }
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = CallDatabaseFactory.getDatabase().update(GroupRequestTable.TABLE_NAME, values, selection, selectionArgs);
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
