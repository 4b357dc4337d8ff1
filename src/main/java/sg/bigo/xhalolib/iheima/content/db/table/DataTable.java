package sg.bigo.xhalolib.iheima.content.db.table;

import android.database.sqlite.SQLiteDatabase;

/**
 * Extra data rows of a user ("data": data1/data2/data6 and the picture urls), read through ContactProvider's info uris.
 */
public final class DataTable {

    public static final String TABLE_NAME = "data";

    static final String[] COLUMNS = {
            "_id INTEGER PRIMARY KEY AUTOINCREMENT",
            "uid INTEGER",
            "data1 TEXT",
            "data2 TEXT",
            "data6 TEXT",
            "url TEXT",
            "turl TEXT"
    };

    private DataTable() {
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
