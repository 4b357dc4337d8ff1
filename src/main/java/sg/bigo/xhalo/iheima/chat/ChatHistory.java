/*
 * Keeps one process-wide bridge between the main chat list and the talriria chat cache. The bridge
 * registers itself with the cache as soon as the class is initialized, keeps a synchronized list
 * of listeners, and passes both cache events (load finished, data changed) on as onDataLoaded.
 * getChats builds a fresh list of ChatItems each time it is called, so callers may keep or change
 * the result.
 */
package sg.bigo.xhalo.iheima.chat;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.talriria.iheima.chat.ChatHistoryManager;
import sg.bigo.xhalolib.iheima.content.ChatItem;
import sg.bigo.xhalolib.iheima.content.ChatSession;

/**
 * The main chat list's view of the chat cache (the talriria ChatHistoryManager): its chats as
 * ChatItems, pinned ones first, and its load and change events.
 */
public final class ChatHistory {

    public interface ChatHistoryListener {
        void onDataLoaded();

        void onDataLoadFailed();
    }

    public static final class ChatHistoryManager implements sg.bigo.talriria.iheima.chat.ChatHistoryManager.HistoryListener {
        private static final ChatHistoryManager INSTANCE = new ChatHistoryManager();
        private final List<ChatHistoryListener> listeners = new ArrayList<ChatHistoryListener>();

        private ChatHistoryManager() {
            // INSTANCE is built once, during class initialization, so the cache gets this listener
            // exactly once.
            cache().addHistoryListener(this);
        }

        public static ChatHistoryManager getInstance() {
            return INSTANCE;
        }

        private static sg.bigo.talriria.iheima.chat.ChatHistoryManager cache() {
            return sg.bigo.talriria.iheima.chat.ChatHistoryManager.getInstance();
        }

        public void addListener(ChatHistoryListener listener) {
            synchronized (listeners) {
                // Adding the same listener twice keeps a single entry, so it is notified once for
                // each event.
                if (!listeners.contains(listener)) {
                    listeners.add(listener);
                }
            }
            // A list that comes after the load shows the loaded chats at once.
            if (cache().isLoaded()) {
                // This runs outside the lock, on the caller's thread, and also runs for a listener
                // that was already registered.
                listener.onDataLoaded();
            }
        }

        public void removeListener(ChatHistoryListener listener) {
            synchronized (listeners) {
                listeners.remove(listener);
            }
        }

        /** Pinned chats first; within each part the newest chat (the last one put) first. */
        public List<ChatItem> getChats() {
            sg.bigo.talriria.iheima.chat.ChatHistoryManager cache = cache();
            List<ChatItem> items = new ArrayList<ChatItem>();
            // Holds the cache's chats monitor while both maps are copied, so the pinned and normal
            // parts are read together.
            synchronized (cache.chats) {
                List<ChatSession> top = new ArrayList<ChatSession>(cache.topChats.values());
                // The maps' values are walked from the end. For example, pinned values in the
                // order A, B, C give the rows C, B, A.
                for (int i = top.size() - 1; i >= 0; i--) {
                    items.add(new ChatItem(top.get(i)));
                }
                List<ChatSession> normal = new ArrayList<ChatSession>(cache.chats.values());
                for (int i = normal.size() - 1; i >= 0; i--) {
                    items.add(new ChatItem(normal.get(i)));
                }
            }
            return items;
        }

        public void setTop(long chatId, boolean top) {
            cache().setChatTop(chatId, top);
        }

        public void deleteChat(long chatId) {
            cache().removeChat(chatId);
        }

        @Override
        public void onChatHistoryLoadFinished() {
            notifyLoaded();
        }

        /** A changed cache is shown like a fresh load. */
        @Override
        public void onChatHistoryDataChanged() {
            notifyLoaded();
        }

        private void notifyLoaded() {
            List<ChatHistoryListener> copy;
            synchronized (listeners) {
                // The listeners are called on a copy, outside the lock, so a listener can add or
                // remove listeners during its callback.
                copy = new ArrayList<ChatHistoryListener>(listeners);
            }
            for (ChatHistoryListener l : copy) {
                l.onDataLoaded();
            }
        }
    }
}
