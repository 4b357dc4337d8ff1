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
 * Provider of the groups of this account (def_groups, one row per group sid) and their members
 * (group_member, one row per groupid and uid), in the app's database. The callers know the two
 * tables under several names. Three read-only views under members/ take their values as
 * selection arguments, not as a selection, and give columns at fixed positions, since their
 * callers read by index:
 * <ul>
 * <li>members/join (group id): every member with its contact row, columns 0-8 the member row
 * (_id, uid, groupid, remark, remark_pinyin1, remark_pinyin2, search_remark_pinyin, huanju_id,
 * flags), then the contact's name, remark and phone-book name (contact_name), the pinyin of the
 * three (their sort keys), head_icon_url, gender, contact_id, muted, the member's remark_pinyin1,
 * verified, join_time: where the member screens read the names, their sort keys, the picture (their
 * rows load it as the phone) and the gender; no table keeps muted, verified or join_time, so they
 * are null.</li>
 * <li>members/contact (group id, uid): the member with its contact row, columns 0-8 as above, then
 * the contact's name, remark, contact_name, huanju_id, type, gender, head_icon_url, format_phone,
 * phone, email, personal_status, contact_id (contact_name, format_phone and contact_id from the
 * phone-book row of the contact's phone).</li>
 * <li>members/exists (group id, uid): the member's _id when the uid is in the group.</li>
 * </ul>
 * Inserts carrying the callers' "__sql_insert_or_replace__" marker replace a row with the same key.
 */
public class GroupProvider extends ContentProvider {
    public static final String AUTHORITY = "sg.bigo.talriria.provider.group";
    private static final String INSERT_OR_REPLACE = "__sql_insert_or_replace__";
    private static final String GROUPS = "def_groups";
    private static final String MEMBERS = "group_member";
    private static final Uri BASE = Uri.parse("content://" + AUTHORITY);
    private static final Uri GROUPS_TABLE = Uri.withAppendedPath(BASE, "groups");
    private static final Uri MEMBERS_TABLE = Uri.withAppendedPath(BASE, "members");
    private static final Uri MEMBERS_JOIN = Uri.withAppendedPath(MEMBERS_TABLE, "join");
    private static final Uri MEMBER_CONTACT = Uri.withAppendedPath(MEMBERS_TABLE, "contact");
    private static final Uri MEMBER_EXISTS = Uri.withAppendedPath(MEMBERS_TABLE, "exists");

    public static final Uri CONTENT_URI = GROUPS_TABLE;
    public static final Uri GROUPS_URI = GROUPS_TABLE;
    public static final Uri GROUP_URI = GROUPS_TABLE;
    public static final Uri GROUP_CONTENT_URI = GROUPS_TABLE;
    public static final Uri MEMBER_CONTENT_URI = MEMBERS_TABLE;
    public static final Uri GROUP_MEMBER_URI = MEMBERS_TABLE;
    public static final Uri GROUP_MEMBER_JOIN_URI = MEMBERS_JOIN;
    public static final Uri MEMBER_CONTACT_CONTENT_URI = MEMBER_CONTACT;
    public static final Uri GROUP_MEMBERS_URI = MEMBER_CONTACT;
    public static final Uri GROUP_USER_EXISTS_URI = MEMBER_EXISTS;

    private static final String MEMBER_COLUMNS = "m._id, m.uid, m.groupid, m.remark, m.remark_pinyin1, "
            + "m.remark_pinyin2, m.search_remark_pinyin, m.huanju_id, m.flags, ";
    private static final String MEMBER_CONTACT_JOIN = " FROM " + MEMBERS + " m LEFT JOIN contacts_info c ON c.uid = m.uid";
    private static final String SQL_JOIN = "SELECT " + MEMBER_COLUMNS
            + "c.name, c.remark, p.name AS contact_name, c.pinyin1, c.remark_pinyin1, p.pinyin1 AS contact_pinyin, "
            + "c.head_icon_url, c.gender, p.contact_id, NULL AS muted, m.remark_pinyin1, NULL AS verified, NULL AS join_time"
            + MEMBER_CONTACT_JOIN + " LEFT JOIN sub_phonebook p ON p.format_phone = c.phone WHERE m.groupid = ?";
    private static final String SQL_CONTACT = "SELECT " + MEMBER_COLUMNS
            + "c.name, c.remark, p.name AS contact_name, c.huanju_id, c.type, c.gender, c.head_icon_url, "
            + "p.format_phone, c.phone, c.email, c.personal_status, p.contact_id"
            + MEMBER_CONTACT_JOIN + " LEFT JOIN sub_phonebook p ON p.format_phone = c.phone"
            + " WHERE m.groupid = ? AND m.uid = ? LIMIT 1";
    private static final String SQL_EXISTS = "SELECT _id FROM " + MEMBERS + " WHERE groupid = ? AND uid = ? LIMIT 1";

    private static final int M_GROUPS = 1;
    private static final int M_MEMBERS = 2;
    private static final int M_JOIN = 3;
    private static final int M_CONTACT = 4;
    private static final int M_EXISTS = 5;
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        MATCHER.addURI(AUTHORITY, "groups", M_GROUPS);
        MATCHER.addURI(AUTHORITY, "members", M_MEMBERS);
        MATCHER.addURI(AUTHORITY, "members/join", M_JOIN);
        MATCHER.addURI(AUTHORITY, "members/contact", M_CONTACT);
        MATCHER.addURI(AUTHORITY, "members/exists", M_EXISTS);
    }

    @Override
    public boolean onCreate() {
        CallDatabaseFactory.init(getContext());
        return true;
    }

    private static int match(Uri uri) {
        int m = MATCHER.match(uri);
        if (m == UriMatcher.NO_MATCH) {
            throw new IllegalArgumentException("Unknown URI: " + uri);
        }
        return m;
    }

    /** The table a write goes to; the read-only views take no writes. */
    private static String table(Uri uri) {
        int m = match(uri);
        if (m == M_GROUPS) {
            return GROUPS;
        }
        if (m == M_MEMBERS) {
            return MEMBERS;
        }
        throw new IllegalArgumentException("Read-only URI: " + uri);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        int m = match(uri);
        SQLiteDatabase db = CallDatabaseFactory.getDatabase();
        Cursor c;
        if (m == M_JOIN) {
            c = db.rawQuery(SQL_JOIN, selectionArgs);
        } else if (m == M_CONTACT) {
            c = db.rawQuery(SQL_CONTACT, selectionArgs);
        } else if (m == M_EXISTS) {
            c = db.rawQuery(SQL_EXISTS, selectionArgs);
        } else {
            SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
            qb.setTables(m == M_GROUPS ? GROUPS : MEMBERS);
            c = qb.query(db, projection, selection, selectionArgs, null, null, sortOrder);
        }
        if (c != null && getContext() != null) {
            c.setNotificationUri(getContext().getContentResolver(), m == M_GROUPS ? GROUPS_TABLE : MEMBERS_TABLE);
        }
        return c;
    }

    @Override
    public String getType(Uri uri) {
        return match(uri) == M_GROUPS ? "vnd.android.cursor.dir/vnd.yy.group" : "vnd.android.cursor.dir/vnd.yy.groupmember";
    }

    private static long insertRow(SQLiteDatabase db, String table, ContentValues values) {
        boolean replace = Boolean.TRUE.equals(values.getAsBoolean(INSERT_OR_REPLACE));
        ContentValues row = new ContentValues(values);
        row.remove(INSERT_OR_REPLACE);
        return replace ? db.insertWithOnConflict(table, null, row, SQLiteDatabase.CONFLICT_REPLACE)
                : db.insert(table, null, row);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String table = table(uri);
        long id = insertRow(CallDatabaseFactory.getDatabase(), table, values);
        if (id == -1) {
            return null;
        }
        notifyChange(uri);
        return Uri.withAppendedPath(uri, String.valueOf(id));
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        String table = table(uri);
        SQLiteDatabase db = CallDatabaseFactory.getDatabase();
        int count = 0;
        db.beginTransaction();
        try {
            for (ContentValues cv : values) {
                if (insertRow(db, table, cv) != -1) {
                    count++;
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        if (count > 0) {
            notifyChange(uri);
        }
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = CallDatabaseFactory.getDatabase().update(table(uri), values, selection, selectionArgs);
        if (count > 0) {
            notifyChange(uri);
        }
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = CallDatabaseFactory.getDatabase().delete(table(uri), selection, selectionArgs);
        if (count > 0) {
            notifyChange(uri);
        }
        return count;
    }

    /** Observers of the table's URI hear the change, and those of the views under it too. */
    private void notifyChange(Uri uri) {
        if (getContext() != null) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
    }
}
