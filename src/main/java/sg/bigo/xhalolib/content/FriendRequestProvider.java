package sg.bigo.xhalolib.content;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import sg.bigo.xhalolib.iheima.content.db.CallDatabaseFactory;
import sg.bigo.xhalolib.iheima.content.db.table.FriendRequestTable;

/**
 * Provider over the friendrequest table: the friend requests this user received, one row per
 * request (uid, chat_uid, left_msg, isRead), written by the buddy module as they arrive.
 */
public class FriendRequestProvider extends ContentProvider {
    public static final String AUTHORITY = "sg.bigo.talriria.provider.friendrequest";
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + FriendRequestTable.TABLE_NAME);

    @Override
    public boolean onCreate() {
        CallDatabaseFactory.init(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor cursor = CallDatabaseFactory.getDatabase().query(FriendRequestTable.TABLE_NAME, projection,
                selection, selectionArgs, null, null, sortOrder);
        if (cursor != null && getContext() != null) {
            cursor.setNotificationUri(getContext().getContentResolver(), CONTENT_URI);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return "vnd.android.cursor.dir/vnd.yy.friendrequest";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = CallDatabaseFactory.getDatabase().insert(FriendRequestTable.TABLE_NAME, null, values);
        if (id == -1) {
            return null;
        }
        notifyChange();
        return ContentUris.withAppendedId(CONTENT_URI, id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = CallDatabaseFactory.getDatabase().delete(FriendRequestTable.TABLE_NAME, selection, selectionArgs);
        if (count > 0) {
            notifyChange();
        }
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = CallDatabaseFactory.getDatabase().update(FriendRequestTable.TABLE_NAME, values, selection, selectionArgs);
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
