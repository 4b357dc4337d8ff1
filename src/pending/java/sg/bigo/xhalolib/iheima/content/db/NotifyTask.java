/*
 * Marks the upgrade as finished through saveStatus(true), then notifies the helper's listeners.
 */
package sg.bigo.xhalolib.iheima.content.db;

class NotifyTask implements Runnable {
    
    final SQLiteUpgradeHelper helper;
    
    NotifyTask(SQLiteUpgradeHelper helper) {
        this.helper = helper;
    }
    
    @Override
    public void run() {
        helper.saveStatus(true);
        helper.notifyListeners();
    }
    
}
