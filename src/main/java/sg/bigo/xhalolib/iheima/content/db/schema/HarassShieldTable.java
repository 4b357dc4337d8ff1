/*
 * Holds the schema for the harass_shield table, one row per shielding entry. Each row has an
 * autoincrement id and carries the incoming number or uid, room, inviter, shield type, shield date
 * and expiry. createTable logs and then creates the table. upgradeTable only logs the version pair
 * and changes no schema, so any column added to CREATE_TABLE_SQL reaches fresh installs only.
 */
package sg.bigo.xhalolib.iheima.content.db.schema;

import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import sg.bigo.xhalolib.iheima.util.LogUtil;

public class HarassShieldTable implements BaseColumns {
    public static final String TABLE_NAME = "harass_shield";
    public static final String COLUMN_ID = BaseColumns._ID;
    public static final String COLUMN_IN_CALL_NUMBER = "in_call_number";
    public static final String COLUMN_IN_CALL_UID = "in_call_uid";
    public static final String COLUMN_ROOM_ID = "room_id";
    public static final String COLUMN_INVITE_UID = "invite_uid";

    /**
     * 屏蔽失效时间
     */
    public static final String COLUMN_EXPIRY = "expiry";

    /**
     * 屏蔽方式
     */
    public static final String COLUMN_SHIELD_TYPE = "shield_type";

    /**
     * 屏蔽时间
     */
    public static final String COLUMN_DATE = "date";

    /**
     * No column is NOT NULL or has a default, so inserts may leave any field NULL. Nothing keeps
     * out duplicate entries for the same number or uid.
     */
    private static final String CREATE_TABLE_SQL =
            "CREATE TABLE " + TABLE_NAME + "("
                    + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + COLUMN_IN_CALL_NUMBER + " TEXT,"
                    + COLUMN_IN_CALL_UID + " INTEGER,"
                    + COLUMN_ROOM_ID + " INTEGER,"
                    + COLUMN_INVITE_UID + " INTEGER,"
                    + COLUMN_EXPIRY + " INTEGER,"
                    + COLUMN_SHIELD_TYPE + " INTEGER,"
                    + COLUMN_DATE + " INTEGER"
                    + ");";

    public static void createTable(SQLiteDatabase db) {
        LogUtil.info("HarassShieldTable", "onCreate");
        db.execSQL(CREATE_TABLE_SQL);
    }

    public static void upgradeTable(SQLiteDatabase db, int oldVersion, int newVersion) {
        LogUtil.info("HarassShieldTable", "onUpgrade oldVersion=" + oldVersion + " ;newVersion=" + newVersion);
    }
}
