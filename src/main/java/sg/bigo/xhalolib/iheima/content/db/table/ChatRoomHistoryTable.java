package sg.bigo.xhalolib.iheima.content.db.table;

import android.database.sqlite.SQLiteDatabase;

/**
 * Rooms visited ("chat_room_history"), one row per room with the last visit time (ChatRoomDao).
 */
public final class ChatRoomHistoryTable {

    public static final String TABLE_NAME = "chat_room_history";

    static final String[] COLUMNS = {
            "_id INTEGER PRIMARY KEY AUTOINCREMENT",
            "room_id INTEGER UNIQUE ON CONFLICT REPLACE",
            "time INTEGER"
    };

    private ChatRoomHistoryTable() {
    }

    public static void create(SQLiteDatabase db) {
        db.execSQL(TableUpgrade.createSql(TABLE_NAME, COLUMNS, null));
    }

    /**
     * Called while the helper upgrades; this layout has no change to make, so nothing runs.
     */
    public static void upgrade() {
    }
}
