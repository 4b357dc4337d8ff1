/*
 * Process-wide entry point that keeps the message search records in step with messages. Every
 * database action runs as a Runnable on the shared worker handler. Inserts are batched in two
 * queues, one of raw messages and one of ready rows, and each queue is flushed by its own task,
 * rescheduled to 5000 ms after the latest addition. Every task skips the database while no context
 * is set, so setContext must be called before any work can persist.
 */
package sg.bigo.xhalolib.message;

import android.content.ContentValues;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.xhalolib.iheima.datatypes.YYMessage;
import sg.bigo.xhalolib.sdk.util.HandlerHolder;

public class SearchMsgManager {
    public static final String TAG = "SearchMsgManager";
    Context context;
    ArrayList<YYMessage> pendingMessages = new ArrayList<>();
    List<ContentValues> pendingValues = new ArrayList();
    /**
     * Each flush task is a single shared instance, so removeCallbacks can cancel a pending run
     * before the task is posted again.
     */
    private Runnable flushMessagesTask = new SearchFlushTask(this);
    Runnable flushValuesTask = new SearchBatchInsertTask(this);

    private static class SingletonHolder {
        /**
         * Created on the first getInstance call, through the holder-class idiom.
         */
        private static SearchMsgManager INSTANCE = new SearchMsgManager();
    }

    private SearchMsgManager() {
    }

    public SearchMsgManager setContext(Context context) {
        this.context = context;
        return this;
    }

    public static SearchMsgManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public void addMessages(List<YYMessage> list) {
        synchronized (this.pendingMessages) {
            if (list != null) {
                this.pendingMessages.addAll(list);
            }
        }
        HandlerHolder.getWorkerHandler().removeCallbacks(this.flushMessagesTask);
        HandlerHolder.getWorkerHandler().postDelayed(this.flushMessagesTask, 5000);
    }

    public void insertMessage(long messageId, long chatId, String content, long time, int type) {
        HandlerHolder.getWorkerHandler().post(new SearchInsertTask(this, messageId, chatId, content, time, type));
    }

    public void updateStatus(long chatId, int flag) {
        HandlerHolder.getWorkerHandler().post(new SearchStatusTask(this, chatId, flag));
    }

    public void deleteByChatId(long chatId) {
        HandlerHolder.getWorkerHandler().post(new SearchDeleteTask(this, chatId));
    }

    public void deleteByType(int chatType) {
        HandlerHolder.getWorkerHandler().post(new SearchDeleteByTypeTask(this, chatType));
    }
}
