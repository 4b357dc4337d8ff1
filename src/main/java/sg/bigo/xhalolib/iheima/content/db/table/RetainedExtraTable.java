package sg.bigo.xhalolib.iheima.content.db.table;

import android.database.sqlite.SQLiteDatabase;

import sg.bigo.xhalolib.iheima.content.db.schema.KkChatsTable;
import sg.bigo.xhalolib.iheima.content.db.schema.KkMessagesTable;
import sg.bigo.xhalolib.iheima.content.db.schema.KkSnsMsgsTable;
import sg.bigo.xhalolib.iheima.content.db.schema.KkUserInfoTable;

/**
 * The community tables that KKProvider reads from this database (kkmessages, kkchats,
 * kkuser_info, kk_sns_msgs), laid out by their schema classes. Like RetainedTable they are kept
 * when the other tables are rebuilt.
 */
public final class RetainedExtraTable {

    private RetainedExtraTable() {
    }

    public static void create(SQLiteDatabase db) {
        KkMessagesTable.createTable(db);
        KkChatsTable.createTable(db);
        KkUserInfoTable.createTable(db);
        KkSnsMsgsTable.createTable(db);
    }

    /**
     * Called while the helper upgrades; no change to make, so nothing runs.
     */
    public static void upgrade() {
    }
}
