package sg.bigo.xhalolib.iheima.content.db.table;

import android.database.sqlite.SQLiteDatabase;

import sg.bigo.xhalolib.iheima.content.db.schema.ServerHistoryMessagesTable;

/**
 * Messages fetched from the server's history ("serverhistorymessages"), laid out by
 * schema.ServerHistoryMessagesTable.
 */
public final class ServerHistoryTable {

    private ServerHistoryTable() {
    }

    public static void create(SQLiteDatabase db) {
        ServerHistoryMessagesTable.createTable(db);
    }

    /**
     * Called while the helper upgrades; no change to make, so nothing runs.
     */
    public static void upgrade() {
    }
}
