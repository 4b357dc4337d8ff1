/*
 * Exposes the app_user table of the shared call database through the single CONTENT_URI, which the
 * matcher maps to SINGLE_APPUSER. Query, insert, update, delete and bulkInsert each take the
 * database from CallDatabaseFactory, which onCreate initializes, and each throws
 * IllegalArgumentException for any other URI. Writes that change rows notify observers of the
 * request URI. Query registers its cursor on that same URI, so those notifications reach open
 * cursors.
 */
package sg.bigo.xhalolib.content;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import sg.bigo.chunk.Logger;
import sg.bigo.xhalolib.iheima.content.db.CallDatabaseFactory;

public class AppUserProvider extends ContentProvider {
    public static final Uri CONTENT_URI = Uri.parse("content://sg.bigo.talriria.provider.appuser/appuser");

    /**
     * Match code for the bare appuser path. The URI carries no row id, so every operation
     * addresses the whole table, filtered only by the caller's selection.
     */
    private static final int SINGLE_APPUSER = 1;

    private static UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        URI_MATCHER.addURI("sg.bigo.talriria.provider.appuser", "appuser", SINGLE_APPUSER);
    }

    @Override
    public boolean onCreate() {
        // Each operation below takes its database from the factory, so it is initialized here when
        // the platform creates the provider.
        CallDatabaseFactory.init(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri aUri, String[] aProjection, String aSelection, String[] aSelectionArgs,
            String aSortOrder) {
        Logger.v("TAG", "");
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        switch (URI_MATCHER.match(aUri)) {
        case SINGLE_APPUSER:
            builder.setTables("app_user");
            break;

        default:
            throw new IllegalArgumentException("Unknown URI: " + aUri);
        }
        SQLiteDatabase db = CallDatabaseFactory.getDatabase();
        // No group-by, having or limit is added; the caller's projection, selection, arguments and
        // sort order pass straight through.
        Cursor cursor = builder.query(db, aProjection, aSelection, aSelectionArgs, null, null, aSortOrder, null);
        // Registering the URI lets this cursor learn of the notifyChange calls the write methods
        // make on the same URI; skipped when the provider has no context.
        if (getContext() != null && getContext().getContentResolver() != null) {
            cursor.setNotificationUri(getContext().getContentResolver(), aUri);
        }
        return cursor;
    }

    @Override
    public String getType(Uri aUri) {
        switch (URI_MATCHER.match(aUri)) {
        case SINGLE_APPUSER:
            // A dir type, since the one path names the whole table rather than a single row.
            return "vnd.android.cursor.dir/vnd.yy.appuser";

        default:
            return null;
        }
    }

    @Override
    public Uri insert(Uri aUri, ContentValues aValues) {
        Logger.v("TAG", "");
        SQLiteDatabase db = CallDatabaseFactory.getDatabase();
        switch (URI_MATCHER.match(aUri)) {
        case SINGLE_APPUSER:
            long ret = db.insert("app_user", null, aValues);
            // SQLiteDatabase.insert returns -1 on failure; any row id not above 0 raises
            // SQLiteException instead of returning a URI.
            if (ret > 0) {
                if (getContext() != null && getContext().getContentResolver() != null) {
                    getContext().getContentResolver().notifyChange(aUri, null);
                }

                // For example, row id 7 inserted through CONTENT_URI yields the URI ending in
                // appuser/7.
                return ContentUris.withAppendedId(aUri, ret);
            } else {
                throw new SQLiteException("Failed to insert row into " + ret);
            }
        default:
            throw new IllegalArgumentException("Unknown URI: " + aUri);
        }
    }

    @Override
    public int delete(Uri aUri, String aSelection, String[] aSelectionArgs) {
        Logger.v("TAG", "");
        SQLiteDatabase db = CallDatabaseFactory.getDatabase();
        int count = 0;

        switch (URI_MATCHER.match(aUri)) {
        case SINGLE_APPUSER:
            count = db.delete("app_user", aSelection, aSelectionArgs);
            // Observers hear of the change only when at least one row was removed; deleting
            // nothing returns 0 with no notification.
            if (count > 0 && getContext() != null && getContext().getContentResolver() != null) {
                getContext().getContentResolver().notifyChange(aUri, null);
            }
            break;
        default:
            throw new IllegalArgumentException("Unknown URI " + aUri);
        }

        return count;
    }

    @Override
    public int update(Uri aUri, ContentValues aValues, String aSelection, String[] aSelectionArgs) {
        SQLiteDatabase db = CallDatabaseFactory.getDatabase();
        int count = 0;
        switch (URI_MATCHER.match(aUri)) {
        case SINGLE_APPUSER:
            count = db.update("app_user", aValues, aSelection, aSelectionArgs);
            if (count > 0 && getContext() != null && getContext().getContentResolver() != null) {
                getContext().getContentResolver().notifyChange(aUri, null);
            }
            break;

        default:
            throw new IllegalArgumentException("Unknown URI " + aUri);
        }

        return count;
    }

    @Override
    public int bulkInsert(Uri aUri, ContentValues[] aValues) {
        int rowCount = 0;
        SQLiteDatabase db = CallDatabaseFactory.getDatabase();
        switch (URI_MATCHER.match(aUri)) {
        case SINGLE_APPUSER:
            // One transaction spans the whole batch, so the rows commit together when
            // endTransaction runs after setTransactionSuccessful.
            try {
                db.beginTransaction();
                for (ContentValues cv : aValues) {
                    // A row whose insert returns a non-positive id is not counted, but the other
                    // rows still commit.
                    if (db.insert("app_user", null, cv) > 0) {
                        rowCount++;
                    }
                }
                db.setTransactionSuccessful();
            } catch (SQLException e) {
                Logger.e2("AppUserProvider", "bulk insert app user error", e);
            } finally {
                db.endTransaction();
            }
            break;
        default:
            throw new IllegalArgumentException("Unknown URI for CommFriendProvider.bulkInsert:" + aUri);
        }
        // One notification covers the whole batch, not one per row, and only when a row was
        // counted.
        if (rowCount > 0) {
            if (getContext() != null && getContext().getContentResolver() != null) {
                getContext().getContentResolver().notifyChange(aUri, null);
            }
        }
        return rowCount;
    }
}
