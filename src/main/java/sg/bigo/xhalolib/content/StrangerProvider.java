package sg.bigo.xhalolib.content;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import sg.bigo.xhalolib.iheima.content.db.CallDatabaseFactory;

/**
 * Provider over the stranger table: caller-ID data of numbers that are not contacts (shop, name,
 * risk flags ...), one row per phone, which StrangerUtils reads and writes. A row whose phone is
 * already stored replaces it; the callers' "__sql_insert_or_replace__" marker is not a column.
 */
public class StrangerProvider extends TableProvider {
    public static final String AUTHORITY = "sg.bigo.talriria.provider.stranger";
    public static final String TABLE_NAME = "stranger";
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE_NAME);

    private static final String CREATE_SQL = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME
            + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, shop_id TEXT, name TEXT, phone_desc TEXT,"
            + " phone_type INTEGER, phone TEXT UNIQUE ON CONFLICT REPLACE, phone_local TEXT,"
            + " phone_rank INTEGER, high_risk INTEGER, flag_num INTEGER, flag_type TEXT, logo TEXT,"
            + " image TEXT, addr TEXT, intro TEXT, web TEXT, url TEXT, last_update INTEGER)";

    private boolean created;

    public StrangerProvider() {
        super(TABLE_NAME, CONTENT_URI);
    }

    private synchronized void ensureTable() {
        if (!created) {
            CallDatabaseFactory.getDatabase().execSQL(CREATE_SQL);
            created = true;
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        ensureTable();
        return super.query(uri, projection, selection, selectionArgs, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        ensureTable();
        values.remove("__sql_insert_or_replace__");
        return super.insert(uri, values);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        ensureTable();
        return super.delete(uri, selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        ensureTable();
        return super.update(uri, values, selection, selectionArgs);
    }
}
