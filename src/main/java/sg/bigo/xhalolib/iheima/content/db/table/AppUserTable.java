package sg.bigo.xhalolib.iheima.content.db.table;

import android.database.sqlite.SQLiteDatabase;

/**
 * Users of the app found among the phone contacts ("app_user"), read and written by AppUserProvider.
 */
public final class AppUserTable {

    public static final String TABLE_NAME = "app_user";

    static final String[] COLUMNS = {
            "_id INTEGER PRIMARY KEY AUTOINCREMENT",
            "uid INTEGER",
            "phone TEXT",
            "app_id INTEGER"
    };

    private AppUserTable() {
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
