package sg.bigo.xhalolib.iheima.content;

import sg.bigo.xhalolib.iheima.datatypes.YYHistoryItem;

/**
 * One row of the main chat list, taken from a cached ChatSession: the chat id (key), whether the
 * chat is pinned (the session's hidden flag) and its newest message as the history item.
 */
public final class ChatItem {
    public final long key;
    public boolean isTop;
    public final ChatSession session;

    public ChatItem(ChatSession session) {
        this.session = session;
        this.key = session.chatId;
        this.isTop = session.hidden;
    }

    /** Null for a chat that holds no message. */
    public YYHistoryItem getHistoryItem() {
        return session.getFirstMessage();
    }
}
