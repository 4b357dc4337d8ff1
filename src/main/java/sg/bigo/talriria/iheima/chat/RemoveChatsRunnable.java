/*
 * Removes, through each map's iterator, every entry of normalChats and topChats whose message list
 * is null or empty. It then asks the loader for a debounced refresh, but only when at least one
 * entry was removed.
 */
package sg.bigo.talriria.iheima.chat;

import java.util.Iterator;
import java.util.Map;

import sg.bigo.xhalolib.iheima.content.ChatSession;

/** Drops the cached chats that hold no message any more, in both maps. */
class RemoveChatsRunnable implements Runnable {
    final ChatHistoryLoader loader;

    RemoveChatsRunnable(ChatHistoryLoader loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        boolean removed = false;
        // Both maps are guarded by the normalChats lock, the same lock VipInfoChangedReceiver
        // takes when it walks them.
        synchronized (this.loader.normalChats) {
            // The |= operator, unlike ||, still lets topChats be scanned when normalChats already
            // had removals.
            removed |= removeEmpty(this.loader.normalChats);
            removed |= removeEmpty(this.loader.topChats);
        }
        if (removed) {
            this.loader.scheduleNotify();
        }
    }

    private static boolean removeEmpty(Map<Long, ChatSession> chats) {
        boolean removed = false;
        for (Iterator<ChatSession> it = chats.values().iterator(); it.hasNext(); ) {
            ChatSession chat = it.next();
            if (chat.getMessages() == null || chat.getMessages().isEmpty()) {
                // Iterator.remove is the way to drop an entry during iteration without a
                // ConcurrentModificationException.
                it.remove();
                removed = true;
            }
        }
        return removed;
    }
}
