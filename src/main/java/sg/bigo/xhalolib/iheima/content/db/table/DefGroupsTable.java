package sg.bigo.xhalolib.iheima.content.db.table;

import android.database.sqlite.SQLiteDatabase;

/**
 * The groups of this account ("def_groups"), one row per group sid, written by GroupDBUtils.
 * Members live in group_member; the older layout kept them inline (uids, phones, nicknames,
 * flags), and SqliteUpgradeHelper moves them out of def_groups_tmp after the upgrade.
 */
public final class DefGroupsTable {

    public static final String TABLE_NAME = "def_groups";
    static final String TEMP_TABLE_NAME = "def_groups_tmp";

    static final String[] COLUMNS = {
            "_id INTEGER PRIMARY KEY AUTOINCREMENT",
            "name TEXT",
            "sid INTEGER UNIQUE ON CONFLICT REPLACE",
            "timestamp INTEGER",
            "admins TEXT",
            "private INTEGER DEFAULT 0",
            "lasttextmsgts INTEGER DEFAULT 0",
            "role INTEGER DEFAULT 0",
            "my_nickname TEXT",
            "favorite_order INTEGER DEFAULT 0",
            "pinyin1 TEXT",
            "pinyin2 TEXT",
            "search_pinyin TEXT",
            "publicid INTEGER DEFAULT 0",
            "search INTEGER DEFAULT 0",
            "verify INTEGER DEFAULT 0",
            "invite INTEGER DEFAULT 0",
            "room_invite INTEGER DEFAULT 0",
            "intro TEXT",
            "logo_rul TEXT",
            "big_logo_url TEXT",
            "repute INTEGER DEFAULT 0",
            "group_attr INTEGER DEFAULT 0",
            "msg_top INTEGER DEFAULT 0",
            "parent_id INTEGER DEFAULT 0",
            "default_display_name TEXT",
            "default_display_pinyin1 TEXT",
            "default_display_pinyin2 TEXT",
            "default_display_search_pinyin TEXT"
    };

    private DefGroupsTable() {
    }

    public static void create(SQLiteDatabase db) {
        db.execSQL(TableUpgrade.createSql(TABLE_NAME, COLUMNS, null));
    }

    /**
     * A table of the older layout (members inline in "uids") is renamed to def_groups_tmp and a
     * new one is made; the rows come back in the deferred migration. Otherwise absent columns
     * are added.
     */
    public static void upgrade(SQLiteDatabase db, int oldVersion) {
        if (TableUpgrade.columnsOf(db, TABLE_NAME).contains("uids")) {
            db.execSQL("DROP TABLE IF EXISTS " + TEMP_TABLE_NAME);
            db.execSQL("ALTER TABLE " + TABLE_NAME + " RENAME TO " + TEMP_TABLE_NAME);
            create(db);
        } else {
            TableUpgrade.addMissingColumns(db, TABLE_NAME, COLUMNS);
        }
    }
}
