/*
 * Deletes the search records of one chat on the worker thread. It does nothing without a context
 * and swallows any exception without logging it.
 */
package sg.bigo.xhalolib.message;

import sg.bigo.xhalolib.iheima.content.db.MessageDb;

class SearchDeleteTask implements Runnable {
    final long chatId;
    final SearchMsgManager manager;

    SearchDeleteTask(SearchMsgManager searchMsgManager, long chatId) {
        this.manager = searchMsgManager;
        this.chatId = chatId;
    }

    @Override // java.lang.Runnable
    public void run() {
        if (this.manager.context != null) {
            try {
                MessageDb.MessageDbHelper.deleteByChatId(this.manager.context, this.chatId);
            } catch (Exception e) {
            }
        }
    }
}
