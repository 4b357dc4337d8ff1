/*
 * Serves contacts from the single contacts_info table of CallDatabaseFactory's database, which
 * onCreate initializes first. match() sorts a URI into the whole table, one uid, the joined simple
 * view or the blacklist. It refuses both unknown URIs and the notify-only ones, so changes,
 * user_info and phonebook can be observed but never queried or written. Each cursor watches
 * CONTACTS, and each successful write notifies CONTACTS. Writes through any accepted URI land in
 * contacts_info; only a uid URI narrows them to one row, and only the blacklist URI changes how
 * bulk inserts are made.
 */
package sg.bigo.xhalolib.content;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import sg.bigo.xhalolib.iheima.content.db.CallDatabaseFactory;

/**
 * Provider of the contacts: the contacts_info table of the app's database, one row per uid. The
 * callers know its URIs under several names (the nested classes); they all reach the same table.
 * The blacklist is the contacts' blocked flag; "changes" and "user_info" only carry change
 * notifications. A URI ending in /uid/N addresses the contact with uid N.
 */
public class ContactProvider extends ContentProvider {
    public static final String AUTHORITY = "sg.bigo.talriria.provider.contact";
    private static final String TABLE = "contacts_info";
    /**
     * Marker keys the callers put in ContentValues; both are stripped before a write, since
     * neither is a column.
     */
    private static final String INSERT_OR_REPLACE = "__sql_insert_or_replace__";
    private static final String BLACKLIST_UPDATE = "__sql_black_transaction_update__";
    private static final Uri BASE = Uri.parse("content://" + AUTHORITY);
    static final Uri CONTACTS = Uri.withAppendedPath(BASE, TABLE);
    /**
     * Appending a uid gives .../contacts_info/uid/1001, which matches the UID pattern; insert
     * returns URIs of this shape.
     */
    static final Uri BY_UID = Uri.withAppendedPath(CONTACTS, "uid");
    static final Uri SIMPLE = Uri.withAppendedPath(CONTACTS, "simple");
    static final Uri BLACKLIST = Uri.withAppendedPath(BASE, "blacklist");
    static final Uri CHANGES = Uri.withAppendedPath(BASE, "changes");
    static final Uri USER_INFO = Uri.withAppendedPath(BASE, "user_info");
    static final Uri PHONEBOOK = Uri.withAppendedPath(BASE, "phonebook");

    /**
     * Each nested class only renames the shared URIs above, so changing a path there changes every
     * alias at once.
     */
    public static final class ContactInfos {
        public static final Uri CONTENT_URI = CONTACTS;
        public static final Uri FULL_URI = CONTACTS;
        public static final Uri JOINED_URI = CONTACTS;
        public static final Uri UID_URI = BY_UID;
    }

    public static final class ContactTable {
        public static final Uri CONTENT_URI = CONTACTS;
        public static final Uri CONTENT_URI_WITH_UID = BY_UID;
        public static final Uri CHANGE_URI = CHANGES;
        public static final Uri NOTIFY_URI = CHANGES;
    }

    public static final class Contacts {
        public static final Uri CONTENT_URI = CONTACTS;
        public static final Uri CONTACTS_URI = CONTACTS;
        public static final Uri SIMPLE_CONTACT_URI = SIMPLE;
        public static final Uri VIP_URI = CONTACTS;
    }

    public static final class ContactUris {
        public static final Uri CONTENT_URI = ContactProvider.CONTACTS;
        public static final Uri CONTACTS = ContactProvider.CONTACTS;
        public static final Uri CONTACT_URI = ContactProvider.CONTACTS;
        public static final Uri CHANGES = ContactProvider.CHANGES;
        public static final Uri USER_INFO_URI = USER_INFO;
    }

    public static final class ContactInfoTable {
        public static final Uri CONTENT_URI = CONTACTS;
    }

    public static final class ContactInfoUris {
        public static final Uri CONTENT_URI = CONTACTS;
    }

    public static final class Contact {
        public static final Uri CONTENT_URI = CONTACTS;
    }

    public static final class ContactUri {
        public static final Uri uri = CONTACTS;
    }

    public static final class BusinessCardColumns {
        public static final Uri CONTENT_URI = CONTACTS;
    }

    public static final class BlacklistTable {
        public static final Uri CONTENT_URI = BLACKLIST;
    }

    /** The phone's own address book, watched for changes to sync. */
    public static final class RawContactUri {
        public static final Uri uri = PHONEBOOK;
    }

    public static final class PhoneBookTable {
        public static final Uri CONTENT_URI = PHONEBOOK;
    }

    public static final class PhoneContacts {
        public static final Uri CONTENT_URI = PHONEBOOK;
    }

    private static final int ALL = 1;
    private static final int UID = 2;
    private static final int BLOCKED = 3;
    /**
     * Shared by changes, user_info and phonebook, which differ only in the URI observers register.
     */
    private static final int NOTIFY_ONLY = 4;
    private static final int SIMPLE_ROWS = 5;
    /** The layout ContactInfoUtils.cursorToSimpleContact reads by position (its selections name t1): the
     * user, then the phone-book name, pinyin and contact id of the user's phone, then the vip columns. */
    private static final String SIMPLE_TABLES = TABLE + " AS t1 LEFT JOIN sub_phonebook AS t2 ON t2.format_phone = t1.phone";
    /**
     * The reader takes columns by index, so adding, dropping or reordering an entry shifts every
     * later column. t1.phone appears twice, the second time under the name format_phone.
     */
    private static final String[] SIMPLE_COLUMNS = {"t1.uid", "t1.name", "t1.phone", "t1.pinyin1", "t1.phone AS format_phone",
            "t1.blocked", "t1.remark", "t1.remark_pinyin1", "t1.head_icon_url", "t2.name AS contact_name",
            "t2.pinyin1 AS contact_pinyin", "t2.contact_id", "t1.vip", "t1.vip_expire_date"};
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        MATCHER.addURI(AUTHORITY, TABLE, ALL);
        MATCHER.addURI(AUTHORITY, TABLE + "/uid/#", UID);
        // The literal simple segment cannot clash with the numeric /uid/# pattern.
        MATCHER.addURI(AUTHORITY, TABLE + "/simple", SIMPLE_ROWS);
        MATCHER.addURI(AUTHORITY, "blacklist", BLOCKED);
        MATCHER.addURI(AUTHORITY, "changes", NOTIFY_ONLY);
        MATCHER.addURI(AUTHORITY, "user_info", NOTIFY_ONLY);
        MATCHER.addURI(AUTHORITY, "phonebook", NOTIFY_ONLY);
    }

    @Override
    public boolean onCreate() {
        CallDatabaseFactory.init(getContext());
        return true;
    }

    private static int match(Uri uri) {
        int m = MATCHER.match(uri);
        if (m == UriMatcher.NO_MATCH || m == NOTIFY_ONLY) {
            throw new IllegalArgumentException("Unknown URI: " + uri);
        }
        return m;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        // contacts_info is the default; the simple case below swaps in the join.
        qb.setTables(TABLE);
        if (match(uri) == SIMPLE_ROWS) {
            qb.setTables(SIMPLE_TABLES);
            // Grouping by t1.uid returns one row per user even when the user's phone matches
            // several phone-book rows. The LEFT JOIN keeps users without a phone-book match, with
            // null phone-book columns.
            Cursor c = qb.query(CallDatabaseFactory.getDatabase(), projection == null ? SIMPLE_COLUMNS : projection,
                    selection, selectionArgs, "t1.uid", null, sortOrder);
            if (c != null && getContext() != null) {
                c.setNotificationUri(getContext().getContentResolver(), CONTACTS);
            }
            return c;
        }
        if (match(uri) == UID) {
            // The uid segment is quoted as an SQL string, and any caller selection is ANDed with
            // it, as in uid='1001' AND (selection).
            qb.appendWhere("uid=");
            qb.appendWhereEscapeString(uri.getLastPathSegment());
        }
        Cursor c = qb.query(CallDatabaseFactory.getDatabase(), projection, selection, selectionArgs, null, null, sortOrder);
        if (c != null && getContext() != null) {
            c.setNotificationUri(getContext().getContentResolver(), CONTACTS);
        }
        return c;
    }

    @Override
    public String getType(Uri uri) {
        // Every URI other than a uid URI, unmatched ones included, gets the directory type.
        return MATCHER.match(uri) == UID ? "vnd.android.cursor.item/vnd.yy.contact" : "vnd.android.cursor.dir/vnd.yy.contact";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // This only validates the URI. Every accepted URI inserts into contacts_info, and the
        // row's uid comes from the values, not from the path.
        match(uri);
        // The callers' marker asks for insert-or-replace; it is not a column.
        boolean replace = Boolean.TRUE.equals(values.getAsBoolean(INSERT_OR_REPLACE));
        values = new ContentValues(values);
        values.remove(INSERT_OR_REPLACE);
        long id = CallDatabaseFactory.getDatabase().insertWithOnConflict(TABLE, null, values,
                replace ? SQLiteDatabase.CONFLICT_REPLACE : SQLiteDatabase.CONFLICT_NONE);
        if (id == -1) {
            throw new IllegalArgumentException("Failed to insert row into " + uri);
        }
        notifyChange();
        // With uid 1001 in the values this returns .../contacts_info/uid/1001; without a uid it
        // returns CONTACTS. The row id is not returned in either case.
        return values.containsKey("uid") ? Uri.withAppendedPath(BY_UID, values.getAsString("uid")) : CONTACTS;
    }

    /** Blacklist entries set the flags of the contacts they name (uid), adding unknown uids. */
    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        if (match(uri) != BLOCKED) {
            // Other URIs fall back to the default bulkInsert, which inserts each entry through
            // insert.
            return super.bulkInsert(uri, values);
        }
        SQLiteDatabase db = CallDatabaseFactory.getDatabase();
        db.beginTransaction();
        try {
            for (ContentValues marked : values) {
                // the callers' marker of a blacklist update is not a column
                ContentValues cv = new ContentValues(marked);
                cv.remove(BLACKLIST_UPDATE);
                String[] uid = {cv.getAsString("uid")};
                // Each entry updates the contact with its uid. When 0 rows are updated the uid is
                // unknown, so the entry becomes a new contact row with the same columns.
                if (db.update(TABLE, cv, "uid=?", uid) == 0) {
                    db.insert(TABLE, null, cv);
                }
            }
            // All entries commit together; an exception before this line rolls every entry back
            // through endTransaction.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        // One notification covers the whole batch and is sent even for an empty array. The count
        // returned is the number of entries, not of rows changed.
        notifyChange();
        return values.length;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // A uid URI uses its path uid and drops the caller's selection, unlike query, which ANDs
        // them.
        int count = match(uri) == UID
                ? CallDatabaseFactory.getDatabase().update(TABLE, values, "uid=?", new String[] {uri.getLastPathSegment()})
                : CallDatabaseFactory.getDatabase().update(TABLE, values, selection, selectionArgs);
        if (count > 0) {
            // Only a change that touched rows notifies.
            notifyChange();
        }
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = match(uri) == UID
                ? CallDatabaseFactory.getDatabase().delete(TABLE, "uid=?", new String[] {uri.getLastPathSegment()})
                : CallDatabaseFactory.getDatabase().delete(TABLE, selection, selectionArgs);
        if (count > 0) {
            notifyChange();
        }
        return count;
    }

    private void notifyChange() {
        // Without a context nothing is notified.
        if (getContext() != null) {
            getContext().getContentResolver().notifyChange(CONTACTS, null);
        }
    }
}
