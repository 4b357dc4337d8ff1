package sg.bigo.xhalolib.iheima.content.db.table;

import android.database.sqlite.SQLiteDatabase;

/**
 * Follow and fan counts per user ("follows"), written by UserFollowsDao.
 */
public final class FollowTable {

    public static final String TABLE_NAME = "follows";

    static final String[] COLUMNS = {
            "_id INTEGER PRIMARY KEY AUTOINCREMENT",
            "uid INTEGER UNIQUE ON CONFLICT REPLACE",
            "follow INTEGER DEFAULT 0",
            "fan INTEGER DEFAULT 0"
    };

    private FollowTable() {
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
