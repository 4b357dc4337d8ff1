/*
 * Creates the kkchats table, one row per chat id, holding content, time and an unread count.
 * upgradeTable creates it for databases older than version 55, using the same statement that fresh
 * installs run through createTable.
 */
package sg.bigo.xhalolib.iheima.content.db.schema;

import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import sg.bigo.xhalolib.iheima.util.LogUtil;

public class KkChatsTable implements BaseColumns {
    public static final String TAG = KkChatsTable.class.getSimpleName();

    public static final String TABLE_NAME = "kkchats";

    public static final String COLUMN_ID = BaseColumns._ID;
    public static final String COLUMN_CHAT_ID = "chat_id";
    public static final String COLUMN_CONTENT = "content";
    public static final String COLUMN_TIME = "time";
    public static final String COLUMN_UNREAD = "unread";

    public static void createTable(SQLiteDatabase db) {
        LogUtil.debug(TAG, "Create Recruit Favor table.");

        // String.format fills the %s slots in order: the table name first, then the five column
        // names. Adding a column needs both a new slot and a new argument in the matching
        // position.
        db.execSQL(String.format("CREATE TABLE %s (" +
            "%s INTEGER PRIMARY KEY AUTOINCREMENT, " + //id
            "%s INTEGER UNIQUE, " + //chat_id
            "%s TEXT, " + //content
            "%s INTEGER, " + //time
            "%s INTEGER" + //unread
            "); ", TABLE_NAME,
            COLUMN_ID,
            COLUMN_CHAT_ID,
            COLUMN_CONTENT,
            COLUMN_TIME,
            COLUMN_UNREAD));
    }

    public static void upgradeTable(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (oldVersion < 55) {
            createTable(db);
        }
    }

}
