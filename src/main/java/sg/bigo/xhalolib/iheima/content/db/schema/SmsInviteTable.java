/*
 * Defines the sms_invite table, which records SMS invitations by phone number with a type, status,
 * creation time and fee. createTable runs the CREATE statement, and upgradeTable changes nothing.
 */
package sg.bigo.xhalolib.iheima.content.db.schema;

import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

public class SmsInviteTable implements BaseColumns {
    public static final String TABLE_NAME = "sms_invite";

    public static final String COLUMN_ID = BaseColumns._ID;
    public static final String COLUMN_PHONE = "phone";
    public static final String COLUMN_TYPE = "type";
    public static final String COLUMN_STATUS = "status";
    public static final String COLUMN_CREATE_TIME = "create_time";
    public static final String COLUMN_FEE = "fee";

    /**
     * Only phone must be supplied. status and fee default to 0 and are NOT NULL, type defaults to
     * 0, and create_time stays NULL unless written. Nothing makes phone unique, so inviting one
     * number twice gives two rows.
     */
    private static final String CREATE_TABLE_SQL =
            "CREATE TABLE " + TABLE_NAME + "("
                    + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + COLUMN_PHONE + " TEXT NOT NULL, "
                    + COLUMN_TYPE + " INTEGER DEFAULT 0, "
                    + COLUMN_STATUS + " INTEGER NOT NULL DEFAULT 0, "
                    + COLUMN_CREATE_TIME + " INTEGER, "
                    + COLUMN_FEE + " INTEGER NOT NULL DEFAULT 0"
                    + ");";

    public static void createTable(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE_SQL);
    }

    public static void upgradeTable(SQLiteDatabase db, int oldVersion, int newVersion) {
        //do nothing
    }
}
