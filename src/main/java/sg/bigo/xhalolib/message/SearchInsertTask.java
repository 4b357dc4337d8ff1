/*
 * Queues one message's search row for a batched write instead of inserting it right away.
 */
package sg.bigo.xhalolib.message;

import android.content.ContentValues;

import sg.bigo.xhalolib.iheima.content.db.MessageDb;
import sg.bigo.xhalolib.sdk.util.HandlerHolder;

class SearchInsertTask implements Runnable {
    final String content;
    final long messageId;
    final SearchMsgManager manager;
    final long chatId;
    final long time;
    final int type;

    SearchInsertTask(SearchMsgManager searchMsgManager, long messageId, long chatId, String content, long time, int type) {
        this.manager = searchMsgManager;
        this.messageId = messageId;
        this.chatId = chatId;
        this.content = content;
        this.time = time;
        this.type = type;
    }

    @Override // java.lang.Runnable
    public void run() {
        ContentValues values = MessageDb.MessageDbHelper.buildSearchValues(this.messageId, this.chatId, this.content, this.time, this.type);
        // A null row from buildSearchValues neither queues anything nor resets the timer.
        if (values != null) {
            synchronized (this.manager.pendingValues) {
                this.manager.pendingValues.add(values);
            }
            // Cancelling and reposting the shared batch task restarts a 5000 ms window on each
            // insert. For example, inserts at 0 s and 3 s lead to a single bulk write at about 8
            // s.
            HandlerHolder.getWorkerHandler().removeCallbacks(this.manager.flushValuesTask);
            HandlerHolder.getWorkerHandler().postDelayed(this.manager.flushValuesTask, 5000);
        }
    }
}
