/*
 * Defines serverhistorymessages, a local table for chat messages held on the server. It stores
 * chat id, uid, seq, direction, status, content, a file path, thumbnail path and time. createTable
 * runs the CREATE statement, and upgradeTable makes no changes. SearchMessagesTable's deprecated
 * triggers are built from its TABLE_NAME, COLUMN_STATUS and COLUMN_ID.
 */
package sg.bigo.xhalolib.iheima.content.db.schema;

import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

/**
 * 标记服务器上聊天消息的表
 */
public class ServerHistoryMessagesTable implements BaseColumns {
    public static final String TABLE_NAME = "serverhistorymessages";

    public static final String COLUMN_ID = BaseColumns._ID;
    public static final String COLUMN_CHAT_ID = "chat_id";
    public static final String COLUMN_UID = "uid";
    public static final String COLUMN_SEQ = "seq";
    public static final String COLUMN_DIRECTION = "direction";
    public static final String COLUMN_STATUS = "status";
    public static final String COLUMN_CONTENT = "content";
    public static final String COLUMN_PATH = "path";
    public static final String COLUMN_THUMB_PATH = "thumb_path";
    public static final String COLUMN_TIME = "time";

    /**
     * Unlike messages, this table has no prev_seq, server_seq or total_msgs columns and no
     * defaults, so a row inserted without seq or status stores NULL there.
     */
    private static final String CREATE_TABLE_SQL =
            "CREATE TABLE " + TABLE_NAME + "("
                    + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + COLUMN_CHAT_ID + " INTEGER NOT NULL,"
                    + COLUMN_UID + " INTEGER NOT NULL,"
                    + COLUMN_SEQ + " INTEGER,"
                    + COLUMN_DIRECTION + " INTEGER,"
                    + COLUMN_STATUS + " INTEGER,"
                    + COLUMN_CONTENT + " TEXT,"
                    + COLUMN_PATH + " TEXT,"
                    + COLUMN_THUMB_PATH + " TEXT,"
                    + COLUMN_TIME + " INTEGER"
                    + ");";

    public static void createTable(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE_SQL);
    }

    public static void upgradeTable(SQLiteDatabase db, int oldVersion, int newVersion) {
        //do nothing
    }
}
