package sg.bigo.xhalolib.iheima.content.db.table;

/**
 * Step of HuanjuDatabaseHelper.onUpgrade after the messages tables; their data is moved later by
 * SqliteUpgradeHelper, so nothing runs here.
 */
public final class MessagesPostUpgrade {

    private MessagesPostUpgrade() {
    }

    public static void upgrade() {
    }
}
