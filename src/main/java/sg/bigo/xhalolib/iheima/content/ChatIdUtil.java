package sg.bigo.xhalolib.iheima.content;

import android.content.Context;
import android.database.Cursor;

import sg.bigo.xhalolib.content.ChatProvider;
import sg.bigo.xhalolib.content.GroupProvider;

/**
 * Chat ids under the names the callers use. A one-to-one chat id is the peer's uid as an unsigned
 * 32-bit value (high half 0). A group chat id, which is also the group id (gid), packs the group
 * sid in the low half and the group timestamp in the high half (ChatUtils.packIds); a group id
 * has both halves non-zero. The record lookups go through ChatUtils and the chat and group
 * providers.
 */
public final class ChatIdUtil {

    private ChatIdUtil() {
    }

    // One-to-one chats.

    public static long toChatId(int uid) {
        return uid & 0xFFFFFFFFL;
    }

    public static long chatIdOf(int uid) {
        return toChatId(uid);
    }

    public static long chatIdFromUid(int uid) {
        return toChatId(uid);
    }

    public static long fromUid(int uid) {
        return toChatId(uid);
    }

    public static long getChatId(int uid) {
        return toChatId(uid);
    }

    public static long getChatIdFromUid(int uid) {
        return toChatId(uid);
    }

    public static long uidToChatId(int uid) {
        return toChatId(uid);
    }

    public static int getUid(long chatId) {
        return (int) chatId;
    }

    public static int uidOf(long chatId) {
        return (int) chatId;
    }

    public static int toUid(long chatId) {
        return (int) chatId;
    }

    public static int getPeerUid(long chatId) {
        return (int) chatId;
    }

    // Groups.

    public static long toChatId(int sid, int timestamp) {
        return ChatUtils.packIds(sid, timestamp);
    }

    public static long makeChatId(int sid, int timestamp) {
        return ChatUtils.packIds(sid, timestamp);
    }

    public static long makeGroupId(int sid, int timestamp) {
        return ChatUtils.packIds(sid, timestamp);
    }

    /** The group chat id of a group id: the same value. */
    public static long getGroupChatId(long groupId) {
        return groupId;
    }

    /** The group sid (low half) of a gid; the group records are keyed by it. */
    public static int toChatId(long gid) {
        return (int) gid;
    }

    public static int gidToChatId(long gid) {
        return (int) gid;
    }

    public static int gidToSid(long gid) {
        return (int) gid;
    }

    public static int getSid(long chatId) {
        return (int) chatId;
    }

    public static int getGroupSid(long chatId) {
        return (int) chatId;
    }

    public static int getGroupId(long chatId) {
        return (int) chatId;
    }

    public static int localGroupIndex(long groupId) {
        return (int) groupId;
    }

    public static int getTimestamp(long chatId) {
        return (int) (chatId >>> 32);
    }

    public static int localGroupType(long groupId) {
        return (int) (groupId >>> 32);
    }

    public static boolean isGroupChat(long chatId) {
        return ChatUtils.isGroupId(chatId);
    }

    public static boolean isGroupChatId(long chatId) {
        return ChatUtils.isGroupId(chatId);
    }

    /** 0 is no chat. */
    public static boolean isValidChatId(long chatId) {
        return chatId != 0;
    }

    /** The fixed ids of the system, assistant and notice chats. */
    public static boolean isSystemChat(long chatId) {
        return MessageUtils.isSpecialChatIdWithSystem(chatId);
    }

    // Records.

    public static boolean hasChat(Context context, long chatId) {
        return ChatUtils.hasChat(context, chatId);
    }

    public static void registerChat(Context context, long chatId, int uid) {
        ChatUtils.getOrCreateChat(context, chatId, uid);
    }

    public static void insertChat(Context context, long chatId, int uid) {
        ChatUtils.getOrCreateChat(context, chatId, uid);
    }

    public static void deleteChat(Context context, long chatId) {
        ChatUtils.deleteChat(context, chatId);
    }

    public static void deleteChatInfo(Context context, long chatId) {
        ChatUtils.deleteChat(context, chatId);
    }

    /** Every chat row, or null when the query fails. */
    public static Cursor queryChats(Context context) {
        return context.getContentResolver().query(ChatProvider.CONTENT_URI, null, null, null, null);
    }

    public static int getMemberCount(Context context, long chatId) {
        return ChatUtils.getMemberCount(context, chatId);
    }

    public static String getGroupName(Context context, long chatId) {
        return ChatUtils.getGroupName(context, chatId);
    }

    /** The name built from the members' names, kept beside the group's own name. */
    public static String getGroupDefaultName(Context context, long chatId) {
        String name = null;
        Cursor cursor = context.getContentResolver().query(GroupProvider.CONTENT_URI,
                new String[] { "default_display_name" }, "sid = ?",
                new String[] { String.valueOf(getGroupSid(chatId)) }, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                name = cursor.getString(0);
            }
            cursor.close();
        }
        return name;
    }
}
