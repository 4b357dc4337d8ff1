/*
 * Rebuilds the loader's pinned and normal chat maps from a fresh chat query, then signals that
 * loading finished and registers the loader for live updates. The loader's ready flag is false for
 * the whole run and is set true at the end, even when the query or the service calls fail.
 */
package sg.bigo.talriria.iheima.chat;

import android.database.Cursor;
import android.os.RemoteException;
import android.os.SystemClock;

import sg.bigo.xhalolib.iheima.content.ChatIdUtil;
import sg.bigo.xhalolib.iheima.content.ChatSession;
import sg.bigo.xhalolib.iheima.outlets.YYGlobals;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.sdk.module.localsocket.LocalSocketClient;
import sg.bigo.xhalolib.sdk.module.msg.MsgManager;
import sg.bigo.xhalolib.sdk.perf.PerformanceCounter;
import sg.bigo.xhalolib.sdk.util.DebugFlags;

class ReloadRecordsRunnable implements Runnable {
    final ChatHistoryLoader loader;

    ReloadRecordsRunnable(ChatHistoryLoader loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        this.loader.ready.set(false);
        long startTime = SystemClock.elapsedRealtime();
        // A null cursor skips the rebuild and keeps the previous maps, but loading is still
        // reported as finished.
        Cursor cursor = ChatIdUtil.queryChats(this.loader.context);
        if (cursor != null) {
            synchronized (this.loader.normalChats) {
                this.loader.normalChats.clear();
                this.loader.topChats.clear();
                // Rows are read from last to first. Both maps are cleared and refilled under the
                // normalChats lock, so code holding that lock does not see them half filled.
                if (cursor.moveToLast()) {
                    do {
                        ChatSession chat = new ChatSession(cursor, this.loader.context);
                        if (chat.pinned) {
                            this.loader.topChats.put(chat.chatId, chat);
                        } else {
                            this.loader.normalChats.put(chat.chatId, chat);
                        }
                    } while (cursor.moveToPrevious());
                }
            }
            cursor.close();
        }
        if (!DebugFlags.DISABLED) {
            // The record counts all chats in both maps and the milliseconds elapsed since the
            // query started.
            PerformanceCounter.getInstance().writeRecord("聊天tab列表", this.loader.topChats.size() + this.loader.normalChats.size(), SystemClock.elapsedRealtime() - startTime);
        }
        this.loader.notifyLoaded();
        try {
            // If the service is unbound, the exception skips any listener registrations still left
            // and the sync request.
            LocalSocketClient.getInstance().addListener(1, this.loader);
            LocalSocketClient.getInstance().addListener(2, this.loader);
            LocalSocketClient.getInstance().addListener(3, this.loader);
            LocalSocketClient.getInstance().addListener(4, this.loader);
            MsgManager msgManager = YYGlobals.getMsgManager();
            if (msgManager != null) {
                try {
                    msgManager.requestSync();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        this.loader.ready.set(true);
    }
}
