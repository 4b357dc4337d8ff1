/*
 * Holds the chats layout as column definitions that TableUpgrade turns into SQL. create builds a
 * new table from COLUMNS, and upgrade adds the definitions from that same array that an older
 * table lacks, so a new column only needs to be added to COLUMNS. chat_id is unique with replace
 * on conflict, so inserting a row for an existing chat id replaces the old row instead of failing.
 */
package sg.bigo.xhalolib.iheima.content.db.table;

import android.database.sqlite.SQLiteDatabase;

/**
 * The chat list table "chats": one row per chat id, read by ChatUtils and joined by HistoryProvider.
 */
public final class ChatTable {

    public static final String TABLE_NAME = "chats";

    /**
     * The DEFAULT clauses give rows written without these values 0; for showing_type, 0 is not the
     * blocked value 2 that ChatRecordHelper checks for, so a new chat is not hidden.
     */
    static final String[] COLUMNS = {
            "_id INTEGER PRIMARY KEY AUTOINCREMENT",
            "chat_id INTEGER NOT NULL UNIQUE ON CONFLICT REPLACE",
            "chat_name TEXT",
            "group_sid INTEGER",
            "group_timestamp INTEGER",
            "group_hash INTEGER",
            "group_status INTEGER",
            "last_active_time INTEGER",
            "last_content_id INTEGER",
            "last_content_type INTEGER",
            "send_seq INTEGER DEFAULT 0",
            "ack_seq INTEGER DEFAULT 0",
            "receive_seq INTEGER DEFAULT 0",
            "tell_seq INTEGER DEFAULT 0",
            "group_show_name INTEGER DEFAULT 0",
            "msg_top INTEGER DEFAULT 0",
            "new_msg_notify INTEGER DEFAULT 0",
            "group_block_media_notify INTEGER DEFAULT 0",
            "uid INTEGER",
            "pinyin1 TEXT",
            "pinyin2 TEXT",
            "search_pinyin TEXT",
            "unread INTEGER DEFAULT 0",
            "unread_at_me INTEGER DEFAULT 0",
            "unread_re_me INTEGER DEFAULT 0",
            "showing_type INTEGER DEFAULT 0",
            "showing_status INTEGER DEFAULT 0"
    };

    private ChatTable() {
    }

    public static void create(SQLiteDatabase db) {
        db.execSQL(TableUpgrade.createSql(TABLE_NAME, COLUMNS, null));
    }

    /**
     * Adds the columns of the current layout that an older table lacks.
     */
    public static void upgrade(SQLiteDatabase db, int oldVersion) {
        TableUpgrade.addMissingColumns(db, TABLE_NAME, COLUMNS);
    }
}
