/*
 * Serves the shield list to content resolvers. Every query reads the shield rows joined to their
 * contacts and, when no projection is given, returns the 13 columns of PROJECTION; inserts,
 * updates and deletes go to the shield table only. A numeric path segment narrows a query, update
 * or delete to the row with that id. All cursors watch CONTENT_URI, and every successful write
 * notifies it, so a write through any URI refreshes cursors opened on the row or shield_contacts
 * URIs too.
 */
package sg.bigo.xhalolib.content;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import sg.bigo.xhalolib.iheima.content.db.CallDatabaseFactory;
import sg.bigo.xhalolib.iheima.content.db.schema.HarassShieldTable;

/**
 * Provider over the harass_shield table (blocked callers, room invites and inviters). A query
 * returns each shield row with the shielded user's contact data (left join of contacts_info on
 * the uid), so the shield list can name them; writes touch harass_shield alone.
 */
public class HarassShieldProvider extends ContentProvider {
    public static final String AUTHORITY = "sg.bigo.talriria.provider.harassshield";
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/harass_shield");
    /** The same table, under the name the shield helpers insert through. */
    public static final Uri a = CONTENT_URI;
    /** The shield rows with their contacts, for the checks of incoming calls and invites. */
    public static final Uri shieldContactsUri = Uri.parse("content://" + AUTHORITY + "/shield_contacts");

    private static final String T = HarassShieldTable.TABLE_NAME;
    /**
     * The left outer join keeps shield rows whose uid matches no contact; their contacts_info
     * columns come back null.
     */
    private static final String JOINED = T + " LEFT OUTER JOIN contacts_info ON " + T + "."
            + HarassShieldTable.COLUMN_IN_CALL_UID + " = contacts_info.uid";

    /** Shield row, then the contact's kind, phone-book name, nickname and remark, then a room shield's summary and
     * contact, which no table holds (the list, ShieldListAdapter, reads these 13 by index). */
    public static final String[] PROJECTION = {
            T + "." + HarassShieldTable.COLUMN_ID,
            T + "." + HarassShieldTable.COLUMN_IN_CALL_NUMBER,
            T + "." + HarassShieldTable.COLUMN_IN_CALL_UID,
            T + "." + HarassShieldTable.COLUMN_ROOM_ID,
            T + "." + HarassShieldTable.COLUMN_INVITE_UID,
            T + "." + HarassShieldTable.COLUMN_EXPIRY,
            T + "." + HarassShieldTable.COLUMN_SHIELD_TYPE,
            "contacts_info.type",
            "(SELECT name FROM sub_phonebook WHERE format_phone = contacts_info.phone LIMIT 1) AS contact_name",
            "contacts_info.name",
            "contacts_info.remark",
            "NULL AS summary",
            "NULL AS room_contact_id"
    };

    private static final int TABLE = 1;
    private static final int ROW = 2;
    /**
     * SHIELD_CONTACTS reads like TABLE but takes no writes: insert and writableSelection reject
     * it.
     */
    private static final int SHIELD_CONTACTS = 3;
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        MATCHER.addURI(AUTHORITY, "harass_shield", TABLE);
        MATCHER.addURI(AUTHORITY, "harass_shield/#", ROW);
        MATCHER.addURI(AUTHORITY, "shield_contacts", SHIELD_CONTACTS);
    }

    @Override
    public boolean onCreate() {
        CallDatabaseFactory.init(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        // Set for every URI, so a caller's own projection may also name contacts_info columns.
        qb.setTables(JOINED);
        switch (MATCHER.match(uri)) {
            case TABLE:
            case SHIELD_CONTACTS:
                break;
            case ROW:
                // For harass_shield/7 this adds the table-qualified id column ='7'.
                // SQLiteQueryBuilder ANDs it with the caller's selection, so that selection can
                // only narrow the one row further.
                qb.appendWhere(T + "." + HarassShieldTable.COLUMN_ID + "=");
                qb.appendWhereEscapeString(uri.getLastPathSegment());
                break;
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }
        // A null projection falls back to PROJECTION, whose positions the shield list reads by
        // index; a caller passing its own columns gets only those.
        Cursor cursor = qb.query(CallDatabaseFactory.getDatabase(), projection == null ? PROJECTION : projection,
                selection, selectionArgs, null, null, sortOrder);
        if (cursor != null && getContext() != null) {
            cursor.setNotificationUri(getContext().getContentResolver(), CONTENT_URI);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        switch (MATCHER.match(uri)) {
            case ROW:
                return "vnd.android.cursor.item/vnd.yy.harass_shield";
            case TABLE:
            case SHIELD_CONTACTS:
                return "vnd.android.cursor.dir/vnd.yy.harass_shield";
            // An unknown URI gives null here instead of the exception the other methods throw.
            default:
                return null;
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Only the table URI takes inserts; a row URI or shield_contacts throws.
        if (MATCHER.match(uri) != TABLE) {
            throw new IllegalArgumentException("Unknown URI: " + uri);
        }
        long id = CallDatabaseFactory.getDatabase().insert(T, null, values);
        // Unlike TableProvider, a failed insert throws instead of returning null, so callers see
        // the failure as an exception.
        if (id == -1) {
            throw new IllegalArgumentException("Failed to insert row into " + uri);
        }
        notifyChange();
        return ContentUris.withAppendedId(CONTENT_URI, id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // For a row URI the caller's selection and arguments are dropped and the id from the path
        // is the only filter. For the table URI a null selection deletes every row.
        int count = writableSelection(uri) == null
                ? CallDatabaseFactory.getDatabase().delete(T, selection, selectionArgs)
                : CallDatabaseFactory.getDatabase().delete(T, HarassShieldTable.COLUMN_ID + "=?", writableSelection(uri));
        if (count > 0) {
            notifyChange();
        }
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        SQLiteDatabase db = CallDatabaseFactory.getDatabase();
        // Same split as delete: a row URI updates that row alone, and the table URI applies the
        // caller's selection to the whole table.
        int count = writableSelection(uri) == null
                ? db.update(T, values, selection, selectionArgs)
                : db.update(T, values, HarassShieldTable.COLUMN_ID + "=?", writableSelection(uri));
        if (count > 0) {
            notifyChange();
        }
        return count;
    }

    /** Null for the table URI; the row id as the argument of "_id=?" for a row URI. */
    private static String[] writableSelection(Uri uri) {
        // Any other URI, shield_contacts included, throws, which keeps writes off shield_contacts.
        switch (MATCHER.match(uri)) {
            case TABLE:
                return null;
            case ROW:
                return new String[] {uri.getLastPathSegment()};
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }
    }

    private void notifyChange() {
        if (getContext() != null) {
            // Signals CONTENT_URI whatever URI the write came through, since every cursor
            // registered that URI.
            getContext().getContentResolver().notifyChange(CONTENT_URI, null);
        }
    }
}
