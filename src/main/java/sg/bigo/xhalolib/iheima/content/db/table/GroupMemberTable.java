package sg.bigo.xhalolib.iheima.content.db.table;

import android.database.sqlite.SQLiteDatabase;

/**
 * Members of each group ("group_member"), one row per (groupid, uid), written by GroupDBUtils.
 */
public final class GroupMemberTable {

    public static final String TABLE_NAME = "group_member";

    static final String[] COLUMNS = {
            "_id INTEGER PRIMARY KEY AUTOINCREMENT",
            "groupid INTEGER NOT NULL",
            "uid INTEGER NOT NULL",
            "remark TEXT",
            "remark_pinyin1 TEXT",
            "remark_pinyin2 TEXT",
            "search_remark_pinyin TEXT",
            "huanju_id TEXT",
            "flags INTEGER DEFAULT 0"
    };

    private GroupMemberTable() {
    }

    public static void create(SQLiteDatabase db) {
        db.execSQL(TableUpgrade.createSql(TABLE_NAME, COLUMNS, "groupid, uid"));
    }

    /**
     * Called while the helper upgrades; this layout has no change to make, so nothing runs.
     */
    public static void upgrade() {
    }
}
