/*
 * Reads and writes group chat messages in the server-history messages table through
 * ServerHistoryProvider's content URIs. insert2 validates a message, skips non-group chats and
 * duplicates matched on time and uid, and then writes the row. fromCursor turns a queried row back
 * into a YYMessage marked as coming from this table, and queryPrevious uses it to fetch the newest
 * earlier message inside a time window. The count methods, updateContent and deleteChat each run
 * one provider operation and absorb its failures by returning 0, doing nothing or printing the
 * error.
 */
package sg.bigo.xhalolib.iheima.content;

import android.content.ContentProviderOperation;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.Vector;

import sg.bigo.chunk.Logger;
import sg.bigo.xhalolib.content.ServerHistoryProvider;
import sg.bigo.xhalolib.iheima.datatypes.YYMessage;
import sg.bigo.xhalolib.iheima.datatypes.YYUnionMessage;
import sg.bigo.xhalolib.message.SearchMessageManager;
import sg.bigo.xhalolib.sdk.outlet.UnreadChatOutlet;

public final class ServerHistoryDao {

    /**
     * Maps a row by column position, so the cursor must hold the table's columns in this order: 0
     * id, 1 chat_id, 2 uid, 3 seq, 4 direction, 5 status, 6 content, 7 path, 8 thumb_path, 9 time.
     * The message object is first built from the content text, and the stored fields are then set
     * on it.
     */
    public static YYMessage fromCursor(Cursor cursor) {
        String fullContent = cursor.getString(6);
        YYMessage msg = YYMessage.createFromText(fullContent);
        msg.id = cursor.getLong(0);
        msg.chatId = cursor.getLong(1);
        msg.uid = cursor.getInt(2);
        msg.seq = cursor.getInt(3);
        msg.direction = cursor.getInt(4);
        msg.status = cursor.getInt(5);
        msg.content = fullContent;
        msg.path = cursor.getString(7);
        msg.thumbPath = cursor.getString(8);
        msg.time = cursor.getLong(9);
        msg.inServerHistoryTable = true;
        return msg;
    }

    /**
     * Returns the new row id, which is also stored in message.id. Returns -1 when the chat is not
     * a group, when a row with the same time and uid already exists, or when the provider insert
     * throws or returns null. Chat id 0, or a status other than 7, 8, 15, 16 or 17, throws
     * IllegalArgumentException before any provider call.
     */
    public static long insert2(Context context, YYMessage message) {
        if (message.chatId == 0) {
            throw new IllegalArgumentException("Chat id must not be 0!");
        }

        // 限定调用者传入的消息状态
        if (message.status != 7
                && message.status != 8
                && message.status != 15
                && message.status != 16
                && message.status != 17) {
            throw new IllegalArgumentException("msg status is error for this table(" + message.status + ")");
        }
        // 此处仅适用于GroupMessage
        if (!ChatUtils.isGroupId(message.chatId)) {
            return -1;
        }
        // 存在重复消息不存入
        if (containsMessage(context, message)) return -1;
        ContentValues values = new ContentValues();
        values.put("chat_id", message.chatId);
        values.put("uid", message.uid);
        values.put("seq", message.seq);
        values.put("direction", message.direction);
        values.put("status", message.status);
        values.put("content", message.content);
        values.put("path", message.path);
        values.put("thumb_path", message.thumbPath);
        values.put("time", message.time);
        Uri result = null;
        try {
            result = context.getContentResolver().insert(
                    ServerHistoryProvider.MESSAGES_URI, values);
        } catch (Exception e) {
        }

        if (result == null) {
            return -1;
        }
        // The provider returns the new row's URI, and parseId takes its last path segment: a URI
        // ending in /42 gives id 42.
        message.id = ContentUris.parseId(result);
        return message.id;
    }

    /**
     * Passes each message to insert2 in turn and ignores the return values. chattingId gates only
     * the batch as a whole; insert2 still checks each message's own chatId and status, so one bad
     * entry throws and stops the rest.
     */
    public static void insertList(Context context, Vector<YYMessage> msgList, long chattingId) {
        // 此处仅适用于GroupMessage
        if (msgList == null || msgList.size() == 0 || !ChatUtils.isGroupId(chattingId)) {
            return;
        }

        for (int i = 0; i < msgList.size(); i++) {
            ServerHistoryDao.insert2(context, msgList.elementAt(i));
        }
    }

    /**
     * Counts rows with status 17, direction 1, a positive time and a chat id above 4294967295, the
     * largest unsigned 32-bit value. Returns 0 for a null context, an empty cursor or a failed
     * query, and logs the failure.
     */
    public static int countStatus17(Context context) {
        if (context == null) return 0;
        Cursor cursor = null;
        try {
            int count = 0;
            cursor = context.getContentResolver()
                    .query(ServerHistoryProvider.MESSAGES_URI,
                            new String[]{
                                    "count(*)"
                            },
                            "status = 17 AND direction = 1 AND time > 0  AND chat_id > 4294967295", null, null);
            if (cursor != null && cursor.moveToFirst()) {
                count = cursor.getInt(0);
            }
            return count;
        } catch (Exception e) {
            Logger.e2("", e.getMessage(), e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return 0;
    }

    /**
     * Runs the same query as countStatus17 but with status 16; that constant is the only
     * difference between them.
     */
    public static int countStatus16(Context context) {
        if (context == null) return 0;
        Cursor cursor = null;
        try {
            int count = 0;
            cursor = context.getContentResolver()
                    .query(ServerHistoryProvider.MESSAGES_URI,
                            new String[]{
                                    "count(*)"
                            },
                            "status = 16 AND direction = 1 AND time > 0  AND chat_id > 4294967295", null, null);
            if (cursor != null && cursor.moveToFirst()) {
                count = cursor.getInt(0);
            }
            return count;
        } catch (Exception e) {
            Logger.e2("", e.getMessage(), e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return 0;
    }

    /**
     * Rewrites the content column of the row with this id through a one-operation batch on the
     * serverhistory provider authority. A null context or a failing batch leaves the row unchanged
     * and gives the caller no sign of it.
     */
    public static void updateContent(Context context,
                                     long id, String content) {
        if (context == null) {
            return;
        }
        ArrayList<ContentProviderOperation> ops =
                new ArrayList<ContentProviderOperation>();
        final ContentProviderOperation result = ContentProviderOperation.newUpdate(
                ContentUris.withAppendedId(ServerHistoryProvider.MESSAGE_ITEM_URI_PREFIX, id))
                .withValue("content", content)
                .build();
        ops.add(result);
        try {
            context.getContentResolver().applyBatch(
                    "sg.bigo.talriria.provider.serverhistory", ops);
        } catch (Exception e) {

        }
    }

    /**
     * Treats any row with the same time and uid as a duplicate, whatever its chat id. A null
     * cursor or an exception counts as not found.
     */
    private static boolean containsMessage(Context context, YYMessage msg) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(
                    ServerHistoryProvider.MESSAGES_URI, null, "time = ? AND uid = ?",
                    new String[]{
                            String.valueOf(msg.time),
                            String.valueOf(msg.uid)
                    }, null);
            return cursor != null && cursor.getCount() != 0;
        } catch (Exception e) {
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }


    /**
     * 查询前一条历史消息，排除掉数据库中存在但暂未展示的消息 (状态为15表明消息此刻不需要展示)
     */
    public static YYMessage queryPrevious(Context context, YYUnionMessage message) {

        YYMessage msg = null;
        Cursor cursor = null;

        try {
            // Both time bounds are exclusive, and the sort string ends in limit 1 so that only the
            // newest matching row comes back. For startTs 100 and endTs 200, rows at 150 and 199
            // qualify and the one at 199 is returned.
            cursor = context.getContentResolver().query(
                    ServerHistoryProvider.MESSAGES_URI,
                    null,
                    "chat_id = ? AND time < ? AND time > ? AND status <> ? ",
                    new String[]{
                            String.valueOf(message.chatId),
                            String.valueOf(message.endTs),
                            String.valueOf(message.startTs),
                            String.valueOf(15) // 暂存状态
                    },
                    "time DESC limit 1");

            if (cursor != null && cursor.moveToFirst()) {
                msg = fromCursor(cursor);
            }
            // Returns null when nothing matches; the catch below also returns null when the query
            // throws.
            return msg;
        } catch (Exception e) {
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

    }


    /**
     * Clears the chat's unread state first, then deletes its rows, then its search index entries.
     * If the delete throws, the search cleanup is skipped, but the unread state has already been
     * cleared. A null context does nothing.
     */
    public static void deleteChat(Context context, final long chatId) {
        if (context == null) {
            return;
        }
        UnreadChatOutlet.removeChatUnread(chatId, false);
        try {
            context.getContentResolver().delete(
                    ServerHistoryProvider.MESSAGES_URI,
                    "chat_id = ?", new String[]{
                            String.valueOf(chatId)
                    });
            // Gives the shared search manager the context before the delete call made on the same
            // instance.
            SearchMessageManager.Holder.getInstance().withContext(context);
            SearchMessageManager.Holder.getInstance().deleteByChatId(chatId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
