/*
 * Exposes four SQLite tables from the database held by CallDatabaseFactory through content URIs
 * under one authority: kkmessages, kkchats, kkuser_info and kk_sns_msgs. Each operation matches
 * the URI with URI_MATCHER to pick a table name, then runs the matching SQLiteDatabase call on
 * that table. Successful inserts, updates and most bulk inserts notify observers of the URI, which
 * refreshes cursors registered in query. A caller can put CONFLICT_REPLACE_KEY in a row's values
 * to ask for insert-or-replace. User-info rows flagged that way go through a precompiled statement
 * that keeps the stored relation when none is given.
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
import android.database.sqlite.SQLiteStatement;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.xhalolib.iheima.content.db.CallDatabaseFactory;
import sg.bigo.xhalolib.iheima.util.LogUtil;

public class KKProvider extends ContentProvider {

    /**
     *  The authority for this content provider. How this is used depends
     *  on how the URI which we need to recognize is structured.
     */
    public static final String AUTHORITY = "sg.bigo.talriria.provider.kkcommunity";

    /**
     * Returned by getType for every registered path, since all four paths name whole tables.
     */
    public static final String CONTENT_TYPE_DIR = "vnd.android.cursor.dir/vnd.yy.kkcommunity";

    public static final String CONTENT_TYPE_ITEM = "vnd.android.cursor.item/vnd.yy.kkcommunity";

    /**
     * Marker key a caller adds to a row's ContentValues; a true value turns the insert into a
     * replace of any conflicting row. Only the SNS branch of insert and the two bulk paths read
     * it, and they remove it before writing so it is never treated as a column.
     */
    public static final String CONFLICT_REPLACE_KEY = "__sql_insert_with_on_conflict_";

    private static final String CONTENT_SCHEME_PREFIX = "content://";

    /**
     * The leading slash lets each path be appended directly to the authority for the public URIs;
     * the matcher registration strips it with substring(1).
     */
    private static final String PATH_MESSAGES = "/kkmessages";

    private static final String PATH_CHATS = "/kkchats";

    private static final String PATH_USER_INFOS = "/userinfos";

    private static final String PATH_SNS_MSG = "/snsmsg";

    /**
     * Codes returned by URI_MATCHER; an unregistered URI yields UriMatcher.NO_MATCH and falls to
     * each switch's default branch.
     */
    private static final int CODE_MESSAGES = 0x01;

    private static final int CODE_CHATS = 0x02;

    private static final int CODE_USER_INFOS = 0x03;

    private static final int CODE_SNS_MSG = 0x04;

    /**
     * Eleven placeholders: 1 to 8 take uid and the text columns, 9 takes version, and 10 and 11
     * take relation and uid again. COALESCE stores -1 for a null version. For a null relation, the
     * subquery keeps the relation already stored for the uid in placeholder 11, or -1 if that uid
     * has no row. For example, if uid 7 is stored with relation 2, a new row for 7 without
     * relation keeps 2, while a first row for uid 8 gets -1.
     */
    private static final String INSERT_CONTACT_SQL = "INSERT OR REPLACE INTO "
            + "kkuser_info"
            + "("
            + "uid,"
            + "head_icon_url,"
            + "head_icon_url_big,"
            + "gender,"
            + "birthday,"
            + "nick_name,"
            + "city,"
            + "hometown,"
            + "version,"
            + "relation"
            + ")"
            + "VALUES(?,?,?,?,?,?,?,?,COALESCE(?, -1),COALESCE(?,COALESCE((SELECT "
            + "relation FROM kkuser_info"
            + " WHERE uid=?), -1)))";

    public static final String TAG = KKProvider.class.getSimpleName();

    public static final Uri MESSAGES_URI = Uri.parse(CONTENT_SCHEME_PREFIX + AUTHORITY
            + PATH_MESSAGES);

    public static final Uri CHATS_URI = Uri.parse(CONTENT_SCHEME_PREFIX + AUTHORITY + PATH_CHATS);

    public static final Uri USER_INFOS_URI = Uri.parse(CONTENT_SCHEME_PREFIX + AUTHORITY
            + PATH_USER_INFOS);

    public static final Uri SNS_MSG_URI = Uri.parse(CONTENT_SCHEME_PREFIX + AUTHORITY
            + PATH_SNS_MSG);

    private static UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
    static {
        // UriMatcher expects the path without its leading slash, so "/kkmessages" is registered as
        // "kkmessages".
        URI_MATCHER.addURI(AUTHORITY, PATH_MESSAGES.substring(1), CODE_MESSAGES);
        URI_MATCHER.addURI(AUTHORITY, PATH_CHATS.substring(1), CODE_CHATS);
        URI_MATCHER.addURI(AUTHORITY, PATH_USER_INFOS.substring(1), CODE_USER_INFOS);
        URI_MATCHER.addURI(AUTHORITY, PATH_SNS_MSG.substring(1), CODE_SNS_MSG);
    }

    @Override
    public boolean onCreate() {
        // Every other method takes its database from CallDatabaseFactory.getDatabase, so the
        // factory is initialised with this provider's context first.
        CallDatabaseFactory.init(getContext());
        return false;
    }

    @Override
    public Cursor query(Uri url, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        LogUtil.i(TAG, "query:" + url.toString());
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        // An unmatched URI logs and throws SQLException before any database access.
        final int match = URI_MATCHER.match(url);
        switch (match) {
            case CODE_MESSAGES: {
                qb.setTables("kkmessages");
                break;
            }
            case CODE_CHATS:
                qb.setTables("kkchats");
                break;
            case CODE_USER_INFOS:
                qb.setTables("kkuser_info");
                break;
            case CODE_SNS_MSG:
                qb.setTables("kk_sns_msgs");
                break;
            default:
                LogUtil.e(TAG, "Failed to query, no match uri:" + url);
                throw new SQLException("Failed to query " + url);
        }

        // groupBy and having are null. The caller's selection, arguments and sort order pass
        // straight to SQLite.
        Cursor result = qb.query(CallDatabaseFactory.getDatabase(), projection, selection,
                selectionArgs, null, null, sortOrder);

        // The cursor watches the exact URI queried, which is the URI that insert, update and
        // bulkInsert notify on success.
        if (result != null) {
            result.setNotificationUri(getContext().getContentResolver(), url);
        }
        // Tell the cursor what URI to watch, so it knows when its source data
        // changes

        return result;
    }

    @Override
    public String getType(Uri uri) {
        String type = null;
        // Returns null for anything unregistered; no single-item paths exist, so the item type is
        // never returned here.
        switch (URI_MATCHER.match(uri)) {
            case CODE_MESSAGES: // "kkmessages"
            case CODE_CHATS: // "kkchats"
            case CODE_USER_INFOS: // "userinfos"
            case CODE_SNS_MSG:
                type = CONTENT_TYPE_DIR;
                break;
        }
        return type;
    }

    @Override
    public Uri insert(Uri uri, ContentValues initialValues) {
        SQLiteDatabase db = CallDatabaseFactory.getDatabase();
        long rowID = 0;
        ArrayList<Uri> noticeUris = new ArrayList<Uri>();
        // The first three tables take the values unchanged, so CONFLICT_REPLACE_KEY is only
        // interpreted on the SNS path.
        switch (URI_MATCHER.match(uri)) {
            case CODE_MESSAGES:
                rowID = db.insert("kkmessages", null,
                        initialValues);
                break;
            case CODE_CHATS:
                rowID = db.insert("kkchats", null,
                        initialValues);
                break;
            case CODE_USER_INFOS:
                rowID = db.insert("kkuser_info", null,
                        initialValues);
                break;
            case CODE_SNS_MSG: {
                boolean replace = false;
                // The marker is removed from the caller's own ContentValues object here, unlike
                // the bulk paths, which work on a copy.
                if (initialValues.containsKey(CONFLICT_REPLACE_KEY)) {
                    Boolean tmpReplace = initialValues.getAsBoolean(CONFLICT_REPLACE_KEY);
                    initialValues.remove(CONFLICT_REPLACE_KEY);
                    // getAsBoolean gives null when the value cannot be read as a boolean, and that
                    // case counts as no replace.
                    replace = tmpReplace != null && tmpReplace;
                }

                if (replace) {
                    // db.replace runs INSERT OR REPLACE, so a conflicting row is deleted and the
                    // new one written.
                    rowID = db.replace("kk_sns_msgs", null, initialValues);
                } else {
                    rowID = db.insert("kk_sns_msgs", null, initialValues);
                }
                break;
            }
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }
        // SQLiteDatabase.insert and replace return -1 on failure. Any result not above 0 therefore
        // ends in SQLException, and success returns the URI with the row id appended, e.g.
        // .../kkmessages/42.
        if (rowID > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
            return ContentUris.withAppendedId(uri, rowID);
        }
        throw new SQLException("Failed to insert row into " + uri);
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        SQLiteDatabase db = CallDatabaseFactory.getDatabase();
        int efctRows = 0;
        // An unmatched URI reaches no case and returns 0. An empty or null array returns -1 from
        // bulkInsertTable, and that value is passed straight back.
        switch (URI_MATCHER.match(uri)) {
            case CODE_MESSAGES:
                efctRows = bulkInsertTable("kkmessages", db, values);
                // Notifies only when at least one row was counted, so an all-failed batch wakes no
                // observers.
                if (efctRows > 0) {
                    getContext().getContentResolver().notifyChange(uri, null);
                }

                break;
            case CODE_CHATS: {
                efctRows = bulkInsertTable("kkchats", db, values);
                if (efctRows > 0) {
                    getContext().getContentResolver().notifyChange(uri, null);
                }

                break;
            }
            case CODE_USER_INFOS: {
                // This branch sends no change notification, and a null array returns 0 here rather
                // than -1.
                efctRows = bulkInsertContacts(db, values);

                break;
            }
            case CODE_SNS_MSG:
                efctRows = bulkInsertTable("kk_sns_msgs", db, values);
                if (efctRows > 0) {
                    getContext().getContentResolver().notifyChange(uri, null);
                }
                break;
        }
        return efctRows;
    }

    @Override
    public int delete(Uri uri, String where, String[] whereArgs) {
        SQLiteDatabase db = CallDatabaseFactory.getDatabase();
        int count = 0;
        ArrayList<Uri> noticeUris = new ArrayList<Uri>();
        // An unmatched URI hits no case, so 0 is returned without throwing; this method sends no
        // change notification.
        switch (URI_MATCHER.match(uri)) {
            case CODE_MESSAGES:
                count = db.delete("kkmessages", where, whereArgs);
                break;
            case CODE_CHATS:
                count = db.delete("kkchats", where, whereArgs);
                break;
            case CODE_USER_INFOS:
                count = db.delete("kkuser_info", where, whereArgs);
                break;
            case CODE_SNS_MSG:
                count = db.delete("kk_sns_msgs", where, whereArgs);
                break;
        }
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        SQLiteDatabase db = CallDatabaseFactory.getDatabase();
        int updatedRows = 0;
        // Holds the table's base URI, which is notified along with the caller's URI. A caller URI
        // carrying a query string is a different URI from the base, so observers of either one see
        // the change.
        List<Uri> list = new ArrayList<Uri>();
        switch (URI_MATCHER.match(uri)) {
            case CODE_MESSAGES:
                updatedRows = db.update("kkmessages", values, selection,
                        selectionArgs);
                list.add(MESSAGES_URI);
                break;
            case CODE_CHATS: {
                updatedRows = db.update("kkchats", values, selection,
                        selectionArgs);
                list.add(CHATS_URI);
                break;
            }
            case CODE_USER_INFOS:
                updatedRows = db.update("kkuser_info", values, selection,
                        selectionArgs);
                list.add(USER_INFOS_URI);
                break;
            case CODE_SNS_MSG:
                updatedRows = db.update("kk_sns_msgs", values, selection,
                        selectionArgs);
                list.add(SNS_MSG_URI);
                break;

            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        // With no row changed, nothing is notified.
        if (updatedRows > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
            for (Uri u : list) {
                getContext().getContentResolver().notifyChange(u, null);
            }
        }
        return updatedRows;
    }

    /**
     * Writes all rows in one transaction and returns the number of rows that got a positive row
     * id, or -1 for a null or empty array. An exception stops the loop and leaves the transaction
     * unmarked, so endTransaction rolls back every row, and 0 is then returned.
     */
    private int bulkInsertTable(String table, SQLiteDatabase db, ContentValues[] values) {
        int numInserted = 0;
        long insertedRow = -1;
        if (values != null && values.length != 0) {
            int length = values.length;
            try {
                db.beginTransaction();
                for (int i = 0; i < length; i++) {
                    ContentValues tmp = values[i];
                    boolean replace = false;
                    if (tmp.containsKey(CONFLICT_REPLACE_KEY)) {
                        Boolean tmpReplace = tmp.getAsBoolean(CONFLICT_REPLACE_KEY);
                        // The row is copied before the marker is removed, so the caller's array is
                        // not modified.
                        tmp = new ContentValues(tmp);
                        tmp.remove(CONFLICT_REPLACE_KEY);
                        replace = tmpReplace != null && tmpReplace;
                    }
                    if (replace) {
                        // CONFLICT_REPLACE removes a row that violates a constraint and writes the
                        // new one in its place.
                        insertedRow = db.insertWithOnConflict(table, null,
                                tmp, SQLiteDatabase.CONFLICT_REPLACE);
                    } else {
                        insertedRow = db.insert(table, null, tmp);
                    }
                    // SQLiteDatabase.insert reports a failed row as -1 instead of throwing. Such
                    // rows are left out of the count but do not abort the batch.
                    if (insertedRow > 0) {
                        numInserted++;
                    }
                }
                db.setTransactionSuccessful();
            } catch (Exception e) {
                LogUtil.e("talriria-contentprovider", "bulk insert error : ", e);
                numInserted = 0;
            } finally {
                // A failure while ending the transaction is logged instead of thrown, so the
                // method still returns its count.
                try {
                    db.endTransaction();
                } catch (Exception e) {
                    LogUtil.e("talriria-contentprovider", "bulk insert error : ", e);
                }
            }
        } else {
            numInserted = -1;
        }
        return numInserted;
    }

    /**
     * Returns -1 without executing when the values have no uid, so the caller does not count that
     * row.
     */
    private long insertContactRow(SQLiteStatement statement, ContentValues values) {
        if (!values.containsKey("uid"))
            return -1;

        // getAsInteger yields null for a uid it cannot convert, and unboxing that throws
        // NullPointerException. bulkInsertContacts catches it and rolls the whole batch back.
        int uid = values.getAsInteger("uid");
        statement.bindLong(1, uid);

        // All eleven indexes are bound on every call, so no value from the previous row survives
        // on the reused statement.
        String head_icon_url = values.getAsString("head_icon_url");
        if (head_icon_url != null) {
            statement.bindString(2, head_icon_url);
        } else {
            statement.bindNull(2);
        }

        String head_icon_url_big = values
                .getAsString("head_icon_url_big");
        if (head_icon_url_big != null) {
            statement.bindString(3, head_icon_url_big);
        } else {
            statement.bindNull(3);
        }

        String gender = values.getAsString("gender");
        if (gender != null) {
            statement.bindString(4, gender);
        } else {
            statement.bindNull(4);
        }

        String birthday = values.getAsString("birthday");
        if (birthday != null) {
            statement.bindString(5, birthday);
        } else {
            statement.bindNull(5);
        }

        String nick_name = values.getAsString("nick_name");
        if (nick_name != null) {
            statement.bindString(6, nick_name);
        } else {
            statement.bindNull(6);
        }

        String city = values.getAsString("city");
        if (city != null) {
            statement.bindString(7, city);
        } else {
            statement.bindNull(7);
        }

        String hometown = values.getAsString("hometown");
        if (hometown != null) {
            statement.bindString(8, hometown);
        } else {
            statement.bindNull(8);
        }

        Long version = values.getAsLong("version");
        if (version != null) {
            statement.bindLong(9, version);
        } else {
            statement.bindNull(9);
        }

        // Index 11 always gets the uid, because the relation subquery needs it even when it ends
        // up unused. A null relation binds NULL at 10, so COALESCE falls back to the stored
        // relation or -1.
        Long relation = values.getAsLong("relation");
        if (relation != null) {
            statement.bindLong(10, relation);
            statement.bindLong(11, uid);
        } else {
            statement.bindNull(10);
            statement.bindLong(11, uid);
        }
        // executeInsert returns the new rowid, or -1 when nothing was inserted.
        return statement.executeInsert();
    }

    /**
     * Writes user-info rows in one transaction. Rows flagged for replace go through
     * INSERT_CONTACT_SQL; the others go through a plain insert into kkuser_info. An exception
     * rolls back all rows and returns 0. A null array is caught that way and yields
     * 0, where bulkInsertTable gives -1.
     */
    private int bulkInsertContacts(SQLiteDatabase db, ContentValues[] values) {
        int numInserted = 0;
        SQLiteStatement statement = null;
        try {
            db.beginTransaction();

            // Compiled once per batch and reused for each replace row; the finally block closes it
            // before the transaction ends.
            statement = db.compileStatement(INSERT_CONTACT_SQL);
            for (ContentValues contentValues : values) {
                long insertedRow = -1;
                boolean replace = false;
                ContentValues tmp = contentValues;
                if (tmp.containsKey(CONFLICT_REPLACE_KEY)) {
                    // getAsBoolean is unboxed here, so a marker that cannot be read as a boolean
                    // throws NullPointerException. That rolls back every row and returns 0.
                    replace = tmp.getAsBoolean(CONFLICT_REPLACE_KEY);
                    tmp = new ContentValues(tmp);
                    tmp.remove(CONFLICT_REPLACE_KEY);
                }
                if (replace) {
                    insertedRow = insertContactRow(statement, tmp);
                } else {
                    // Rows without the marker skip INSERT_CONTACT_SQL, so they get none of its
                    // COALESCE handling for version and relation.
                    insertedRow = db.insert("kkuser_info", null, tmp);
                }
                if (insertedRow > 0) {
                    numInserted++;
                }
            }
            db.setTransactionSuccessful();

        } catch (Exception e) {
            LogUtil.e("talriria-contentprovider", "bulk insert contact_info error", e);
            numInserted = 0;
        } finally {
            if (statement != null) {
                statement.close();
            }
            try {
                db.endTransaction();
            } catch (Exception e) {
                LogUtil.e("talriria-contentprovider", "bulk insert contact_info error", e);
            }
        }
        return numInserted;
    }
}
