/*
 * Defines the messages table for local chat messages: chat id, uid, seq, direction, status,
 * content, a shared_2 text column, thumbnail path, time and three paging fields. createTable runs
 * the CREATE statement, and upgradeTable makes no changes. The deprecated private constants keep
 * older column names and values, and several of them map to the same physical column. columnExists
 * checks a table for a column by reading an empty result set. SearchMessagesTable builds its
 * triggers from this class's TABLE_NAME, COLUMN_STATUS and COLUMN_ID.
 */
package sg.bigo.xhalolib.iheima.content.db.schema;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

/**
 * The layout of message related schema.
 *
 */
public class MessagesTable implements BaseColumns {

    /**
     * 过期的 Column
     */
    @Deprecated
    private static final String DEPRECATED_COLUMN_TYPE = "type";
    @Deprecated
    private static final int DEPRECATED_VALUE_ZERO = 0;
    @Deprecated
    private static final int DEPRECATED_VALUE_ONE = 1;
    @Deprecated
    private static final String DEPRECATED_COLUMN_CALL_TYPE = "call_type";
    /**
     * Three deprecated names resolve to the same "shared_1" string, so they all address one column
     * and cannot hold separate values.
     */
    @Deprecated
    private static final String DEPRECATED_COLUMN_SHARED_1_A = "shared_1";
    @Deprecated
    private static final String DEPRECATED_COLUMN_SHARED_1_B = "shared_1";
    @Deprecated
    private static final String DEPRECATED_COLUMN_SHARED_1_C = "shared_1";
    private static final String PRIVATE_COLUMN_SHARED_2 = "shared_2";
    @Deprecated
    private static final String DEPRECATED_COLUMN_SHARED_2_A = "shared_2";
    @Deprecated
    private static final String DEPRECATED_COLUMN_CALL_END_REASON = "call_endreason";
    @Deprecated
    private static final String DEPRECATED_COLUMN_NETWORK_TYPE = "network_type";
    @Deprecated
    private static final String DEPRECATED_COLUMN_TRAFFIC_TOTAL = "traffic_total";



    public static final String TABLE_NAME = "messages";

    public static final String COLUMN_ID = BaseColumns._ID;
    public static final String COLUMN_CHAT_ID = "chat_id";
    public static final String COLUMN_UID = "uid";
    public static final String COLUMN_SEQ = "seq";
    public static final String COLUMN_DIRECTION = "direction";
    public static final String COLUMN_STATUS = "status";
    public static final String COLUMN_CONTENT = "content";
    /**
     * This constant, PRIVATE_COLUMN_SHARED_2 and the literal in CREATE_TABLE_SQL all spell
     * shared_2. Renaming only one of them would break queries against the column.
     */
    public static final String COLUMN_SHARED_2 = "shared_2";
    public static final String COLUMN_THUMB_PATH = "thumb_path";
    public static final String COLUMN_TIME = "time";
    public static final String COLUMN_PREV_SEQ = "prev_seq";
    public static final String COLUMN_SERVER_SEQ = "server_seq";
    public static final String COLUMN_TOTAL_MSGS = "total_msgs";
    private static final String CREATE_TABLE_SQL =
            "CREATE TABLE " + TABLE_NAME + "("
                    + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + COLUMN_CHAT_ID + " INTEGER NOT NULL,"
                    + COLUMN_UID + " INTEGER NOT NULL,"
                    + COLUMN_SEQ + " INTEGER,"
                    + COLUMN_DIRECTION + " INTEGER,"
                    + COLUMN_STATUS + " INTEGER,"
                    + COLUMN_CONTENT + " TEXT,"
                    + "shared_2 TEXT,"
                    + COLUMN_THUMB_PATH + " TEXT,"
                    + COLUMN_TIME + " INTEGER,"
                    + COLUMN_PREV_SEQ + " INTEGER DEFAULT -1,"
                    + COLUMN_SERVER_SEQ + " INTEGER DEFAULT 0,"
                    + COLUMN_TOTAL_MSGS + " INTEGER DEFAULT 1"
                    + ");";

    private static final String DROP_TABLE_SQL = "DROP TABLE IF EXISTS " + TABLE_NAME;

    private static final String TEMP_TABLE_NAME = TABLE_NAME + "_tmp";

    public static void createTable(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE_SQL);
    }

    /**
     * Existing databases keep whatever messages schema they already have. A column added to
     * CREATE_TABLE_SQL reaches only fresh installs unless a migration is written here.
     */
    public static void upgradeTable(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Returns true only when the table can be queried and its result set names the column. LIMIT 0
     * fetches no rows, so the cost does not grow with table size.
     */
    private static boolean columnExists(SQLiteDatabase db, String tableName, String columnName) {
        Cursor cursor = null;
        boolean exists = false;
        try {
            cursor = db.rawQuery("SELECT * FROM " + tableName + " LIMIT 0", null);
            if (cursor != null && cursor.getColumnIndex(columnName) != -1) {
                exists = true;
            }
        } catch (Exception ignored) {
        } finally {
            // Runs on both the success and failure paths, so the cursor is closed either way.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return exists;
    }
}
