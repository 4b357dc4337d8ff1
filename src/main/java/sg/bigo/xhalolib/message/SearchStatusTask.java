/*
 * Updates the flag of one chat's search records through MessageDb.MessageDbHelper.updateRecords on
 * the worker thread. It does nothing without a context and swallows any exception silently.
 */
package sg.bigo.xhalolib.message;

import sg.bigo.xhalolib.iheima.content.db.MessageDb;

class SearchStatusTask implements Runnable {
    final long chatId;
    final int flag;
    final SearchMsgManager manager;

    SearchStatusTask(SearchMsgManager searchMsgManager, long chatId, int flag) {
        this.manager = searchMsgManager;
        this.chatId = chatId;
        this.flag = flag;
    }

    @Override // java.lang.Runnable
    public void run() {
        if (this.manager.context != null) {
            try {
                MessageDb.MessageDbHelper.updateRecords(this.manager.context, this.chatId, this.flag);
            } catch (Exception e) {
            }
        }
    }
}
