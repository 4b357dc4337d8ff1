package sg.bigo.xhalolib.sdk.outlet;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The chats that hold unread messages, as this process learns of them: per chat its unread count
 * (the content is not kept), whether it notifies, and its showing type (2: a message mentions me, as the
 * chat's showingType says). Adding a chat again replaces its entry; an entry stays until
 * removeChatUnread.
 */
public final class UnreadChatOutlet {

    private static final class Entry {
        int count;
        boolean notify;
        int showingType;
    }

    private static final Map<Long, Entry> chats = new LinkedHashMap<>();

    private UnreadChatOutlet() {
    }

    public static void addChatUnread(long chatId, int count, String content, boolean notify) {
        addChatUnread(chatId, count, content, notify, 0);
    }

    public static synchronized void addChatUnread(long chatId, int count, String content, boolean notify,
            int showingType) {
        Entry e = new Entry();
        e.count = count;
        e.notify = notify;
        e.showingType = showingType;
        chats.put(chatId, e);
    }

    /** Drops the chat's entry; notify says whether the chat was read (true) or only replaced or deleted. */
    public static synchronized void removeChatUnread(long chatId, boolean notify) {
        chats.remove(chatId);
    }

    /** The unread count of one chat; 0 for a chat without an entry. */
    public static synchronized int getChatUnread(long chatId) {
        Entry e = chats.get(chatId);
        return e == null ? 0 : e.count;
    }

    /** The unread count summed over all chats. */
    public static synchronized int getChatAllUnread() {
        int total = 0;
        for (Entry e : chats.values()) {
            total += e.count;
        }
        return total;
    }

    /** The chats added with notify on. */
    public static synchronized long[] getNotifyOnUnreadChatIds() {
        List<Long> ids = new ArrayList<>();
        for (Map.Entry<Long, Entry> e : chats.entrySet()) {
            if (e.getValue().notify) {
                ids.add(e.getKey());
            }
        }
        return toArray(ids);
    }

    /** The chats whose unread messages mention me (showing type 2). */
    public static synchronized long[] getUnreadAtMeChatIds() {
        List<Long> ids = new ArrayList<>();
        for (Map.Entry<Long, Entry> e : chats.entrySet()) {
            if (e.getValue().showingType == 2) {
                ids.add(e.getKey());
            }
        }
        return toArray(ids);
    }

    private static long[] toArray(List<Long> ids) {
        long[] out = new long[ids.size()];
        for (int i = 0; i < out.length; i++) {
            out[i] = ids.get(i);
        }
        return out;
    }

    /** The unread count of each chat with an entry, by chat id. */
    public static synchronized Map<Long, Integer> getUnreadCounts() {
        Map<Long, Integer> counts = new LinkedHashMap<>();
        for (Map.Entry<Long, Entry> e : chats.entrySet()) {
            counts.put(e.getKey(), e.getValue().count);
        }
        return counts;
    }
}
