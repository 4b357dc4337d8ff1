/*
 * Serves three tables of CallDatabaseFactory's database through one scheme. TABLES and URIS are
 * parallel arrays, and a table's index is also its matcher code; its /# row URI gets that index
 * plus the table count. table() reduces any code to the index, and isRow tells a row URI by its
 * code, so each method finds its table and notification URI by position. Row URIs replace the
 * caller's selection with _id=? bound to the last segment. Cursors watch, and writes notify, only
 * their own table's URI, so a write to one table does not reach observers of another.
 */
package sg.bigo.xhalolib.content;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;

import sg.bigo.xhalolib.iheima.content.db.CallDatabaseFactory;
import sg.bigo.xhalolib.iheima.content.db.table.ChatRoomHistoryTable;
import sg.bigo.xhalolib.iheima.content.db.table.ChatRoomInvitationTable;
import sg.bigo.xhalolib.iheima.content.db.table.ChatRoomTable;

/**
 * Provider over the three room tables: the room invitations I received (INVITE_URI), the rooms
 * I visited (ROOM_HISTORY_URI; ROOM_HISTORY_ITEM_URI with an _id appended is one visit) and the
 * rooms' info (ROOM_INFO_URI). A write notifies the URI of its table; the recent-visits list
 * observes the history table.
 */
public class ChatRoomProvider extends ContentProvider {
    public static final String AUTHORITY = "sg.bigo.talriria.provider.chatroom";
    private static final String PREFIX = "content://" + AUTHORITY + "/";
    public static final Uri INVITE_URI = Uri.parse(PREFIX + ChatRoomInvitationTable.TABLE_NAME);
    public static final Uri ROOM_HISTORY_URI = Uri.parse(PREFIX + ChatRoomHistoryTable.TABLE_NAME);
    /**
     * These three names are the same history URI object, not separate paths.
     */
    public static final Uri ROOM_HISTORY_INSERT_URI = ROOM_HISTORY_URI;
    public static final Uri ROOM_HISTORY_ITEM_URI = ROOM_HISTORY_URI;
    public static final Uri RECENT_VISIT_URI = ROOM_HISTORY_URI;
    public static final Uri ROOM_INFO_URI = Uri.parse(PREFIX + ChatRoomTable.TABLE_NAME);

    /**
     * The order sets the matcher codes and must match URIS index for index.
     */
    private static final String[] TABLES = {
            ChatRoomInvitationTable.TABLE_NAME, ChatRoomHistoryTable.TABLE_NAME, ChatRoomTable.TABLE_NAME};
    private static final Uri[] URIS = {INVITE_URI, ROOM_HISTORY_URI, ROOM_INFO_URI};
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        for (int i = 0; i < TABLES.length; i++) {
            MATCHER.addURI(AUTHORITY, TABLES[i], i);
            // With three tables, history (index 1) gets code 1 for the table and 4 for a row.
            MATCHER.addURI(AUTHORITY, TABLES[i] + "/#", TABLES.length + i);
        }
    }

    @Override
    public boolean onCreate() {
        CallDatabaseFactory.init(getContext());
        return true;
    }

    /** The table index of the URI, for the table and for one of its rows. */
    private static int table(Uri uri) {
        int code = MATCHER.match(uri);
        // NO_MATCH is -1, so every negative code is an unknown URI.
        if (code < 0) {
            throw new IllegalArgumentException("Unknown URI: " + uri);
        }
        // Example: code 5, a room-info row, gives 5 % 3 = 2.
        return code % TABLES.length;
    }

    private static boolean isRow(Uri uri) {
        // Unknown URIs (-1) count as not a row; each caller runs table() first, which rejects
        // them.
        return MATCHER.match(uri) >= TABLES.length;
    }

    private static String where(Uri uri, String selection) {
        return isRow(uri) ? "_id=?" : selection;
    }

    private static String[] args(Uri uri, String[] selectionArgs) {
        return isRow(uri) ? new String[] {uri.getLastPathSegment()} : selectionArgs;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        int t = table(uri);
        Cursor cursor = CallDatabaseFactory.getDatabase().query(TABLES[t], projection, where(uri, selection),
                args(uri, selectionArgs), null, null, sortOrder);
        if (cursor != null && getContext() != null) {
            cursor.setNotificationUri(getContext().getContentResolver(), URIS[t]);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        int code = MATCHER.match(uri);
        if (code < 0) {
            return null;
        }
        // For example, code 4 gives vnd.android.cursor.item/vnd.yy. followed by the history
        // table's name.
        return (code >= TABLES.length ? "vnd.android.cursor.item/vnd.yy." : "vnd.android.cursor.dir/vnd.yy.")
                + TABLES[code % TABLES.length];
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        int t = table(uri);
        // A row URI names an existing _id, so inserting through it is refused.
        if (isRow(uri)) {
            throw new IllegalArgumentException("Unknown URI: " + uri);
        }
        long id = CallDatabaseFactory.getDatabase().insert(TABLES[t], null, values);
        if (id == -1) {
            throw new IllegalArgumentException("Failed to insert row into " + uri);
        }
        notifyChange(t);
        // The id appended to the table URI gives a row URI of the /# shape this provider matches.
        return ContentUris.withAppendedId(URIS[t], id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int t = table(uri);
        int count = CallDatabaseFactory.getDatabase().delete(TABLES[t], where(uri, selection), args(uri, selectionArgs));
        // No notification is sent when nothing was deleted.
        if (count > 0) {
            notifyChange(t);
        }
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int t = table(uri);
        int count = CallDatabaseFactory.getDatabase().update(TABLES[t], values, where(uri, selection), args(uri, selectionArgs));
        if (count > 0) {
            notifyChange(t);
        }
        return count;
    }

    private void notifyChange(int t) {
        if (getContext() != null) {
            // Without a context there is no resolver to notify, so the change goes unannounced.
            getContext().getContentResolver().notifyChange(URIS[t], null);
        }
    }
}
