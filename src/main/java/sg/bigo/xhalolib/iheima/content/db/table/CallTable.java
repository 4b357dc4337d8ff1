package sg.bigo.xhalolib.iheima.content.db.table;

import android.database.sqlite.SQLiteDatabase;

/**
 * The call log table "calls" that CallLogProvider reads and writes (CallRecordUtils fills it).
 */
public final class CallTable {

    public static final String TABLE_NAME = "calls";

    static final String[] COLUMNS = {
            "_id INTEGER PRIMARY KEY AUTOINCREMENT",
            "seq INTEGER",
            "uid INTEGER",
            "chat_id INTEGER",
            "phone TEXT",
            "cb_format_phone TEXT",
            "type INTEGER",
            "direction INTEGER",
            "date INTEGER",
            "duration INTEGER",
            "end_reason INTEGER",
            "is_read INTEGER DEFAULT 0",
            "is_show INTEGER DEFAULT 0",
            "network INTEGER",
            "traffic_stat INTEGER",
            "cb_bill_id TEXT"
    };

    private CallTable() {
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
