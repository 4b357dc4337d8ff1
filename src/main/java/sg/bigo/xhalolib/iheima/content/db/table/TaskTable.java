package sg.bigo.xhalolib.iheima.content.db.table;

import android.database.sqlite.SQLiteDatabase;

/**
 * The user's tasks ("task") that TaskModel stores through TaskProvider.
 */
public final class TaskTable {

    public static final String TABLE_NAME = "task";

    static final String[] COLUMNS = {
            "_id INTEGER PRIMARY KEY AUTOINCREMENT",
            "task_id INTEGER UNIQUE ON CONFLICT REPLACE",
            "task_type INTEGER",
            "task_status INTEGER",
            "create_time INTEGER",
            "expire_time INTEGER",
            "date INTEGER",
            "extra TEXT",
            "fee INTEGER DEFAULT 0",
            "need_show_gain INTEGER DEFAULT 0"
    };

    private TaskTable() {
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
