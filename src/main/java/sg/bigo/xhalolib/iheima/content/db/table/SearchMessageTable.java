package sg.bigo.xhalolib.iheima.content.db.table;

import android.database.sqlite.SQLiteDatabase;

import sg.bigo.xhalolib.iheima.content.db.schema.SearchMessagesTable;

/**
 * The full-text index of messages ("search_messages"), laid out by schema.SearchMessagesTable.
 */
public final class SearchMessageTable {

    private SearchMessageTable() {
    }

    public static void create(SQLiteDatabase db) {
        SearchMessagesTable.createTable(db);
    }

    /**
     * Called while the helper upgrades; no change to make, so nothing runs.
     */
    public static void upgrade() {
    }
}
