/*
 * Reads and writes chat message rows through the history content provider, plus a few chat,
 * unread, search and shield services. YYMessage fields map to twelve stored columns:
 * messageFromCursor reads them by position, and the insert, replace and update paths write them by
 * name. saveMessage and the exists* queries look for an existing row before inserting.
 * saveReceivedMessages first creates or updates the chat row, then stores each message. Status
 * updates and counters work on the status column. Deletions and one status update also call
 * SearchMessageManager or the unread outlets, so that state follows the provider. A fixed set of
 * special chat ids is left out of the "normal" counts and has its own message builders.
 */
package sg.bigo.xhalolib.iheima.content;

import android.app.PendingIntent;
import android.content.ContentProviderOperation;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

import sg.bigo.chunk.Logger;
import sg.bigo.xhalolib.R;
import sg.bigo.xhalolib.AppStrings;
import sg.bigo.xhalolib.content.ChatProvider;
import sg.bigo.xhalolib.content.HarassShieldProvider;
import sg.bigo.xhalolib.content.HistoryProvider;
import sg.bigo.xhalolib.iheima.chatroom.ChatRoomInvite;
import sg.bigo.xhalolib.iheima.datatypes.YYChat;
import sg.bigo.xhalolib.iheima.datatypes.YYHistoryItem;
import sg.bigo.xhalolib.iheima.datatypes.YYMessage;
import sg.bigo.xhalolib.iheima.datatypes.YYUnionMessage;
import sg.bigo.xhalolib.iheima.outlets.ConfigServiceWrapper;
import sg.bigo.xhalolib.iheima.outlets.YYGlobals;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.message.SearchMessageManager;
import sg.bigo.xhalolib.sdk.module.unread.UnreadManager;
import sg.bigo.xhalolib.sdk.module.unread.UnreadManager2;
import sg.bigo.xhalolib.sdk.outlet.UnreadChatOutlet;
import sg.bigo.xhalolib.sdk.service.NotifyUtil;

/**
 * Holds no instance state; the only shared data are the two fixed id arrays, and each method opens
 * and closes any cursor it queries itself.
 */
public final class MessageUtils {
    /**
     * The same ten ids that isSpecialChatId tests. countNormalStatus16Messages and
     * countNormalStatus17Messages turn them into their NOT IN list.
     */
    private static final int[] SPECIAL_CHAT_IDS = new int[]{20001, 20002, 20003, 20004, 20005, 10002, 20006, 20007, 20008, 20009};
    /**
     * The same ids with 10000 added in front, matching the set isSpecialChatIdWithSystem tests.
     */
    private static final int[] SPECIAL_CHAT_IDS_EXTENDED = new int[]{10000, 20001, 20002, 20003, 20004, 20005, 10002, 20006, 20007, 20008, 20009};

    /**
     * Returns the shared array itself, not a copy, so writing into its elements changes the ids
     * the normal counters exclude.
     */
    public static int[] getSpecialChatIds() {
        return SPECIAL_CHAT_IDS;
    }

    /**
     * Reads by column position, not by name, so the cursor must come from a full-row query on the
     * messages table: position 0 is the row id, 1 to 5 are chat id, uid, seq, direction and
     * status, 6 is content, 7 and 8 are the two paths, 9 is time, and 10 to 12 are prev seq,
     * server seq and total. createFromText runs first so the content picks the YYMessage subclass;
     * existsUnionMessage relies on this to get YYUnionMessage instances. The fields are then
     * overwritten from the row.
     */
    public static YYMessage messageFromCursor(Cursor c) {
        String content = c.getString(6);
        YYMessage msg = YYMessage.createFromText(content);
        msg.id = c.getLong(0);
        msg.chatId = c.getLong(1);
        msg.uid = c.getInt(2);
        msg.seq = c.getInt(3);
        msg.direction = c.getInt(4);
        msg.status = c.getInt(5);
        msg.content = content;
        msg.path = c.getString(7);
        msg.thumbPath = c.getString(8);
        msg.time = c.getLong(9);
        msg.prevSeq = c.getInt(10);
        msg.serverSeq = c.getInt(11);
        msg.totalMsgs = c.getInt(12);
        return msg;
    }

    /**
     * Inserts without any duplicate check and returns the provider row id parsed from the returned
     * URI. The same value is written into msg.id, so a failed insert, thrown or returning null,
     * leaves msg.id at -1. updateMessageStatus then rejects that message.
     */
    private static long insertMessage(Context context, YYMessage msg) {
        // A zero chat id is rejected before any provider call, so callers must resolve the chat
        // first, as createMessageInChat does.
        if (msg.chatId == 0) {
            throw new IllegalArgumentException("Chat id must not be 0!");
        }
        ContentValues v = new ContentValues();
        v.put("chat_id", Long.valueOf(msg.chatId));
        v.put("uid", Integer.valueOf(msg.uid));
        v.put("seq", Integer.valueOf(msg.seq));
        v.put("direction", Integer.valueOf(msg.direction));
        v.put("status", Integer.valueOf(msg.status));
        v.put("content", msg.content);
        v.put("shared_2", msg.path);
        v.put("thumb_path", msg.thumbPath);
        v.put("time", Long.valueOf(msg.time));
        v.put("prev_seq", Integer.valueOf(msg.prevSeq));
        v.put("server_seq", Integer.valueOf(msg.serverSeq));
        v.put("total_msgs", Integer.valueOf(msg.totalMsgs));
        // Stays -1 when the insert throws or the provider returns no URI.
        long msgId = -1;
        try {
            Uri uri = context.getContentResolver().insert(HistoryProvider.messagesUri, v);
            if (uri != null) {
                msgId = ContentUris.parseId(uri);
            }
        } catch (Exception ignore) {
        }
        msg.id = msgId;
        return msgId;
    }

    /**
     * Returns -1 without writing when a matching row already exists or the insert fails; in both
     * cases msg.id is left unchanged. Non-group chats are matched on seq and uid across every
     * chat. Group chats are matched on time, uid and chat id, or on the start and end range for
     * union messages. Example: a one-to-one message with seq 5 from uid 100, where any stored row
     * already has seq 5 and uid 100, returns -1 and stores nothing.
     */
    public static long saveMessage(Context context, YYMessage msg) {
        if (msg.chatId == 0) {
            throw new IllegalArgumentException("Chat id must not be 0!");
        }
        if (!ChatUtils.isGroupId(msg.chatId)) {
            if (existsBySeqAndUid(context, msg)) {
                return -1;
            }
        } else if (existsByTimeUidChat(context, msg)) {
            return -1;
        }
        ContentValues v = new ContentValues();
        v.put("chat_id", Long.valueOf(msg.chatId));
        v.put("uid", Integer.valueOf(msg.uid));
        v.put("seq", Integer.valueOf(msg.seq));
        v.put("direction", Integer.valueOf(msg.direction));
        v.put("status", Integer.valueOf(msg.status));
        v.put("content", msg.content);
        v.put("shared_2", msg.path);
        v.put("thumb_path", msg.thumbPath);
        v.put("time", Long.valueOf(msg.time));
        v.put("prev_seq", Integer.valueOf(msg.prevSeq));
        v.put("server_seq", Integer.valueOf(msg.serverSeq));
        v.put("total_msgs", Integer.valueOf(msg.totalMsgs));
        Uri uri = null;
        try {
            uri = context.getContentResolver().insert(HistoryProvider.messagesUri, v);
        } catch (Exception e) {
        }
        if (uri == null) {
            return -1;
        }
        // Runs only after the main insert has succeeded. A chatShowingType of 2 adds a separate
        // notice built by createNotifyMessage, whose text is formed from the sender uid. The
        // notice's chat row is created first, then the notice is stored through
        // insertOrReplaceMessage, not through this method.
        if (2 == msg.chatShowingType) {
            YYMessage at = createNotifyMessage(msg.uid + "向你打了一个招呼");
            ChatUtils.getOrCreateChat(context, at.chatId, at.uid);
            insertOrReplaceMessage(context, at);
        }
        // msg.id is set only on the success path, after the optional notice.
        msg.id = ContentUris.parseId(uri);
        return msg.id;
    }

    /**
     * Overwrites all twelve columns of the row whose id is msg.id. A null context is a silent
     * no-op, while a zero chat id still throws. A failed update, thrown or changing no rows, is
     * only logged.
     */
    public static void updateMessage(Context context, YYMessage msg) {
        if (context == null) {
            return;
        }
        if (msg.chatId == 0) {
            throw new IllegalArgumentException("Chat id must not be 0!");
        }
        ContentValues v = new ContentValues();
        v.put("chat_id", Long.valueOf(msg.chatId));
        v.put("uid", Integer.valueOf(msg.uid));
        v.put("seq", Integer.valueOf(msg.seq));
        v.put("direction", Integer.valueOf(msg.direction));
        v.put("status", Integer.valueOf(msg.status));
        v.put("content", msg.content);
        v.put("shared_2", msg.path);
        v.put("thumb_path", msg.thumbPath);
        v.put("time", Long.valueOf(msg.time));
        v.put("prev_seq", Integer.valueOf(msg.prevSeq));
        v.put("server_seq", Integer.valueOf(msg.serverSeq));
        v.put("total_msgs", Integer.valueOf(msg.totalMsgs));
        // The row is addressed only by msg.id, so the message must carry a provider row id from an
        // earlier insert or read.
        Uri uri = ContentUris.withAppendedId(HistoryProvider.messageIdUri, msg.id);
        int ret = 0;
        try {
            ret = context.getContentResolver().update(uri, v, null, null);
        } catch (Exception ignore) {
        }
        if (ret <= 0) {
            Logger.w("talriria-database", "MessageUtils.update failed, ret:" + ret + ",msg:" + msg);
        }
        // Runs even when the update above changed nothing. For status 15 the message's search
        // entry is removed (type 1), while the provider row keeps its updated values.
        if (msg.status == 15) {
            SearchMessageManager.Holder.getInstance().withContext(context).deleteMessage(msg.id, 1);
        }
    }

    /**
     * Writes only the status column of row msg.id; every other column stays as stored.
     */
    public static void updateMessageStatus(Context context, YYMessage msg, int newStatus) {
        if (context == null) {
            return;
        }
        if (msg.chatId == 0) {
            throw new IllegalArgumentException("Chat id must not be 0");
        }
        // -1 is the id insertMessage records after a failed insert, so such a message cannot have
        // its status changed here.
        if (msg.id == -1) {
            throw new IllegalArgumentException("insert fail in previous");
        }
        ContentValues v = new ContentValues();
        v.put("status", Integer.valueOf(newStatus));
        Uri uri = ContentUris.withAppendedId(HistoryProvider.messageIdUri, msg.id);
        int ret = 0;
        try {
            ret = context.getContentResolver().update(uri, v, null, null);
        } catch (Exception ignore) {
        }
        if (ret <= 0) {
            Logger.w("talriria-database", "MessageUtils status update fail, ret:" + ret + ", msg:" + msg);
        }
    }

    /**
     * Sets status 18 on incoming-direction (0) rows of one chat whose server_seq is in the list.
     * Example: chat 42 with seqs [7, 9] builds "chat_id = 42 AND direction = 0 AND status <> 19
     * AND server_seq IN ('7','9')". Rows already at 19, the status markChatReadSeq writes, are
     * excluded, so they are never moved back to 18.
     */
    public static void updateStatusBySeqs(Context context, long chatId, List<Integer> seqs) {
        if (context == null || seqs == null || seqs.size() <= 0) {
            return;
        }
        if (chatId == 0) {
            throw new IllegalArgumentException("Chat id must not be 0");
        }
        StringBuilder where = new StringBuilder();
        where.append("chat_id = ").append(chatId);
        where.append(" AND direction = 0").append(" AND status <> 19");
        where.append(" AND server_seq IN ('");
        where.append(seqs.get(0)).append("'");
        // The first seq is appended before the loop, so commas fall only between items. The early
        // return for a null or empty list keeps seqs.get(0) in range.
        for (int i = 1; i < seqs.size(); i++) {
            where.append(",'");
            where.append(seqs.get(i)).append("'");
        }
        where.append(")");
        ContentValues v = new ContentValues();
        v.put("status", Integer.valueOf(18));
        int ret = 0;
        try {
            ret = context.getContentResolver().update(HistoryProvider.messagesUri, v, where.toString(), null);
        } catch (Exception ignore) {
        }
        if (ret <= 0) {
            Logger.w("talriria-database", "MessageUtils status update fail, ret:" + ret + ", seqs:" + seqs);
        }
    }

    /**
     * Moves the chat's remote read seq to lastSeq, then sets status 19 on direction-0 rows whose
     * server_seq lies in (oldSeq, lastSeq]. Example: a stored read seq of 10 and lastSeq 15 marks
     * rows with server_seq 11 to 15. Returns the number of rows marked; it returns 0 for a null
     * context, a failed update, or lastSeq not above oldSeq. In that last case the chat's read seq
     * is still set to lastSeq.
     */
    public static int markChatReadSeq(Context context, long chatId, int lastSeq) {
        int ret = 0;
        if (context == null) {
            return 0;
        }
        if (chatId == 0) {
            throw new IllegalArgumentException("Chat id must not be 0");
        }
        // Must be read before the chat row is updated below; afterwards oldSeq would equal lastSeq
        // and the range would be empty.
        int oldSeq = ChatUtils.getRemoteReadSeq(context, chatId);
        ContentValues v = new ContentValues();
        v.put("remote_read_seq", Integer.valueOf(lastSeq));
        try {
            context.getContentResolver().update(ChatProvider.chatsUri, v, "chat_id = ?", new String[]{String.valueOf(chatId)});
        } catch (Exception e) {
        }
        StringBuilder where = new StringBuilder();
        where.append("chat_id = ").append(chatId);
        where.append(" AND direction = 0");
        where.append(" AND server_seq").append(" <= " + lastSeq);
        where.append(" AND server_seq").append(" > " + oldSeq);
        v = new ContentValues();
        v.put("status", Integer.valueOf(19));
        try {
            ret = context.getContentResolver().update(HistoryProvider.messagesUri, v, where.toString(), null);
        } catch (Exception e2) {
            Logger.e2("MessageUtils", "IllegalArgumentException", e2);
        }
        if (ret <= 0) {
            Logger.w("talriria-database", "MessageUtils status update fail, ret:" + ret + ", last_seq:" + lastSeq);
        }
        return ret;
    }

    /**
     * Sets status 16 on rows whose _id is in the list; for example [3, 8] gives "_id IN (3,8)". A
     * null context or a null or empty list writes nothing.
     */
    public static void updateStatusByIds(Context context, List<Long> ids) {
        if (context == null) {
            return;
        }
        if (ids == null || ids.isEmpty()) {
            return;
        }
        StringBuilder idstr = new StringBuilder();
        for (long id : ids) {
            if (idstr.length() > 0) {
                idstr.append(",");
            }
            idstr.append(id);
        }
        ContentValues v = new ContentValues();
        v.put("status", Integer.valueOf(16));
        int ret = 0;
        try {
            ret = context.getContentResolver().update(HistoryProvider.messagesUri, v, "_id IN (" + idstr.toString() + ")", null);
        } catch (Exception ignore) {
        }
        if (ret <= 0) {
            Logger.w("talriria-database", "MessageUtils status update fail, ret:" + ret + ", ids:" + ids);
        }
    }

    /**
     * Counts rows with status 17, direction 1, a positive time and a chat id above 4294967295, the
     * largest unsigned 32-bit value. Returns 0 for a null context, an empty result or a query
     * exception.
     */
    public static int countStatus17Messages(Context context) {
        int cnt = 0;
        if (context == null) {
            return 0;
        }
        Cursor c = null;
        try {
            c = context.getContentResolver().query(HistoryProvider.messagesUri, new String[]{"count(*)"}, "status = 17 AND direction = 1 AND time > 0  AND chat_id > 4294967295", null, null);
            if (c != null && c.moveToFirst()) {
                cnt = c.getInt(0);
            }
            if (c != null) {
                c.close();
            }
        } catch (Exception e) {
            // Exceptions are swallowed and leave the count at 0. Other throwables close the cursor
            // and are rethrown. Each cursor helper below follows the same pattern.
            if (c != null) {
                c.close();
            }
        } catch (Throwable th) {
            if (c != null) {
                c.close();
            }
            throw th;
        }
        return cnt;
    }

    /**
     * Same count as countStatus17Messages, for status 16.
     */
    public static int countStatus16Messages(Context context) {
        Cursor c = null;
        int cnt = 0;
        if (context == null) {
            return 0;
        }
        try {
            c = context.getContentResolver().query(HistoryProvider.messagesUri, new String[]{"count(*)"}, "status = 16 AND direction = 1 AND time > 0  AND chat_id > 4294967295", null, null);
            if (c != null && c.moveToFirst()) {
                cnt = c.getInt(0);
            }
            if (c != null) {
                c.close();
            }
        } catch (Exception e) {
            if (c != null) {
                c.close();
            }
        } catch (Throwable th) {
            if (c != null) {
                c.close();
            }
            throw th;
        }
        return cnt;
    }

    /**
     * Counts status-17, direction-1 rows in chats with ids at or below 4294967295, skipping the
     * special ids and the ranges 500000 to 999999 and 10000 to 20000 inclusive. Unlike
     * countStatus17Messages, it applies no time filter. Special ids 20001 to 20009 lie above
     * 20000, so only the NOT IN list removes them; 10002 already falls in the excluded range.
     */
    public static int countNormalStatus17Messages(Context context) {
        Cursor c = null;
        int cnt = 0;
        if (context == null) {
            return 0;
        }
        StringBuffer ignore = new StringBuffer();
        // Produces "20001,20002,20003,20004,20005,10002,20006,20007,20008,20009" for the NOT IN
        // clause.
        for (int ignoreId : SPECIAL_CHAT_IDS) {
            if (ignore.length() > 0) {
                ignore.append(",");
            }
            ignore.append(ignoreId);
        }
        try {
            c = context.getContentResolver().query(HistoryProvider.messagesUri, new String[]{"count(*)"}, "status = 17 AND direction = 1 AND chat_id <= 4294967295 AND chat_id NOT IN (" + ignore.toString() + ") AND (chat_id > 999999 OR chat_id < 500000)  AND (chat_id > 20000 OR chat_id < 10000) ", null, null);
            if (c != null && c.moveToFirst()) {
                cnt = c.getInt(0);
            }
            if (c != null) {
                c.close();
            }
        } catch (Exception e) {
            if (c != null) {
                c.close();
            }
        } catch (Throwable th) {
            if (c != null) {
                c.close();
            }
            throw th;
        }
        return cnt;
    }

    /**
     * Same filter as countNormalStatus17Messages, counting status 16.
     */
    public static int countNormalStatus16Messages(Context context) {
        Cursor c = null;
        int cnt = 0;
        if (context == null) {
            return 0;
        }
        StringBuffer ignore = new StringBuffer();
        for (int ignoreId : SPECIAL_CHAT_IDS) {
            if (ignore.length() > 0) {
                ignore.append(",");
            }
            ignore.append(ignoreId);
        }
        try {
            c = context.getContentResolver().query(HistoryProvider.messagesUri, new String[]{"count(*)"}, "status = 16 AND direction = 1 AND chat_id <= 4294967295 AND chat_id NOT IN (" + ignore.toString() + ") AND (chat_id > 999999 OR chat_id < 500000)  AND (chat_id > 20000 OR chat_id < 10000) ", null, null);
            if (c != null && c.moveToFirst()) {
                cnt = c.getInt(0);
            }
            if (c != null) {
                c.close();
            }
        } catch (Exception e) {
            if (c != null) {
                c.close();
            }
        } catch (Throwable th) {
            if (c != null) {
                c.close();
            }
            throw th;
        }
        return cnt;
    }

    /**
     * True when any row in any chat has the same seq and uid. A failed query returns false, so
     * saveMessage then goes on to insert.
     */
    public static boolean existsBySeqAndUid(Context context, YYMessage msg) {
        Cursor cursor = null;
        boolean v = false;
        try {
            cursor = context.getContentResolver().query(HistoryProvider.messagesUri, null, "seq = ? AND uid = ?", new String[]{String.valueOf(msg.seq), String.valueOf(msg.uid)}, null);
            if (!(cursor == null || cursor.getCount() == 0)) {
                v = true;
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            if (cursor != null) {
                cursor.close();
            }
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
            }
            throw th;
        }
        return v;
    }

    /**
     * Like existsBySeqAndUid but matches server_seq, again across all chats.
     */
    public static boolean existsByServerSeqAndUid(Context context, YYMessage msg) {
        Cursor cursor = null;
        boolean result = false;
        try {
            cursor = context.getContentResolver().query(HistoryProvider.messagesUri, null, "server_seq = ? AND uid = ?", new String[]{String.valueOf(msg.serverSeq), String.valueOf(msg.uid)}, null);
            if (!(cursor == null || cursor.getCount() == 0)) {
                result = true;
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            if (cursor != null) {
                cursor.close();
            }
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
            }
            throw th;
        }
        return result;
    }

    /**
     * Union messages are matched on their start and end range within the chat. Any other message
     * is matched on exact time, uid and chat id.
     */
    private static boolean existsByTimeUidChat(Context context, YYMessage msg) {
        if (msg instanceof YYUnionMessage) {
            return existsUnionMessage(context, (YYUnionMessage) msg);
        }
        Cursor cursor = null;
        boolean v = false;
        try {
            cursor = context.getContentResolver().query(HistoryProvider.messagesUri, null, "time = ? AND uid = ? AND chat_id = ?", new String[]{String.valueOf(msg.time), String.valueOf(msg.uid), String.valueOf(msg.chatId)}, null);
            if (!(cursor == null || cursor.getCount() == 0)) {
                v = true;
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            if (cursor != null) {
                cursor.close();
            }
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
            }
            throw th;
        }
        return v;
    }

    /**
     * Matches time and uid in any chat; no chat id is part of the filter.
     */
    public static boolean existsByTimeAndUid(Context context, int uid, long time) {
        Cursor cursor = null;
        boolean result = false;
        try {
            cursor = context.getContentResolver().query(HistoryProvider.messagesUri, null, "time = ? AND uid = ?", new String[]{String.valueOf(time), String.valueOf(uid)}, null);
            if (!(cursor == null || cursor.getCount() == 0)) {
                result = true;
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            if (cursor != null) {
                cursor.close();
            }
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
            }
            throw th;
        }
        return result;
    }

    /**
     * Non-group chats return false without querying. Among the ten newest matching rows by _id,
     * the result is true only when one decodes to message type 4.
     */
    public static boolean existsInChatBySeqTime(Context context, long chatId, int uid, long seq, long time) {
        if (!ChatUtils.isGroupId(chatId)) {
            return false;
        }
        // The cast keeps the low 32 bits, so the value matches the int seq stored by the insert
        // paths. For example, 4294967301 becomes 5.
        int nseq = (int) seq;
        Cursor cursor = null;
        boolean v = false;
        try {
            cursor = context.getContentResolver().query(HistoryProvider.messagesUri, null, "chat_id = ? AND seq = ? AND time = ? AND uid = ? ", new String[]{String.valueOf(chatId), String.valueOf(nseq), String.valueOf(time), String.valueOf(uid)}, "_id DESC limit 10");
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    if (YYMessage.getMessageType(messageFromCursor(cursor).content) == 4) {
                        v = true;
                        break;
                    }
                }
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            if (cursor != null) {
                cursor.close();
            }
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
            }
            throw th;
        }
        return v;
    }

    /**
     * Same as existsInChatBySeqTime without the time condition.
     */
    public static boolean existsInChatBySeq(Context context, long chatId, int uid, long seq) {
        if (!ChatUtils.isGroupId(chatId)) {
            return false;
        }
        int nseq = (int) seq;
        Cursor cursor = null;
        boolean v = false;
        try {
            cursor = context.getContentResolver().query(HistoryProvider.messagesUri, null, "chat_id = ? AND seq = ? AND uid = ? ", new String[]{String.valueOf(chatId), String.valueOf(nseq), String.valueOf(uid)}, "_id DESC limit 10");
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    if (YYMessage.getMessageType(messageFromCursor(cursor).content) == 4) {
                        v = true;
                        break;
                    }
                }
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            if (cursor != null) {
                cursor.close();
            }
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
            }
            throw th;
        }
        return v;
    }

    /**
     * Has no group-chat check, unlike the two methods above. Among the ten newest rows matching
     * chat, seq, time and uid, a row counts only when its content equals the given string exactly,
     * so a null content argument never matches.
     */
    public static boolean existsInChatWithContent(Context context, long chatId, int uid, long seq, long time, String content) {
        int nseq = (int) seq;
        Cursor cursor = null;
        boolean v = false;
        try {
            cursor = context.getContentResolver().query(HistoryProvider.messagesUri, null, "chat_id = ? AND seq = ? AND time = ? AND uid = ? ", new String[]{String.valueOf(chatId), String.valueOf(nseq), String.valueOf(time), String.valueOf(uid)}, "_id DESC limit 10");
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    YYMessage item = messageFromCursor(cursor);
                    if (item.content != null && item.content.equals(content)) {
                        v = true;
                        break;
                    }
                }
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            if (cursor != null) {
                cursor.close();
            }
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
            }
            throw th;
        }
        return v;
    }

    /**
     * Deletes only by item.id, although a zero chat id still throws first. The search entry is
     * removed even when the batch delete fails, because that exception is swallowed.
     */
    public static void deleteHistoryItem(Context context, YYHistoryItem item) {
        if (context == null) {
            return;
        }
        if (item.chatId == 0) {
            throw new IllegalArgumentException("Chat id must not be 0!");
        }
        ArrayList<ContentProviderOperation> ops = new ArrayList<>();
        ops.add(ContentProviderOperation.newDelete(ContentUris.withAppendedId(HistoryProvider.messageIdUri, item.id)).build());
        try {
            context.getContentResolver().applyBatch("sg.bigo.talriria.provider.history", ops);
        } catch (Exception e) {
        }
        SearchMessageManager.Holder.getInstance().withContext(context).deleteMessage(item.id, 1);
    }

    /**
     * Chats 20004 and 20005 are left untouched: neither their unread state nor their rows change.
     * For other chats the unread entry is removed before the rows. Search entries are dropped only
     * when the provider delete did not throw, since both calls share the try block.
     */
    public static void clearChatHistory(Context context, long chatId) {
        if (context == null) {
            return;
        }
        if (!(chatId == 20004L || chatId == 20005L)) {
            UnreadChatOutlet.removeChatUnread(chatId, true);
            try {
                context.getContentResolver().delete(HistoryProvider.messagesUri, "chat_id = ?", new String[]{String.valueOf(chatId)});
                SearchMessageManager.Holder.getInstance().withContext(context);
                SearchMessageManager.Holder.getInstance().deleteByChatId(chatId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * For a non-group id, the chat is fetched or created with the chat id cast to int as its uid.
     * Its showing type is synced and msg.chatId is taken from the chat row. A missing chat throws
     * IllegalStateException, which saveReceivedMessages catches. Storing then goes through
     * saveMessage and its duplicate check.
     */
    private static long saveIntoChat(Context context, YYMessage msg, long chatId) {
        if (!ChatUtils.isGroupId(chatId)) {
            YYChat chat = ChatUtils.getOrCreateChat(context, chatId, (int) chatId);
            syncChatShowingType(context, msg, chatId, chat);
            if (chat == null) {
                throw new IllegalStateException("Create chat failed!");
            }
            msg.chatId = chat.chatId;
        } else if (msg.chatId != chatId) {
            msg.chatId = chatId;
        }
        return saveMessage(context, msg);
    }

    /**
     * Same chat setup as saveIntoChat, but a missing chat is logged and returns -1 instead of
     * throwing. Storing goes through insertMessage, which has no duplicate check.
     */
    public static long createMessageInChat(Context context, YYMessage msg, long chatId) {
        if (!ChatUtils.isGroupId(chatId)) {
            YYChat chat = ChatUtils.getOrCreateChat(context, chatId, (int) chatId);
            syncChatShowingType(context, msg, chatId, chat);
            if (chat != null) {
                msg.chatId = chat.chatId;
            } else {
                Logger.e("MessageUtils", "createNewMsgWithChatId create 1v1 chat failed:" + chatId);
                return -1;
            }
        } else if (msg.chatId != chatId) {
            msg.chatId = chatId;
        }
        return insertMessage(context, msg);
    }

    /**
     * Acts only when both objects exist and the chat's showing type differs from the message's.
     * For an old type of 2 it clears the at-me marker; for 3 it clears the reply marker. It then
     * copies the message's type into the chat row. Example: a chat at type 2 receiving a type-0
     * message gets clearAtMeChat, then is saved with type 0. A RemoteException is printed, and the
     * chat is still updated.
     */
    private static void syncChatShowingType(Context context, YYMessage msg, long chatId, YYChat chat) {
        if (msg != null && chat != null && chat.showingType != msg.chatShowingType) {
            try {
                if (chat.showingType == 2) {
                    UnreadManager2.getInstance().clearAtMeChat(chatId);
                } else if (chat.showingType == 3) {
                    UnreadManager2.getInstance().clearReplyChat(chatId);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            chat.showingType = msg.chatShowingType;
            ChatUtils.updateChat(context, chat);
        }
    }

    /**
     * Queues one insert per message and applies them in a single batch. There is no chat-id check,
     * no duplicate check, and no row ids written back into the messages. A batch failure is
     * swallowed.
     */
    public static void insertMessages(Context context, Collection<YYMessage> msgs) {
        if (msgs != null && msgs.size() > 0) {
            ArrayList<ContentProviderOperation> ops = new ArrayList<>();
            for (YYMessage msg : msgs) {
                ops.add(ContentProviderOperation.newInsert(HistoryProvider.messagesUri).withValue("chat_id", Long.valueOf(msg.chatId)).withValue("uid", Integer.valueOf(msg.uid)).withValue("seq", Integer.valueOf(msg.seq)).withValue("direction", Integer.valueOf(msg.direction)).withValue("status", Integer.valueOf(msg.status)).withValue("content", msg.content).withValue("shared_2", msg.path).withValue("thumb_path", msg.thumbPath).withValue("time", Long.valueOf(msg.time)).withValue("prev_seq", Integer.valueOf(msg.prevSeq)).withValue("server_seq", Integer.valueOf(msg.serverSeq)).withValue("total_msgs", Integer.valueOf(msg.totalMsgs)).build());
            }
            try {
                context.getContentResolver().applyBatch("sg.bigo.talriria.provider.history", ops);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Returns false only for a null context or a null or empty collection; otherwise true,
     * whatever happened to each message. Both change notifications are sent once, after all
     * messages.
     */
    public static boolean saveReceivedMessages(Context context, Collection<YYMessage> msgs) {
        if (msgs == null || msgs.size() <= 0 || context == null) {
            return false;
        }
        for (YYMessage msg : msgs) {
            // Group messages always go through saveIntoChat, so they are deduplicated by time, uid
            // and chat.
            if (ChatUtils.isGroupId(msg.chatId)) {
                try {
                    saveIntoChat(context, msg, msg.chatId);
                } catch (IllegalStateException e) {
                    Logger.e("MessageUtils", "saveReceivedMsgWithChatId error" + e.toString());
                }
            } else if (msg.seq == 0 && msg.direction == 0 && (msg.status == 13 || msg.status == 14)) {
                createMessageInChat(context, msg, msg.chatId);
            } else {
                try {
                    saveIntoChat(context, msg, msg.chatId);
                } catch (IllegalStateException e2) {
                    Logger.e("MessageUtils", "saveReceivedMsgWithChatId error" + e2.toString());
                }
            }
        }
        context.getContentResolver().notifyChange(HistoryProvider.chatTimelineUri, null);
        context.getContentResolver().notifyChange(HistoryProvider.messagesUri, null);
        return true;
    }

    /**
     * Writes the same twelve columns plus the __sql_insert_or_replace__ key, and hands all of them
     * to the provider's insert. There is no chat-id check, the row id is not returned, msg.id is
     * not updated, and a null context or failure is silent.
     */
    public static void insertOrReplaceMessage(Context context, YYMessage msg) {
        if (context == null) {
            return;
        }
        ContentValues v = new ContentValues();
        v.put("chat_id", Long.valueOf(msg.chatId));
        v.put("uid", Integer.valueOf(msg.uid));
        v.put("seq", Integer.valueOf(msg.seq));
        v.put("direction", Integer.valueOf(msg.direction));
        v.put("status", Integer.valueOf(msg.status));
        v.put("content", msg.content);
        v.put("shared_2", msg.path);
        v.put("thumb_path", msg.thumbPath);
        v.put("time", Long.valueOf(msg.time));
        v.put("prev_seq", Integer.valueOf(msg.prevSeq));
        v.put("server_seq", Integer.valueOf(msg.serverSeq));
        v.put("total_msgs", Integer.valueOf(msg.totalMsgs));
        v.put("__sql_insert_or_replace__", Boolean.TRUE);
        try {
            context.getContentResolver().insert(HistoryProvider.messagesUri, v);
        } catch (Exception e) {
        }
    }

    /**
     * Returns null when no row has that id or the query fails.
     */
    public static YYMessage getMessageById(Context context, long msgId) {
        Cursor cursor = null;
        YYMessage message = null;
        try {
            cursor = context.getContentResolver().query(HistoryProvider.messagesUri, null, "_id = ?", new String[]{String.valueOf(msgId)}, null);
            if (cursor != null && cursor.moveToFirst()) {
                message = messageFromCursor(cursor);
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            if (cursor != null) {
                cursor.close();
            }
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
            }
            throw th;
        }
        return message;
    }

    /**
     * Takes the row with the lowest _id in the chat; it orders by _id, not by time. Returns null
     * for an empty chat or a failure.
     */
    public static YYMessage getFirstMessageInChat(Context context, long chatId) {
        Cursor c = null;
        YYMessage message = null;
        try {
            c = context.getContentResolver().query(HistoryProvider.messagesUri, null, "chat_id = ?", new String[]{String.valueOf(chatId)}, "_id ASC LIMIT 1 ");
            if (c != null && c.moveToFirst()) {
                message = messageFromCursor(c);
            }
            if (c != null) {
                c.close();
            }
        } catch (Exception e) {
            if (c != null) {
                c.close();
            }
        } catch (Throwable th) {
            if (c != null) {
                c.close();
            }
            throw th;
        }
        return message;
    }

    /**
     * Takes the row with the highest _id in the chat, or null.
     */
    public static YYMessage getLastMessageInChat(Context context, long chatId) {
        Cursor c = null;
        YYMessage message = null;
        try {
            c = context.getContentResolver().query(HistoryProvider.messagesUri, null, "chat_id = ?", new String[]{String.valueOf(chatId)}, "_id DESC LIMIT 1 ");
            if (c != null && c.moveToFirst()) {
                message = messageFromCursor(c);
            }
            if (c != null) {
                c.close();
            }
        } catch (Exception e) {
            if (c != null) {
                c.close();
            }
        } catch (Throwable th) {
            if (c != null) {
                c.close();
            }
            throw th;
        }
        return message;
    }

    /**
     * Adds the nonzero at-me unread chat ids to the caller's set. Returns the set's full size,
     * including entries that were already there.
     */
    public static int collectChatIds(Set<Long> taskSet) {
        long[] unreadAtMeChatIds = UnreadChatOutlet.getUnreadAtMeChatIds();
        if (unreadAtMeChatIds != null) {
            for (long chatId : unreadAtMeChatIds) {
                if (!taskSet.contains(Long.valueOf(chatId)) && chatId != 0) {
                    taskSet.add(Long.valueOf(chatId));
                }
            }
        }
        return taskSet.size();
    }

    /**
     * Returns 0 and leaves the set untouched when there are no notify chat ids. Otherwise it adds
     * them and returns the total unread count from UnreadChatOutlet, not the set size, with
     * negatives clamped to 0.
     */
    public static int collectExtraChatIds(Set<Long> taskSet) {
        long[] notifyChatIds = UnreadChatOutlet.getNotifyOnUnreadChatIds();
        if (notifyChatIds == null || notifyChatIds.length <= 0) {
            return 0;
        }
        for (Long chatId : notifyChatIds) {
            taskSet.add(chatId);
        }
        int allUnread = UnreadChatOutlet.getChatAllUnread();
        return allUnread < 0 ? 0 : allUnread;
    }

    /**
     * Deletes every message outside chats 20004 and 20005 and drops all type-1 search entries. It
     * then calls setUnreadBatch for those two ids and broadcasts the clear action with the kept
     * ids.
     */
    public static void clearExceptSpecialChats(Context context) {
        if (context == null) {
            return;
        }
        long[] chatIds = new long[]{20004L, 20005L};
        StringBuilder chatIdSB = new StringBuilder();
        for (long chatId : chatIds) {
            if (chatIdSB.length() > 0) {
                chatIdSB.append(",");
            }
            chatIdSB.append(chatId);
        }
        try {
            if (chatIdSB.length() > 0) {
                context.getContentResolver().delete(HistoryProvider.messagesUri, "chat_id NOT IN (" + chatIdSB.toString() + ")", null);
            } else {
                context.getContentResolver().delete(HistoryProvider.messagesUri, null, null);
            }
        } catch (Exception e) {
        }
        SearchMessageManager.Holder.getInstance().withContext(context).deleteByType(1);
        // With UnreadManager2.enabled set, the manager comes from YYGlobals, and an unbound
        // service is only printed. Otherwise the UnreadManager2 instance is called directly.
        if (UnreadManager2.enabled) {
            try {
                UnreadManager manager = YYGlobals.getUnreadManager();
                if (manager == null) {
                    Logger.w("UnreadLet", "manager is null in clearExceptChatIds");
                } else {
                    manager.setUnreadBatch(chatIds, true);
                }
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            try {
                // keeps the RemoteException handler valid for the compiler
                if (false) {
                    throw (RemoteException) null;
                }
                UnreadManager2.getInstance().setUnreadBatch(chatIds, true);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        // Sent even when the delete or the unread update failed, since those failures are only
        // swallowed or printed.
        Intent i = new Intent("sg.bigo.talriria.action.NOTIFY_CLEAR_MSG");
        i.putExtra("key_except", true);
        i.putExtra("key_chat_ids", chatIds);
        context.sendBroadcast(i);
    }

    /**
     * Changes only the content column of one row, through a single-operation batch.
     */
    public static void updateMessageContentById(Context context, long messageId, String content) {
        if (context == null) {
            return;
        }
        ArrayList<ContentProviderOperation> ops = new ArrayList<>();
        ops.add(ContentProviderOperation.newUpdate(ContentUris.withAppendedId(HistoryProvider.messageIdUri, messageId)).withValue("content", content).build());
        try {
            context.getContentResolver().applyBatch("sg.bigo.talriria.provider.history", ops);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only special chat ids are changed. The content of every row in that chat is replaced, with
     * null stored as an empty string.
     */
    public static void updateChatContent(Context context, long chatId, String content) {
        if (context == null) {
            return;
        }
        if (isSpecialChatId(chatId)) {
            if (content == null) {
                content = "";
            }
            ContentValues values = new ContentValues();
            values.put("content", content);
            try {
                context.getContentResolver().update(HistoryProvider.messagesUri, values, "chat_id = " + chatId, null);
                Logger.v("TAG", "");
            } catch (Exception e) {
            }
        }
    }

    /**
     * Orders by time descending with limit 1. The loop keeps the last value read, so the result is
     * the newest time, or 0 for a null context, an empty chat or a failure.
     */
    public static long getLatestTimeInChat(Context context, long chatId) {
        long time = 0;
        if (context == null) {
            return 0;
        }
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(HistoryProvider.messagesUri, null, "chat_id = ? ", new String[]{String.valueOf(chatId)}, "time DESC limit 1");
            if (cursor != null && !cursor.isAfterLast()) {
                int i = cursor.getColumnIndex("time");
                while (true) {
                    if (!cursor.moveToNext()) {
                        break;
                    }
                    time = cursor.getLong(i);
                }
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            if (cursor != null) {
                cursor.close();
            }
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
            }
            throw th;
        }
        return time;
    }

    /**
     * Builds an incoming message for chat 20002 with status 7 when isAgreed is set, else 8. It
     * ensures the chat row exists and stores the message with insertOrReplaceMessage. The chat's
     * unread entry is then removed and added again, with msg.totalMsgs as the count argument.
     */
    public static YYMessage createSystemMessage(Context context, boolean isAgreed, String message) {
        YYMessage msg = YYMessage.createFromText(null);
        msg.uid = 20002;
        msg.chatId = 20002L;
        msg.direction = 1;
        msg.status = 8;
        // seq keeps only the low 32 bits of the millisecond clock, so it can be negative and can
        // repeat; 5000000000 ms gives 705032704. The other builders derive seq the same way.
        msg.seq = (int) System.currentTimeMillis();
        msg.time = System.currentTimeMillis();
        msg.status = isAgreed ? 7 : 8;
        msg.content = message;
        ChatUtils.getOrCreateChat(context, msg.chatId, msg.uid);
        insertOrReplaceMessage(context, msg);
        UnreadChatOutlet.removeChatUnread(20002L, false);
        UnreadChatOutlet.addChatUnread(20002L, msg.totalMsgs, message, true);
        return msg;
    }

    /**
     * Same build-and-store steps as createSystemMessage, for chat 20006 with status 8, and no
     * unread update.
     */
    public static YYMessage createAssistantMessage(Context context, String message) {
        YYMessage msg = YYMessage.createFromText(null);
        msg.uid = 20006;
        msg.chatId = 20006L;
        msg.direction = 1;
        msg.status = 8;
        msg.seq = (int) System.currentTimeMillis();
        msg.time = System.currentTimeMillis();
        msg.content = message;
        ChatUtils.getOrCreateChat(context, msg.chatId, msg.uid);
        insertOrReplaceMessage(context, msg);
        return msg;
    }

    /**
     * Only builds the message and does not store it. saveMessage creates chat 20007 and stores it.
     * Its showing type of 1 differs from the 2 that triggers such a notice.
     */
    public static YYMessage createNotifyMessage(String message) {
        YYMessage msg = YYMessage.createFromText(null);
        msg.uid = 20007;
        msg.chatId = 20007L;
        msg.direction = 1;
        msg.status = 8;
        msg.seq = (int) System.currentTimeMillis();
        msg.time = System.currentTimeMillis();
        msg.content = message;
        msg.chatShowingType = 1;
        return msg;
    }

    /**
     * Stores an invite summary in chat 20008 and broadcasts an update for that chat. A
     * notification and an unread reset follow only when silent is false, notifications are
     * enabled, and neither the room nor the inviter is shielded.
     */
    public static YYMessage createInviteMessage(Context context, ChatRoomInvite invite, String message, boolean silent) {
        boolean notifyEnabled = false;
        YYMessage msg = YYMessage.createFromText(null);
        msg.uid = 20008;
        msg.chatId = 20008L;
        ChatUtils.getOrCreateChat(context, msg.chatId, msg.uid);
        msg.direction = 1;
        msg.status = 7;
        msg.seq = (int) System.currentTimeMillis();
        // inviteTime is in seconds; multiplying by 1000L does the arithmetic in long, giving
        // milliseconds.
        msg.time = invite.inviteTime * 1000L;
        int inviteCount = ChatRoomDao.getUnreadInviteCount(context);
        // A null or empty message, or more than one unread invite, gives text built from the
        // invite count. Example: with 3 unread invites the count text is used even when a message
        // was passed.
        if (message == null || message.length() <= 0 || inviteCount > 1) {
            msg.content = "收到" + inviteCount + "个新的邀请";
        } else {
            msg.content = message;
        }
        msg.status = 7;
        insertOrReplaceMessage(context, msg);
        Intent intent = new Intent("sg.bigo.talriria.action.NOTIFY_UPDATE_MSG");
        intent.putExtra("key_chat_id", msg.chatId);
        if (context != null) {
            context.sendBroadcast(intent);
        }
        Intent notificationIntent = new Intent("sg.bigo.talriria.OPEN_INVITED");
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses any matching pending intent with the
        // current extras, and FLAG_ONE_SHOT lets it fire only once.
        PendingIntent pi = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
        try {
            // keeps the RemoteException handler valid for the compiler
            if (false) {
                throw (RemoteException) null;
            }
            // An unbound service leaves notifyEnabled false, which suppresses the notification
            // below.
            boolean enabled;
            if (UnreadManager2.enabled) {
                enabled = ConfigServiceWrapper.isNotifyEnabled();
            } else {
                enabled = ConfigServiceWrapper.isNotifyEnabled();
            }
            if (enabled) {
                notifyEnabled = true;
            }
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        } catch (RemoteException e2) {
            e2.printStackTrace();
        }
        if (!silent && notifyEnabled && !isShieldedRoom(context, invite.roomId) && !isShieldedInviter(context, invite.inviterUid)) {
            NotifyUtil.showNotification(context, 20008, AppStrings.getString(context, R.string.talriria_user_login_kickoff_title), msg.content, pi);
            UnreadChatOutlet.removeChatUnread(msg.chatId, true);
            // The unread entry is reset with inviteCount as its count argument, matching the count
            // the text may show.
            UnreadChatOutlet.addChatUnread(msg.chatId, inviteCount, msg.content, true);
        }
        return msg;
    }

    /**
     * Looks only at rows of the same chat stored with time 0, the ten newest by _id. It matches
     * when a row decodes to a YYUnionMessage with equal startTs and endTs. A null context returns
     * false without querying.
     */
    private static boolean existsUnionMessage(Context context, YYUnionMessage msg) {
        Cursor cursor = null;
        boolean result = false;
        if (context != null) {
            try {
                cursor = context.getContentResolver().query(HistoryProvider.messagesUri, null, "chat_id = ? AND time = ? ", new String[]{String.valueOf(msg.chatId), "0"}, "_id DESC limit 10");
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        YYMessage item = messageFromCursor(cursor);
                        if ((item instanceof YYUnionMessage) && ((YYUnionMessage) item).startTs == msg.startTs && ((YYUnionMessage) item).endTs == msg.endTs) {
                            result = true;
                            Logger.e("talriria-message", "isYYUnionMessageExist isExisted chatId=" + msg.chatId + ", startTs=" + msg.startTs + ", endTs=" + msg.endTs);
                            result = true;
                            break;
                        }
                    }
                }
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Exception e) {
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Throwable th) {
                if (cursor != null) {
                    cursor.close();
                }
                throw th;
            }
        }
        return result;
    }

    /**
     * Returns incoming (direction 0) rows with server_seq at or below lastServerSeq, highest
     * first, at most limit of them. Example: 50 and 20 return server_seq 50 downward, up to 20
     * rows. A failure yields an empty list, never null.
     */
    public static List<YYMessage> listMessagesBefore(Context context, long chatId, int lastServerSeq, int limit) {
        List<YYMessage> messages = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(HistoryProvider.messagesUri, null, "chat_id = ? AND direction = ? AND server_seq <= ?", new String[]{String.valueOf(chatId), "0", String.valueOf(lastServerSeq)}, "server_seq DESC LIMIT " + limit);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    messages.add(messageFromCursor(cursor));
                }
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            if (cursor != null) {
                cursor.close();
            }
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
            }
            throw th;
        }
        return messages;
    }

    /**
     * Unlike the other builders that store a message, this does not create the chat 20009 row
     * before storing; the status is 7.
     */
    public static YYMessage createSecretaryMessage(Context context, String message) {
        YYMessage msg = YYMessage.createFromText(null);
        msg.uid = 20009;
        msg.chatId = 20009L;
        msg.direction = 1;
        msg.status = 7;
        msg.seq = (int) System.currentTimeMillis();
        msg.time = System.currentTimeMillis();
        msg.content = message;
        insertOrReplaceMessage(context, msg);
        return msg;
    }

    /**
     * True when a shield row of type 3 exists for the room with an expiry later than now, or -1,
     * which the query always matches. Any throwable is logged and returns false.
     */
    public static boolean isShieldedRoom(Context context, long id) {
        boolean result = false;
        Cursor cursor = null;
        try {
            String selection = "room_id=" + id + " AND shield_type=3 AND (expiry>" + System.currentTimeMillis() + " OR expiry=-1)";
            cursor = context.getContentResolver().query(HarassShieldProvider.shieldContactsUri, null, selection, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                result = true;
                if (cursor != null) {
                    cursor.close();
                }
            } else if (cursor != null) {
                cursor.close();
            }
        } catch (Throwable e) {
            Logger.e2("MessageUtils", "isShieldContact", e);
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Same check as isShieldedRoom for invite_uid with shield type 2.
     */
    public static boolean isShieldedInviter(Context context, int uid) {
        boolean result = false;
        Cursor cursor = null;
        try {
            String selection = "invite_uid=" + uid + " AND shield_type=2 AND (expiry>" + System.currentTimeMillis() + " OR expiry=-1)";
            cursor = context.getContentResolver().query(HarassShieldProvider.shieldContactsUri, null, selection, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                result = true;
                if (cursor != null) {
                    cursor.close();
                }
            } else if (cursor != null) {
                cursor.close();
            }
        } catch (Throwable e) {
            Logger.e2("MessageUtils", "isShieldContact", e);
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Tests the same ten ids listed in SPECIAL_CHAT_IDS.
     */
    public static boolean isSpecialChatId(long chatId) {
        return chatId == 20001L || chatId == 20002L || chatId == 20003L || chatId == 20004L || chatId == 20005L || chatId == 10002L || chatId == 20006L || chatId == 20007L || chatId == 20008L || chatId == 20009L;
    }

    /**
     * Tests the eleven ids of SPECIAL_CHAT_IDS_EXTENDED, which adds 10000.
     */
    public static boolean isSpecialChatIdWithSystem(long chatId) {
        return chatId == 10000L || chatId == 20001L || chatId == 20002L || chatId == 20003L || chatId == 20004L || chatId == 20005L || chatId == 10002L || chatId == 20006L || chatId == 20007L || chatId == 20008L || chatId == 20009L;
    }

    /**
     * False for twelve ids: the eleven of isSpecialChatIdWithSystem plus 10001. It does not apply
     * the id ranges the normal counters exclude.
     */
    public static boolean isNormalChatId(long chatId) {
        return chatId != 10000L && chatId != 10001L && chatId != 10002L && chatId != 20001L && chatId != 20003L && chatId != 20002L && chatId != 20004L && chatId != 20005L && chatId != 20006L && chatId != 20007L && chatId != 20008L && chatId != 20009L;
    }

    /** The task notice of chat 20002, as createSystemMessage writes it (isAgreed: status 7). */
    public static YYMessage addAssistantMessage(Context context, boolean isAgreed, String message) {
        return createSystemMessage(context, isAgreed, message);
    }

    /** Deletes the chat's messages (clearChatHistory). */
    public static void deleteChatMessages(Context context, long chatId) {
        clearChatHistory(context, chatId);
    }
}
