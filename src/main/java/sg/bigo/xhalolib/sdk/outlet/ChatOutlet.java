package sg.bigo.xhalolib.sdk.outlet;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import sg.bigo.xhalolib.iheima.content.ChatUtils;

/**
 * The chat list's state as this process learns of it: the unread state of each chat (kept by
 * UnreadChatOutlet), the chats the user has open (active) and the chats whose notices are shown.
 */
public final class ChatOutlet {
    private static final Set<Long> activeChats = new HashSet<>();
    private static final Map<Long, Boolean> roomNotify = new HashMap<>();

    private ChatOutlet() {
    }

    /** A parsed message's chat holds totalMsgs unread, as UnreadChatOutlet keeps it. */
    public static void updateMessageStatus(long chatId, int totalMsgs, String content, boolean notify,
            int showingType) {
        UnreadChatOutlet.addChatUnread(chatId, totalMsgs, content, notify, showingType);
    }

    /** The unread chats whose messages notify. */
    public static long[] getUnreadChatIds() {
        return UnreadChatOutlet.getNotifyOnUnreadChatIds();
    }

    /** Unread messages summed over the stranger (greeting) chats: showing type 2. */
    public static int getStrangerUnreadCount(Context context) {
        int total = 0;
        for (Long chatId : listStrangerChatIds(context)) {
            total += UnreadChatOutlet.getChatUnread(chatId);
        }
        return total;
    }

    /** The ids of the stranger chats (showing type 2), read as ChatUtils' lists read them. */
    public static List<Long> listStrangerChatIds(Context context) {
        List<Long> chatIds = new ArrayList<>();
        Cursor cursor = ChatUtils.queryType2Chats(context);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                chatIds.add(cursor.getLong(1));
            }
            cursor.close();
        }
        return chatIds;
    }

    /** Makes sure the chat has its row (a user chat with its peer uid); active marks it open. */
    public static void createChat(Context context, long chatId, boolean active) {
        if (!ChatUtils.hasChat(context, chatId)) {
            ChatUtils.getOrCreateChat(context, chatId, ChatUtils.isGroupId(chatId) ? 0 : (int) chatId);
        }
        if (active) {
            setGroupActiveState(context, chatId, true);
        }
    }

    /** Marks a chat open (active) or closed in the UI. */
    public static synchronized void setGroupActiveState(Context context, long chatId, boolean active) {
        if (active) {
            activeChats.add(chatId);
        } else {
            activeChats.remove(chatId);
        }
    }

    public static synchronized boolean isChatActive(long chatId) {
        return activeChats.contains(chatId);
    }

    /** Whether the notices of a system chat (e.g. 20008, room invitations) are shown. */
    public static synchronized void setRoomNotifyEnabled(Context context, long chatId, boolean enabled) {
        roomNotify.put(chatId, enabled);
    }

    /** True unless setRoomNotifyEnabled turned the chat's notices off. */
    public static synchronized boolean isRoomNotifyEnabled(long chatId) {
        Boolean enabled = roomNotify.get(chatId);
        return enabled == null || enabled;
    }
}
