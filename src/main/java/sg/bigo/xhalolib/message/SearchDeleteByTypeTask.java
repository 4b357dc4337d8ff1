/*
 * Deletes the search records of one chat type on the worker thread. It does nothing without a
 * context and swallows any exception without logging it.
 */
package sg.bigo.xhalolib.message;

import sg.bigo.xhalolib.iheima.content.db.MessageDb;

class SearchDeleteByTypeTask implements Runnable {
    final int chatType;
    final SearchMsgManager manager;

    SearchDeleteByTypeTask(SearchMsgManager searchMsgManager, int chatType) {
        this.manager = searchMsgManager;
        this.chatType = chatType;
    }

    @Override // java.lang.Runnable
    public void run() {
        if (this.manager.context != null) {
            try {
                MessageDb.MessageDbHelper.deleteByType(this.manager.context, this.chatType);
            } catch (Exception e) {
            }
        }
    }
}
