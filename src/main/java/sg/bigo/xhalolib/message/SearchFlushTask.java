/*
 * Turns the messages queued by SearchMsgManager.addMessages into search rows and bulk-inserts
 * them. The queue is converted and emptied under its lock, and the database write happens after
 * the lock is released, so new messages can be queued during the insert.
 */
package sg.bigo.xhalolib.message;

import android.content.ContentValues;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.xhalolib.iheima.content.db.MessageDb;
import sg.bigo.xhalolib.iheima.datatypes.YYMessage;
import sg.bigo.xhalolib.iheima.util.LogUtil;

class SearchFlushTask implements Runnable {
    final SearchMsgManager manager;

    SearchFlushTask(SearchMsgManager searchMsgManager) {
        this.manager = searchMsgManager;
    }

    @Override // java.lang.Runnable
    public void run() {
        List<ContentValues> valuesList = new ArrayList<>();
        synchronized (this.manager.pendingMessages) {
            for (YYMessage message : this.manager.pendingMessages) {
                // Each row is built with type 1. Messages for which buildSearchValues returns null
                // are skipped.
                ContentValues values = MessageDb.MessageDbHelper.buildSearchValues(message.id, message.chatId, message.content, message.time, 1);
                if (values != null) {
                    valuesList.add(values);
                }
            }
            // Messages leave the queue here even when no context is set, and then they are never
            // written.
            this.manager.pendingMessages.clear();
        }
        if (this.manager.context != null) {
            try {
                MessageDb.MessageDbHelper.bulkInsert(this.manager.context, valuesList);
            } catch (Exception e) {
                LogUtil.e(SearchMsgManager.TAG, e.toString());
            }
        }
    }
}
