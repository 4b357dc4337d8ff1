package sg.bigo.xhalolib.iheima.content.db.table;

/**
 * Step of HuanjuDatabaseHelper.onUpgrade after the retained tables; their data is moved later by
 * SqliteUpgradeHelper, so nothing runs here.
 */
public final class RetainedPostUpgrade {

    private RetainedPostUpgrade() {
    }

    public static void upgrade() {
    }
}
