package sg.bigo.xhalolib.iheima.content.db.table;

import android.database.sqlite.SQLiteDatabase;

import sg.bigo.xhalolib.iheima.content.db.schema.MessagesTable;

/**
 * The chat messages ("messages"), laid out by schema.MessagesTable.
 */
public final class MessageTable {

    private MessageTable() {
    }

    public static void create(SQLiteDatabase db) {
        MessagesTable.createTable(db);
    }

    /**
     * Called while the helper upgrades; no change to make, so nothing runs.
     */
    public static void upgrade() {
    }
}
