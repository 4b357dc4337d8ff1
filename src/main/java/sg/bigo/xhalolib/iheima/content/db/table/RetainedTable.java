package sg.bigo.xhalolib.iheima.content.db.table;

import android.database.sqlite.SQLiteDatabase;

/**
 * The copy of the phone's address book ("sub_phonebook"), one row per phone number of a raw
 * contact. It is kept when the other tables are rebuilt (HuanjuDatabaseHelper.rebuildTables),
 * since it is read back from the system contacts only by a full sync.
 */
public final class RetainedTable {

    public static final String TABLE_NAME = "sub_phonebook";

    static final String[] COLUMNS = {
            "_id INTEGER PRIMARY KEY AUTOINCREMENT",
            "contact_id INTEGER",
            "raw_contact_id INTEGER",
            "linked_raw_contact_id INTEGER",
            "data_id INTEGER",
            "linked_primary_data_id INTEGER",
            "lookup_key TEXT",
            "name TEXT",
            "phone TEXT",
            "format_phone TEXT",
            "phone_type INTEGER",
            "phone_type_label TEXT",
            "pinyin1 TEXT",
            "pinyin2 TEXT",
            "search_pinyin TEXT",
            "sort_pinyin_name TEXT",
            "company TEXT",
            "position TEXT",
            "uid INTEGER",
            "starred INTEGER DEFAULT 0",
            "version INTEGER DEFAULT 0"
    };

    private RetainedTable() {
    }

    public static void create(SQLiteDatabase db) {
        db.execSQL(TableUpgrade.createSql(TABLE_NAME, COLUMNS, null));
    }

    /**
     * Called while the helper upgrades; no change to make, so nothing runs.
     */
    public static void upgrade() {
    }
}
