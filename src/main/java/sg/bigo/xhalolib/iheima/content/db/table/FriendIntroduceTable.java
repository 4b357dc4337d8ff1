package sg.bigo.xhalolib.iheima.content.db.table;

import android.database.sqlite.SQLiteDatabase;

/**
 * Friend introductions ("friendintroduce"), the same layout as the friend requests.
 */
public final class FriendIntroduceTable {

    public static final String TABLE_NAME = "friendintroduce";

    static final String[] COLUMNS = {
            "_id INTEGER PRIMARY KEY AUTOINCREMENT",
            "uid INTEGER",
            "chat_uid INTEGER",
            "left_msg TEXT",
            "isRead INTEGER DEFAULT 0"
    };

    private FriendIntroduceTable() {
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
