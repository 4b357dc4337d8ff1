package sg.bigo.xhalolib.iheima.content.db.table;

import android.database.sqlite.SQLiteDatabase;

/**
 * Room information cached by ChatRoomDao ("chat_room"), one row per room id.
 */
public final class ChatRoomTable {

    public static final String TABLE_NAME = "chat_room";

    static final String[] COLUMNS = {
            "_id INTEGER PRIMARY KEY AUTOINCREMENT",
            "room_id INTEGER UNIQUE ON CONFLICT REPLACE",
            "owner_uid INTEGER",
            "sid INTEGER",
            "name TEXT",
            "user_count INTEGER",
            "timestamp INTEGER",
            "locked INTEGER DEFAULT 0"
    };

    private ChatRoomTable() {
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
