/*
 * Defines the kkmessages table for chat messages, carrying uid, chat id, direction, content, time,
 * status, three sequence fields and a message total. Databases older than version 55 get the table
 * on upgrade through the same createTable call used on a fresh install.
 */
package sg.bigo.xhalolib.iheima.content.db.schema;

import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

public class KkMessagesTable implements BaseColumns {
    public static final String TAG = KkMessagesTable.class.getSimpleName();

    public static final String TABLE_NAME = "kkmessages";

    public static final String COLUMN_ID = BaseColumns._ID;
    public static final String COLUMN_UID = "uid";
    public static final String COLUMN_CHAT_ID = "chatId";
    public static final String COLUMN_DIRECTION = "direction";
    public static final String COLUMN_CONTENT = "content";
    public static final String COLUMN_TIME = "time";
    public static final String COLUMN_STATUS = "status";
    public static final String COLUMN_SEQ = "seq";
    public static final String COLUMN_PREV_SEQ = "prev_seq";
    public static final String COLUMN_SERVER_SEQ = "server_seq";
    public static final String COLUMN_TOTAL_MSGS = "total_msgs";

    public static void createTable(SQLiteDatabase db) {
        db.execSQL(String.format("CREATE TABLE %s (" +
            "%s INTEGER PRIMARY KEY AUTOINCREMENT, " + //id
            "%s INTEGER, " + //uid
            "%s INTEGER, " + //chatId
            "%s INTEGER, " + //direction
            "%s TEXT, " + //content
            "%s INTEGER, " + //time
            "%s INTEGER, " + //status
            "%s INTEGER, " + //seq
            "%s INTEGER, " + //prev_seq
            "%s INTEGER, " + //server_seq
            "%s INTEGER, " + //total_msgs
            "UNIQUE( %s , %s , %s ) " +
            "); ", TABLE_NAME,
            COLUMN_ID,
            COLUMN_UID,
            COLUMN_CHAT_ID,
            COLUMN_DIRECTION,
            COLUMN_CONTENT,
            COLUMN_TIME,
            COLUMN_STATUS,
            COLUMN_SEQ,
            COLUMN_PREV_SEQ,
            COLUMN_SERVER_SEQ,
            COLUMN_TOTAL_MSGS,
            COLUMN_CHAT_ID,
            COLUMN_SEQ,
            COLUMN_SERVER_SEQ));
    }

    public static void upgradeTable(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (oldVersion < 55) {
            createTable(db);
        }
    }

}
