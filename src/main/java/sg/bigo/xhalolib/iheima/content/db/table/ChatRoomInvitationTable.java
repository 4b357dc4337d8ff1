package sg.bigo.xhalolib.iheima.content.db.table;

import android.database.sqlite.SQLiteDatabase;

/**
 * Invitations to chat rooms ("chat_room_invitation"), as ChatRoomDao stores them.
 */
public final class ChatRoomInvitationTable {

    public static final String TABLE_NAME = "chat_room_invitation";

    static final String[] COLUMNS = {
            "_id INTEGER PRIMARY KEY AUTOINCREMENT",
            "invite_uid INTEGER",
            "room_id INTEGER",
            "time INTEGER",
            "status INTEGER DEFAULT 0"
    };

    private ChatRoomInvitationTable() {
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
