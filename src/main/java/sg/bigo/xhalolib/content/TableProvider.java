/*
 * Gives subclasses a content provider over one named table. The URI passed to each method is not
 * matched, so every call goes to that table with the caller's own selection. Each cursor watches
 * the subclass's content URI, and every successful write notifies that URI.
 */
package sg.bigo.xhalolib.content;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import sg.bigo.xhalolib.iheima.content.db.CallDatabaseFactory;

/**
 * Provider over one table of the call database: callers read, write and delete through the
 * provider's content URI with their own selections and sort orders; each change notifies it.
 */
public abstract class TableProvider extends ContentProvider {
    private final String table;
    private final Uri contentUri;

    /**
     * Subclasses fix the table and URI in their no-argument constructors, since the system builds
     * providers with no arguments.
     */
    protected TableProvider(String table, Uri contentUri) {
        this.table = table;
        this.contentUri = contentUri;
    }

    @Override
    public boolean onCreate() {
        CallDatabaseFactory.init(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor cursor = CallDatabaseFactory.getDatabase().query(table, projection,
                selection, selectionArgs, null, null, sortOrder);
        if (cursor != null && getContext() != null) {
            cursor.setNotificationUri(getContext().getContentResolver(), contentUri);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        // Built from the table name: a table named stranger gives
        // vnd.android.cursor.dir/vnd.yy.stranger.
        return "vnd.android.cursor.dir/vnd.yy." + table;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = CallDatabaseFactory.getDatabase().insert(table, null, values);
        // SQLiteDatabase.insert returns -1 on failure. Null then tells the resolver no row was
        // made, and nothing is notified.
        if (id == -1) {
            return null;
        }
        notifyChange();
        // For row id 42 this returns the content URI with /42 appended.
        return ContentUris.withAppendedId(contentUri, id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = CallDatabaseFactory.getDatabase().delete(table, selection, selectionArgs);
        // A count of zero skips the notice, so observers are not woken when nothing changed.
        if (count > 0) {
            notifyChange();
        }
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = CallDatabaseFactory.getDatabase().update(table, values, selection, selectionArgs);
        if (count > 0) {
            notifyChange();
        }
        return count;
    }

    private void notifyChange() {
        if (getContext() != null) {
            getContext().getContentResolver().notifyChange(contentUri, null);
        }
    }
}
