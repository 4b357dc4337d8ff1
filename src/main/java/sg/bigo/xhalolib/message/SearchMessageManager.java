/*
 * Keeps a search index of messages in step through SearchMessageProvider. Inserts are buffered and
 * written in batches, while deletes are posted one by one. YYMessage lists go to pendingMessages
 * and rows built by PendingValueTask go to pendingValues, and each list has its own main-handler
 * runnable that drains it into ChatUpgrader.insertValues. Each list is locked on itself while
 * being changed. withContext must be called on the Holder instance first, or the database calls
 * are skipped.
 */
package sg.bigo.xhalolib.message;

import android.content.ContentValues;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.chunk.Logger;
import sg.bigo.xhalolib.content.SearchMessageProvider;
import sg.bigo.xhalolib.iheima.content.db.table.ChatUpgrader;
import sg.bigo.xhalolib.iheima.datatypes.YYMessage;
import sg.bigo.xhalolib.sdk.util.MainHandler;

public final class SearchMessageManager {
    /**
     * The application context, set by withContext; it is null until then.
     */
    Context context;
    ArrayList<YYMessage> pendingMessages = new ArrayList();
    List<ContentValues> pendingValues = new ArrayList();

    private SearchMessageManager() {}

    private Runnable saveMessagesTask = new Runnable() {
        public void run() {
            List<ContentValues> values = new ArrayList();
            synchronized (pendingMessages) {
                for (YYMessage message : pendingMessages) {
                    // Every message is stored with type 1, and messages that createContentValues
                    // rejects are dropped.
                    ContentValues value = ChatUpgrader.createContentValues(message.id, message.chatId,
                            message.content, message.time, 1);
                    if (value != null) {
                        values.add(value);
                    }
                }
                // The list is emptied even when context is null, so messages drained before
                // withContext are never written.
                pendingMessages.clear();
            }
            // The insert runs outside the lock, so addMessages is not blocked while the database
            // is written.
            if (context != null) {
                try {
                    ChatUpgrader.insertValues(context, values);
                } catch (Exception e) {
                    Logger.e("SearchMsgManager", e.toString());
                }
            }
        }
    };

    public SearchMessageManager withContext(Context context) {
        // Only the application context is kept, so the singleton does not hold on to an Activity.
        this.context = context.getApplicationContext();
        return this;
    }

    public void addMessages(List<YYMessage> messages) {
        synchronized (pendingMessages) {
            // A null list still restarts the timer below.
            if (messages != null) {
                pendingMessages.addAll(messages);
            }
        }
        MainHandler.getHandler().removeCallbacks(saveMessagesTask);
        // Debounced: calls at 0 s and 3 s cancel the first post, and both batches are saved
        // together once, at 8 s.
        MainHandler.getHandler().postDelayed(saveMessagesTask, 5000);
    }

    Runnable saveValuesTask = new Runnable() {
        public void run() {
            synchronized (pendingValues) {
                if (context != null) {
                    try {
                        ChatUpgrader.insertValues(context, pendingValues);
                    } catch (Exception e) {
                        Logger.e("SearchMsgManager", e.toString());
                    }
                    // The list is cleared only when context is set, so rows stay queued until a
                    // later run after withContext. The lock is held during the insert, so
                    // PendingValueTask.run blocks meanwhile.
                    pendingValues.clear();
                }
            }
        }
    };

    /**
     * Deletes are posted to the main handler and run in posting order. An exception is logged.
     */
    public void deleteMessage(final long msgId, final int type) {
        // Runs on the main handler's thread; the filter matches a row by both its _id and its
        // type.
        MainHandler.getHandler().post(new Runnable() {
            public void run() {
                if (context != null) {
                    try {
                        Context appContext = context;
                        if (appContext != null) {
                            Logger.v("TAG", "");
                            appContext.getContentResolver().delete(SearchMessageProvider.CONTENT_URI,
                                    "_id = " + msgId + " AND type = " + type, null);
                        }
                    } catch (Exception e) {
                        Logger.e("SearchMsgManager", e.toString());
                    }
                }
            }
        });
    }

    public void deleteByChatId(final long chatId) {
        MainHandler.getHandler().post(new Runnable() {
            public void run() {
                if (context != null) {
                    try {
                        Context appContext = context;
                        if (appContext != null) {
                            Logger.v("TAG", "");
                            // Removes every indexed row of that chat.
                            appContext.getContentResolver().delete(SearchMessageProvider.CONTENT_URI,
                                    "chat_id = ".concat(String.valueOf(chatId)), null);
                        }
                    } catch (Exception e) {
                        Logger.e("SearchMsgManager", e.toString());
                    }
                }
            }
        });
    }

    public void deleteByType(final int type) {
        MainHandler.getHandler().post(new Runnable() {
            public void run() {
                if (context != null) {
                    try {
                        Context appContext = context;
                        if (appContext != null) {
                            // Removes every indexed row of the given type.
                            appContext.getContentResolver().delete(SearchMessageProvider.CONTENT_URI,
                                    "type = ".concat(String.valueOf(type)), null);
                        }
                    } catch (Exception e) {
                        Logger.e("SearchMsgManager", e.toString());
                    }
                }
            }
        });
    }

    public static final class Holder {
        /**
         * Created when Holder is first loaded; getInstance always returns this same object.
         */
        private static SearchMessageManager instance = new SearchMessageManager();

        public static SearchMessageManager getInstance() {
            return instance;
        }
    }
}
