/*
 * Exposes the "sms_invite" table of the CallDatabaseFactory database through Android's content
 * provider interface. Each operation matches the URI against the two patterns from the static
 * block, runs on the shared database, and then notifies the content resolver so that observing
 * cursors reload. onCreate initialises CallDatabaseFactory, and every other operation gets its
 * database from it. Bulk inserts run in one transaction and can switch single rows to REPLACE.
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

import sg.bigo.xhalolib.iheima.content.db.CallDatabaseFactory;
import sg.bigo.xhalolib.iheima.util.LogUtil;

/**
 * Provider over the "sms_invite" table of CallDatabaseFactory. The table URI addresses all rows, and
 * "sms_invite/#" addresses one row by _id.
 */
public class SmsInviteProvider extends ContentProvider {
    private static final String TAG = SmsInviteProvider.class.getSimpleName();
    public static final Uri CONTENT_URI = Uri.parse("content://sg.bigo.talriria.provider.sms_invite/sms_invite");
    /**
     * Starts with NO_MATCH, so any URI not registered below matches to -1 and lands in each
     * switch's default branch.
     */
    private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    /**
     * Match codes: TABLE addresses the whole table, and ROW addresses one row whose _id is the
     * second path segment.
     */
    private static final int SMS_INVITE_TABLE = 1;
    private static final int SMS_INVITE_ROW = 2;

    static {
        uriMatcher.addURI("sg.bigo.talriria.provider.sms_invite", "sms_invite", SMS_INVITE_TABLE);
        // The "#" wildcard matches only digits, so "sms_invite/7" maps to SMS_INVITE_ROW and
        // "sms_invite/abc" maps to nothing.
        uriMatcher.addURI("sg.bigo.talriria.provider.sms_invite", "sms_invite/#", SMS_INVITE_ROW);
    }

    @Override
    public boolean onCreate() {
        CallDatabaseFactory.init(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();

        // Both URIs read the same table, and the row form only adds an _id filter that the builder
        // ANDs with the caller's selection.
        switch (uriMatcher.match(uri)) {
        case SMS_INVITE_TABLE:
            qb.setTables("sms_invite");
            break;
        case SMS_INVITE_ROW:
            qb.setTables("sms_invite");
            // For ".../sms_invite/5" the path segments are "sms_invite" and "5", so get(1) is "5"
            // and the filter is _id=5.
            qb.appendWhere("_id=" + uri.getPathSegments().get(1));
            break;
        default:
            throw new IllegalArgumentException("Unkown URI:" + uri);
        }

        Cursor cursor = qb.query(CallDatabaseFactory.getDatabase(), projection, selection,
                selectionArgs, null, null, sortOrder, null);

        if (cursor != null && getContext() != null) {
            // Ties the cursor to this URI, so a later notifyChange on it or on a descendant row
            // URI lets its observers refresh.
            cursor.setNotificationUri(getContext().getContentResolver(), uri);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        // Unknown URIs give null here instead of an exception.
        switch (uriMatcher.match(uri)) {
        case SMS_INVITE_TABLE:
            return "vnd.android.cursor.dir/vnd.yy.sms_invite";
        case SMS_INVITE_ROW:
            return "vnd.android.cursor.item/vnd.yy.sms_invite";
        default:
            return null;
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        LogUtil.i("talriria-contentprovider", "enter SmsInviteProvider#insert(): uri = " + uri);
        SQLiteDatabase database = CallDatabaseFactory.getDatabase();
        // Only the table URI accepts inserts, and a row URI falls to the default branch.
        switch (uriMatcher.match(uri)) {
        case SMS_INVITE_TABLE:
            final long id = database.insert("sms_invite", null, values);
            if (id != -1 && getContext() != null) {
                // SQLiteDatabase.insert returns the new row id, so id 12 yields
                // ".../sms_invite/12", which query, update and delete accept as a row URI.
                Uri rowUri = ContentUris.withAppendedId(uri, id);
                getContext().getContentResolver().notifyChange(rowUri, null);
                return rowUri;
            } else {
                // Reached when insert returned -1, or when there is no context, in which case the
                // row is already stored.
                throw new IllegalArgumentException("Failed to insert row into "
                        + uri);
            }
        default:
            throw new IllegalArgumentException("Unknown URI: " + uri);
        }
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        SQLiteDatabase database = CallDatabaseFactory.getDatabase();
        int rowsInserted = 0;

        switch (uriMatcher.match(uri)) {
        case SMS_INVITE_TABLE:
            // insertBatch returns the rows written, or -1 for a null or empty array; one
            // table-level notification covers the batch and is sent even when nothing was written.
            rowsInserted = insertBatch(database, values);
            if (getContext() != null) {
                getContext().getContentResolver().notifyChange(uri, null);
            }
            return rowsInserted;
        default:
            throw new UnsupportedOperationException("bulkInsert not support for " + uri);
        }
    }

    // Rows carrying the "__sql_insert_or_replace__" flag are written with REPLACE instead of INSERT.
    private static int insertBatch(SQLiteDatabase database, ContentValues[] valueList) {
        // An empty or null batch returns -1 without opening a transaction.
        if (valueList == null || valueList.length == 0) {
            return -1;
        }
        int insertCount = 0;
        try {
            database.beginTransaction();
            ContentValues tmpValue = null;
            for (ContentValues value : valueList) {
                boolean isInsertOrReplace = false;
                if (value.containsKey("__sql_insert_or_replace__")) {
                    isInsertOrReplace = value.getAsBoolean("__sql_insert_or_replace__").booleanValue();
                    // The marker is removed from a copy, so the caller's ContentValues keep the
                    // key and the table never sees a column by that name.
                    tmpValue = new ContentValues(value);
                    tmpValue.remove("__sql_insert_or_replace__");
                } else {
                    tmpValue = value;
                }
                long insertRet = -1;
                if (isInsertOrReplace) {
                    insertRet = database.replace("sms_invite", null, tmpValue);
                } else {
                    insertRet = database.insert("sms_invite", null, tmpValue);
                }
                // Only positive row ids are counted; a failed row returns -1 and the loop goes on
                // with the next row.
                if (insertRet > 0) {
                    insertCount++;
                }
            }
            // endTransaction in the finally block commits only if this line was reached, so an
            // SQLException from any row rolls back the whole batch.
            database.setTransactionSuccessful();
        } catch (SQLException exception) {
            LogUtil.e("talriria-database", "bulk insert task error : " + exception);
        } finally {
            database.endTransaction();
        }
        return insertCount;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        LogUtil.i("talriria-contentprovider", "enter SmsInviteProvider#delete");
        SQLiteDatabase database = CallDatabaseFactory.getDatabase();
        int rowsDeleted = 0;

        switch (uriMatcher.match(uri)) {
        case SMS_INVITE_TABLE:
            // The caller's selection is used unchanged, and a null selection deletes every row.
            rowsDeleted = database.delete("sms_invite", selection, selectionArgs);
            break;
        case SMS_INVITE_ROW:
            final String id = uri.getPathSegments().get(1);
            // The caller's selection is ANDed onto the id match, e.g. ".../sms_invite/3" with
            // "name=?" becomes "_id = 3 AND (name=?)". selectionArgs only fill the caller's
            // placeholders.
            rowsDeleted = database.delete("sms_invite",
                    "_id = " + id
                            + (selection != null ? " AND (" + selection + ")" : ""),
                    selectionArgs);
            break;
        default:
            throw new IllegalArgumentException("Unknown URI " + uri);
        }

        // Observers are notified only when at least one row was removed.
        if (rowsDeleted > 0 && getContext() != null) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return rowsDeleted;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
            String[] selectionArgs) {
        LogUtil.i("talriria-contentprovider", "enter SmsInviteProvider#update");
        SQLiteDatabase database = CallDatabaseFactory.getDatabase();
        int rowsUpdated = 0;

        switch (uriMatcher.match(uri)) {
        case SMS_INVITE_TABLE:
            rowsUpdated = database.update("sms_invite", values, selection, selectionArgs);
            break;
        case SMS_INVITE_ROW:
            final String id = uri.getPathSegments().get(1);
            // The row id is combined with the caller's selection just as in delete, and a null
            // selection updates every row for the table URI.
            rowsUpdated = database.update("sms_invite", values, "_id = " + id
                    + (selection != null ? " AND (" + selection + ")" : ""),
                    selectionArgs);
            break;
        default:
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        if (rowsUpdated > 0 && getContext() != null) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return rowsUpdated;
    }

}
