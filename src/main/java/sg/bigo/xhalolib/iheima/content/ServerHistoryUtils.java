/*
 * Reads and writes chat messages in the server-history table exposed by ServerHistoryProvider and
 * keeps the message search index in step through SearchMsgManager. Single inserts check chat id
 * and status and skip a message when a row with the same time and uid already exists. Batch
 * inserts write every message unchecked through applyBatch. Updates, status changes, counts and
 * lookups address rows by _id, chat_id or status. Rows read back become YYMessage objects through
 * cursorToMessage. Deleting a chat also drops its unread entry and search entries, and clearing
 * the table drops search entries of type 2.
 */
package sg.bigo.xhalolib.iheima.content;

import android.content.ContentProviderOperation;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.net.Uri;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import sg.bigo.xhalolib.content.ServerHistoryProvider;
import sg.bigo.xhalolib.iheima.content.db.InvalidDataException;
import sg.bigo.xhalolib.iheima.datatypes.YYMessage;
import sg.bigo.xhalolib.iheima.datatypes.YYUnionMessage;
import sg.bigo.xhalolib.iheima.util.LogUtil;
import sg.bigo.xhalolib.sdk.outlet.UnreadChatOutlet;
import sg.bigo.xhalolib.message.SearchMsgManager;

/**
 * provide entry of operating on the ServerHistoryProvider
 */
public class ServerHistoryUtils {

    /**
     * Column positions used by cursorToMessage; queries in this class pass a null projection, so
     * these indices depend on the table's column order.
     */
    public static final int COL_ID = 0;
    public static final int COL_CHAT_ID = 1;
    public static final int COL_UID = 2;
    public static final int COL_SEQ = 3;
    public static final int COL_DIRECTION = 4;
    public static final int COL_STATUS = 5;
    public static final int COL_CONTENT = 6;
    public static final int COL_PATH = 7;
    public static final int COL_THUMB_PATH = 8;
    public static final int COL_TIME = 9;

    /**
     * The message object comes from createFromText on the stored content, and the row's columns are
     * then copied over it. inServerHistoryTable marks where it was loaded from.
     */
    public static YYMessage cursorToMessage(Cursor cursor) {
        String content = cursor.getString(COL_CONTENT);
        // The message object is built from the stored text first; the column values set below then
        // overwrite its fields, and content is set back to the raw stored string.
        YYMessage msg = YYMessage.createFromText(content);
        msg.id = cursor.getLong(COL_ID);
        msg.chatId = cursor.getLong(COL_CHAT_ID);
        msg.uid = cursor.getInt(COL_UID);
        msg.seq = cursor.getInt(COL_SEQ);
        msg.direction = cursor.getInt(COL_DIRECTION);
        msg.status = cursor.getInt(COL_STATUS);
        msg.content = content;
        msg.path = cursor.getString(COL_PATH);
        msg.thumbPath = cursor.getString(COL_THUMB_PATH);
        msg.time = cursor.getLong(COL_TIME);
        msg.inServerHistoryTable = true;
        return msg;
    }


    public static long insertMessage(Context context, YYMessage msg) {
        // -1 is returned when nothing is inserted: an invalid chat id, an existing duplicate, or a
        // null URI from the provider.
        long id = -1l;
        if (msg.chatId == 0) {
            throw new IllegalArgumentException("Chat id must not be 0!");
        }

        // Only statuses 7, 8, 15, 16 and 17 are accepted here; any other value, for example 3,
        // throws before the database is touched.
        if (msg.status != 7
                && msg.status != 8
                &&msg.status != 15
                &&msg.status != 16
                &&msg.status != 17
                ) {
            throw new IllegalArgumentException("msg status is error for this table(" + msg.status + ")");
        }

        if (ChatIdUtil.isValidChatId(msg.chatId)) {
            // The duplicate check matches on time and uid only, so a message with the same time
            // and uid in another chat also counts as already stored.
            if (!existsMessage(context, msg)) {

                ContentValues cv = new ContentValues();
                cv.put("chat_id", msg.chatId);
                cv.put("uid", msg.uid);
                cv.put("seq", msg.seq);
                cv.put("direction", msg.direction);
                cv.put("status", msg.status);
                cv.put("content", msg.content);
                cv.put("path", msg.path);
                cv.put("thumb_path", msg.thumbPath);
                cv.put("time", msg.time);

                Uri uri = context.getContentResolver().insert(ServerHistoryProvider.MESSAGES_URI, cv);
                if (uri != null) {
                    id = ContentUris.parseId(uri);
                    // Writing the new row id back into msg lets the caller's object refer to the
                    // stored row.
                    msg.id = id;
                }
            }
        }

        return id;
    }

    public static void insertMessages(Context context, Vector<YYMessage> msgs, long chatId) {
        // The guard checks the chatId argument, but each message is stored under its own chatId; a
        // message that fails insertMessage's checks throws and stops the loop, and the messages
        // before it stay inserted.
        if (msgs == null || msgs.size() == 0 || !ChatIdUtil.isValidChatId(chatId)) {
            return;
        }

        for (int i = 0; i < msgs.size(); i++) {
            insertMessage(context, msgs.elementAt(i));
        }
    }


    /**
     * update a message in the database unique by id
     */
    public static void updateMessage(Context context, YYMessage msg) throws RemoteException,
            OperationApplicationException, InvalidDataException {
        if (context == null) {
            return;
        }
        if (msg.chatId == 0) {
            throw new IllegalArgumentException("Chat id must not be 0!");
        }
        // Every column of the row whose _id is msg.id is overwritten, and exceptions from
        // applyBatch reach the caller, so the search-index step runs only after the batch
        // succeeds.
        ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
        ops.add(ContentProviderOperation
                .newUpdate(
                        ContentUris.withAppendedId(ServerHistoryProvider.MESSAGE_ITEM_URI_PREFIX, msg.id))
                .withValue("chat_id", msg.chatId)
                .withValue("uid", msg.uid)
                .withValue("seq", msg.seq)
                .withValue("direction", msg.direction)
                .withValue("status", msg.status)
                .withValue("content", msg.content)
                .withValue("path", msg.path)
                .withValue("thumb_path", msg.thumbPath)
                .withValue("time", msg.time).build());
        context.getContentResolver().applyBatch("sg.bigo.talriria.provider.serverhistory",
                ops);
        // A status-15 message has its search-index entry set to 2.
        if(15 == msg.status) {
            SearchMsgManager.getInstance().setContext(context).updateStatus(msg.id, 2);
        }
    }

    public static void updateStatusByIds(Context context, List<Long> msgIds) {
        if (context == null || msgIds == null || msgIds.isEmpty()) {
            return;
        }

        // Ids are joined into an IN list, for example [5, 9] gives "_id IN (5,9)"; since they are
        // numbers they go straight into the selection with no arguments.
        StringBuilder ids = new StringBuilder();
        for (long id : msgIds) {
            if (ids.length() > 0)
                ids.append(",");
            ids.append(id);
        }

        ContentValues statUpadteValues = new ContentValues();
        // Every listed row gets status 16, and a warning is logged when no row changed.
        statUpadteValues.put("status", 16);

        int ret = context.getContentResolver().update(ServerHistoryProvider.MESSAGES_URI,
                statUpadteValues,
                "_id IN (" + ids.toString() + ")", null);

        if (ret <= 0) {
            LogUtil.warn("talriria-database", "ServerHistoryMsgUtils status update fail, ret:"
                    + ret + ", ids:" + msgIds);
        }
    }

    public static int countInboundStatus17(Context context) {
        if (context == null) {
            return 0;
        }

        int count = 0;
        // Produces "status = 17 AND direction = 1 AND time > 0  AND chat_id > 4294967295"
        // (0xFFFFFFFF), so only chat ids above the 32-bit unsigned range are counted.
        String selection = new StringBuilder()
                .append("status").append(" = ")
                .append(17)
                .append(" AND ")
                .append("direction").append(" = ").append(1)
                .append(" AND ")
                .append("time").append(" > ").append(0)
                .append(" ").append(" AND ")
                .append("chat_id").append(" > ").append(0xFFFFFFFFl).toString();
        Cursor cursor = context.getContentResolver().query(ServerHistoryProvider.MESSAGES_URI,
                new String[] {"count(*)"}, selection, null, null);

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                count = cursor.getInt(0);
            }
            cursor.close();
        }
        return count;
    }

    public static int countInboundStatus16(Context context) {
        if (context == null) {
            return 0;
        }

        int count = 0;
        // Same selection as countInboundStatus17 except that it matches status 16.
        String selection = new StringBuilder()
                .append("status").append(" = ")
                .append(16)
                .append(" AND ")
                .append("direction").append(" = ").append(1)
                .append(" AND ")
                .append("time").append(" > ").append(0)
                .append(" ").append(" AND ")
                .append("chat_id").append(" > ").append(0xFFFFFFFFl).toString();
        Cursor cursor = context.getContentResolver().query(ServerHistoryProvider.MESSAGES_URI,
                new String[] {"count(*)"}, selection, null, null);

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                count = cursor.getInt(0);
            }
            cursor.close();
        }
        return count;
    }

    /**
     * update the content of a message
     */
    public static void updateContent(Context context, long msgId, String content) {
        if (context == null) {
            return;
        }
        // Only the content column of the row with this _id changes; batch failures are printed,
        // not thrown.
        ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
        ops.add(ContentProviderOperation
                .newUpdate(
                        ContentUris.withAppendedId(ServerHistoryProvider.MESSAGE_ITEM_URI_PREFIX, msgId))
                .withValue("content", content).build());
        try {
            context.getContentResolver().applyBatch("sg.bigo.talriria.provider.serverhistory",
                    ops);
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (OperationApplicationException e) {
            e.printStackTrace();
        }
    }

    private static boolean existsMessage(Context context, YYMessage msg) {
        // Any row with the same time and uid counts as a match, whatever its chat; only whether
        // the cursor has rows matters, and it is closed either way.
        boolean exist = false;
        // a message with the same time and uid counts as already stored
        Cursor cursor = context.getContentResolver().query(ServerHistoryProvider.MESSAGES_URI, null,
                "time = ? AND uid = ?", new String[]
                {String.valueOf(msg.time), String.valueOf(msg.uid)}, null);
        if (cursor != null && cursor.getCount() != 0) {
            exist = true;
        }
        if (cursor != null) {
            cursor.close();
        }
        return exist;
    }

    /**
     * 多条插入的方法，批量操作。
     */
    public static void insertMessagesBatch(Context context, Vector<YYMessage> msgs, long chatId)
            throws RemoteException, OperationApplicationException {
        if (msgs == null || msgs.size() <= 0) {
            return;
        }

        // Unlike insertMessage, no status check or duplicate check runs, so repeated messages get
        // new rows; the whole vector goes to the provider as one batch and failures propagate.
        ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
        for (YYMessage msg : msgs) {
            ops.add(ContentProviderOperation.newInsert(ServerHistoryProvider.MESSAGES_URI)
                    .withValue("chat_id", msg.chatId)
                    .withValue("uid", msg.uid)
                    .withValue("seq", msg.seq)
                    .withValue("direction", msg.direction)
                    .withValue("status", msg.status)
                    .withValue("content", msg.content)
                    .withValue("path", msg.path)
                    .withValue("thumb_path", msg.thumbPath)
                    .withValue("time", msg.time).build());
        }
        context.getContentResolver().applyBatch("sg.bigo.talriria.provider.serverhistory", ops);
    }

    public static YYMessage queryMessageById(Context context, long id) {
        YYMessage msg = null;

        // Returns null when no row has this _id or the cursor is null.
        Cursor cursor = context.getContentResolver().query(ServerHistoryProvider.MESSAGES_URI, null,
                "_id = ?", new String[] {String.valueOf(id)}, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                msg = cursorToMessage(cursor);
            }
            cursor.close();
        }

        return msg;
    }

    /**
     * query the latest message of the chat between startTs and endTs
     *
     * @param unionMessage 提供chatid和时间范围
     */
    public static YYMessage queryPrevMessage(Context context, YYUnionMessage unionMessage) {
        YYMessage msg = null;

        // With startTs 100 and endTs 200, this returns the newest row of the chat with 100 < time
        // < 200 whose status is not 15; "limit 1" rides on the sort clause.
        Cursor cursor = context.getContentResolver().query(ServerHistoryProvider.MESSAGES_URI, null,
                "chat_id = ? AND time < ? AND time > ? AND status <> ? ",
                new String[] {String.valueOf(unionMessage.chatId),
                        String.valueOf(unionMessage.endTs), String.valueOf(unionMessage.startTs),
                        String.valueOf(15)},
                "time DESC limit 1");

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                msg = cursorToMessage(cursor);
            }
            cursor.close();
        }

        return msg;
    }

    public static void deleteChatMessages(Context context, long chatId) {
        if (context == null)
            return;

        // The chat's unread entry is dropped before its history rows and search entries are
        // removed.
        UnreadChatOutlet.removeChatUnread(chatId, false);

        // Only IllegalArgumentException is caught; if the delete throws it, the search-index calls
        // after it are skipped.
        try {
            context.getContentResolver().delete(ServerHistoryProvider.MESSAGES_URI,
                    "chat_id = ?",
                    new String[] {String.valueOf(chatId)});
            
            SearchMsgManager.getInstance().setContext(context);
            SearchMsgManager.getInstance().deleteByChatId(chatId);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * 清空 server history 表
     */
    public static void clearAll(Context context) {
        if (context == null)
            return;

        // Deletes every history row regardless of chat, then drops search entries of type 2, the
        // value updateMessage assigns to status-15 messages.
        context.getContentResolver().delete(ServerHistoryProvider.MESSAGES_URI, null, null);

        SearchMsgManager.getInstance().setContext(context).deleteByType(2);
        
        context.getContentResolver().delete(ServerHistoryProvider.MESSAGES_URI, null, null);
    }

}
