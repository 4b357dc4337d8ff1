/*
 * Serves the chat list from the chats table of CallDatabaseFactory's database, which onCreate
 * initializes before any query or write. Two URI shapes match. The table URI passes the caller's
 * selection through, while a chat URI replaces it with chat_id=? bound to the URI's last segment.
 * Cursors from either shape watch CONTENT_URI, the same URI every successful write notifies, so an
 * open list refreshes after any chat row changes. Inserts take only the table URI.
 */
package sg.bigo.xhalolib.content;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import sg.bigo.xhalolib.iheima.content.db.CallDatabaseFactory;
import sg.bigo.xhalolib.iheima.content.db.table.ChatTable;

/**
 * Provider over the chat list table "chats" (one row per chat id, with its settings msg_top and
 * new_msg_notify and its unread counts). CONTENT_URI is the table; CHAT_ID_URI with a chat id
 * appended is that chat's row. Every write notifies CONTENT_URI.
 */
public class ChatProvider extends ContentProvider {
    public static final String AUTHORITY = "sg.bigo.talriria.provider.chat";
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + ChatTable.TABLE_NAME);
    /** The same table, under the names the chat settings, loaders and lists use. */
    public static final Uri a = CONTENT_URI;
    public static final Uri chatsUri = CONTENT_URI;
    public static final Uri CHATS_URI = CONTENT_URI;
    /**
     * CHAT_ID_URI plus a segment such as 42 matches the CHAT pattern; the # pattern matches
     * numeric segments only, so any other ending is an unknown URI.
     */
    public static final Uri CHAT_ID_URI = Uri.parse("content://" + AUTHORITY + "/" + ChatTable.TABLE_NAME + "/chat_id");

    private static final String T = ChatTable.TABLE_NAME;
    private static final int TABLE = 1;
    private static final int CHAT = 2;
    /**
     * Unmatched URIs give NO_MATCH (-1), which where rejects with an exception.
     */
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        MATCHER.addURI(AUTHORITY, T, TABLE);
        MATCHER.addURI(AUTHORITY, T + "/chat_id/#", CHAT);
    }

    @Override
    public boolean onCreate() {
        CallDatabaseFactory.init(getContext());
        return true;
    }

    /** The caller's selection for the table URI; "chat_id=?" with the id for a chat URI. */
    private static String where(Uri uri, String selection) {
        switch (MATCHER.match(uri)) {
            case TABLE:
                return selection;
            case CHAT:
                // For a chat URI the caller's selection is dropped, not combined with the chat id.
                return "chat_id=?";
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }
    }

    private static String[] args(Uri uri, String[] selectionArgs) {
        // For a chat URI ending in 42 this binds {"42"}; otherwise the caller's arguments go
        // through unchanged.
        return MATCHER.match(uri) == CHAT ? new String[] {uri.getLastPathSegment()} : selectionArgs;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor cursor = CallDatabaseFactory.getDatabase().query(T, projection, where(uri, selection),
                args(uri, selectionArgs), null, null, sortOrder);
        if (cursor != null && getContext() != null) {
            // Even a one-chat cursor watches the whole table URI, so it refreshes on a write to
            // any chat.
            cursor.setNotificationUri(getContext().getContentResolver(), CONTENT_URI);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        switch (MATCHER.match(uri)) {
            case TABLE:
                return "vnd.android.cursor.dir/vnd.yy.chat";
            case CHAT:
                return "vnd.android.cursor.item/vnd.yy.chat";
            default:
                return null;
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        if (MATCHER.match(uri) != TABLE) {
            throw new IllegalArgumentException("Unknown URI: " + uri);
        }
        // the callers' "__sql_insert_or_replace__" marker (ChatUtils' group rows) is no column: it replaces the chat's row
        ContentValues row = new ContentValues(values);
        // The copy keeps the caller's values intact. A missing or non-true marker means a plain
        // insert, under which a conflicting row makes the insert fail.
        boolean replace = Boolean.TRUE.equals(row.getAsBoolean("__sql_insert_or_replace__"));
        row.remove("__sql_insert_or_replace__");
        long id = CallDatabaseFactory.getDatabase().insertWithOnConflict(T, null, row,
                replace ? SQLiteDatabase.CONFLICT_REPLACE : SQLiteDatabase.CONFLICT_NONE);
        // insertWithOnConflict returns -1 on failure; it is turned into an exception rather than a
        // null URI.
        if (id == -1) {
            throw new IllegalArgumentException("Failed to insert row into " + uri);
        }
        notifyChange();
        // The returned URI is the table URI with the row id appended, not a CHAT_ID_URI with the
        // chat id.
        return ContentUris.withAppendedId(CONTENT_URI, id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = CallDatabaseFactory.getDatabase().delete(T, where(uri, selection), args(uri, selectionArgs));
        // Observers hear nothing when no row matched.
        if (count > 0) {
            notifyChange();
        }
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = CallDatabaseFactory.getDatabase().update(T, values, where(uri, selection), args(uri, selectionArgs));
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
