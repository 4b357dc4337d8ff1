/*
 * Writes the queued search rows in one bulk insert and then empties the queue. It holds the
 * pendingValues lock throughout, so SearchInsertTask cannot add a row during the write.
 */
package sg.bigo.xhalolib.message;

import sg.bigo.xhalolib.iheima.content.db.MessageDb;
import sg.bigo.xhalolib.iheima.util.LogUtil;

class SearchBatchInsertTask implements Runnable {
    final SearchMsgManager manager;

    SearchBatchInsertTask(SearchMsgManager searchMsgManager) {
        this.manager = searchMsgManager;
    }

    @Override // java.lang.Runnable
    public void run() {
        synchronized (this.manager.pendingValues) {
            if (this.manager.context != null) {
                try {
                    MessageDb.MessageDbHelper.bulkInsert(this.manager.context, this.manager.pendingValues);
                } catch (Exception e) {
                    LogUtil.e(SearchMsgManager.TAG, e.toString());
                }
                // The queue is cleared even after a failed insert, which drops those rows. With no
                // context nothing is cleared, and the rows wait for the next run.
                this.manager.pendingValues.clear();
            }
        }
    }
}
