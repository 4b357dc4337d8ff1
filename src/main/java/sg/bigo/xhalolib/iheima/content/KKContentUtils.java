/*
 * Wraps ContentResolver access to the social-message table behind KKProvider.SNS_MSG_URI, with
 * every query, update and delete limited to rows whose current_uid matches the caller's uid.
 * Incoming PCS_KKContentChangeEvent objects become ContentValues through toContentValues and are
 * stored one at a time or in bulk, with status 1. markReadBefore later sets status to 0, and
 * deleteRead removes the rows that have status 0. Stored rows come back as KKContentRecord objects
 * through fromCursor, either paged by timestamp or counted.
 */
package sg.bigo.xhalolib.iheima.content;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import sg.bigo.xhalolib.content.KKProvider;
import sg.bigo.xhalolib.iheima.outlets.YYGlobals;
import sg.bigo.xhalolib.iheima.sns.KKContentRecord;
import sg.bigo.xhalolib.iheima.util.LogUtil;
import sg.bigo.xhalolib.sdk.protocol.videocommunity.snsmsg.PCS_KKContentChangeEvent;

/**
 * 封装对KKProvider访问的代码
 */

public class KKContentUtils {

    private static final String TAG = KKContentUtils.class.getSimpleName();

    /**
     * Returns every status-1 row for currentUid, newest first, or null when context is null; the
     * caller owns the cursor and must close it, as countUnread does.
     */
    public static Cursor queryUnread(Context context, int currentUid) {
        if (context == null) {
            return null;
        }

        Cursor cursor = context.getContentResolver().query(KKProvider.SNS_MSG_URI, null,
                "status = ? AND current_uid = ? ", new String[] {
                        String.valueOf(1), String.valueOf(currentUid)
                }, "timestamp DESC");

        return cursor;
    }

    /**
     * 查询db中所有未读的社交消息数量
     */
    public static int countUnread(Context context, int currentUid) {
        int count = 0;
        // The count is the number of rows the cursor loads rather than a count(*) query; a null or
        // already-closed cursor leaves the result at 0.
        Cursor unreadCursor = queryUnread(context, currentUid);
        if (unreadCursor != null && !unreadCursor.isClosed()) {
            count = unreadCursor.getCount();
            unreadCursor.close();
        }

        return count;
    }

    /**
     * Sets status 0 on this uid's rows at or before the timestamp, inclusive: with timestamp 1000,
     * rows at 999 and 1000 change and a row at 1001 stays at status 1.
     */
    public static void markReadBefore(long timestamp, Context context, int currentUid) {
        if (context == null) {
            return;
        }

        ContentValues values = new ContentValues();
        values.put("status", 0);

        int rowCount = context.getContentResolver().update(KKProvider.SNS_MSG_URI, values,
                "timestamp <= ? AND current_uid = ?", new String[] {
                        String.valueOf(timestamp), String.valueOf(currentUid)
                });
        if (rowCount > 0) {
        }
    }

    /**
     * Status 1 is the value queryUnread and countUnread select, so every converted event starts
     * out in the unread set; no avatar value is written here.
     */
    public static ContentValues toContentValues(PCS_KKContentChangeEvent event) {
        ContentValues values = new ContentValues();
        values.put("msg_id", event.msgId);
        values.put("type", event.type);
        values.put("op_type", event.opType);
        values.put("uid", event.uid);
        values.put("timestamp", event.timestamp);
        values.put("payload", event.payload);
        values.put("status", 1);
        values.put("nick_name", event.nickName);
        values.put("postid", event.postId);
        values.put("ownerid", event.ownerId);
        // PUT current logined uid into the event row
        try {
            // If reading the uid from the config manager throws, the stack trace is printed and
            // the values are returned without a current_uid entry.
            values.put("current_uid", YYGlobals.getConfigManager().getUid());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return values;
    }

    /**
     * Reads the row under the cursor's current position by column name; type and op_type are read
     * as short and narrowed to byte, and status and current_uid are not copied.
     */
    public static KKContentRecord fromCursor(Cursor cursor) {
        KKContentRecord record = new KKContentRecord();
        record.id = cursor.getLong(cursor.getColumnIndex("_id"));
        record.type = (byte) cursor.getShort(cursor.getColumnIndex("type"));
        record.opType = (byte) cursor.getShort(cursor.getColumnIndex("op_type"));
        record.timestamp = cursor.getLong(cursor.getColumnIndex("timestamp"));
        record.payload = cursor.getString(cursor.getColumnIndex("payload"));
        record.uid = cursor.getInt(cursor.getColumnIndex("uid"));
        record.nickName = cursor.getString(cursor.getColumnIndex("nick_name"));
        record.avatar = cursor.getString(cursor.getColumnIndex("avarter"));
        record.postId = cursor.getLong(cursor.getColumnIndex("postid"));
        record.ownerId = cursor.getInt(cursor.getColumnIndex("ownerid"));
        return record;
    }

    /**
     * msgId becomes record.id here, while fromCursor fills id from the _id row key; avatar stays
     * unset.
     */
    public static KKContentRecord fromEvent(PCS_KKContentChangeEvent event) {
        KKContentRecord record = new KKContentRecord();
        record.ownerId = event.ownerId;
        record.postId = event.postId;
        record.payload = event.payload;
        record.id = event.msgId;
        record.timestamp = event.timestamp;
        record.opType = event.opType;
        record.type = event.type;
        record.uid = event.uid;
        record.nickName = event.nickName;

        return record;
    }

    /**
     * 批量插入KKEvent
     */
    public static int bulkInsertEvents(Context context, List<PCS_KKContentChangeEvent> list,
            int followedUnreadNum) {
        int updateCount = 0;

        if (list != null) {
            // The array has one slot per event; an empty list sends an empty array to bulkInsert,
            // and a null list skips the provider and returns 0.
            ContentValues value[] = new ContentValues[list.size()];
            Iterator<PCS_KKContentChangeEvent> it = list.iterator();
            int i = 0;
            while (it.hasNext()) {
                PCS_KKContentChangeEvent event = it.next();
                value[i] = KKContentUtils.toContentValues(event);
                // The same key is set on single inserts in insertOrReplaceRecord, so bulk and
                // single writes reach the provider with the same flag.
                value[i].put("__sql_insert_with_on_conflict_", true);
                // Only the final row carries followed_unread_count: with 3 events i runs 0, 1, 2,
                // and value.length - 1 is 2, so only the third row gets it.
                if (i == value.length - 1) {
                    value[i].put("followed_unread_count", followedUnreadNum);
                }

                i++;
            }

            updateCount = context.getContentResolver().bulkInsert(KKProvider.SNS_MSG_URI, value);
        }

        return updateCount;
    }

    /**
     * 插入/替换一条kk_event记录
     */
    public static void insertOrReplaceRecord(Context context, int currentUid, long eventId, byte type,
            byte opType, int uid, long timestamp, String payload, String nickname, String avatarUrl,
            long clientVer, int owneredId) {
        // clientVer is written to the postid column and avatarUrl to avarter, the column
        // fromCursor reads back as avatar.
        if (context == null) {
            return;
        }

        ContentValues values = new ContentValues();
        values.put("msg_id", eventId);
        values.put("type", type);
        values.put("op_type", opType);
        values.put("uid", uid);
        values.put("timestamp", timestamp);
        values.put("payload", payload);
        values.put("status", 1);
        values.put("nick_name", nickname);
        values.put("avarter", avatarUrl);
        values.put("postid", clientVer);
        values.put("ownerid", owneredId);
        values.put("current_uid", currentUid);
        values.put("__sql_insert_with_on_conflict_", true);

        Uri insertedRow = context.getContentResolver().insert(KKProvider.SNS_MSG_URI, values);
        // The row id is parsed from the returned URI and is used only for the log line.
        long rid = ContentUris.parseId(insertedRow);
        LogUtil.info(TAG, "insertOrReplaceRecord id = " + rid);
    }

    public static List<KKContentRecord> queryHistoryBefore(Context context, int size, long before,
            int currentUid) {
        if (context == null) {
            return null;
        }

        // The page size rides on the sort clause: size 20 and before 5000 give "timestamp DESC
        // LIMIT 20", the 20 newest rows strictly before 5000, so rows whose timestamp equals
        // before are left out.
        Cursor cursor = context.getContentResolver().query(KKProvider.SNS_MSG_URI, null,
                "timestamp < ? AND current_uid = ? ",
                new String[] {
                        String.valueOf(before), String.valueOf(currentUid)
                }, "timestamp DESC LIMIT " + size);

        List<KKContentRecord> recordList = new ArrayList<KKContentRecord>();

        // moveToFirst already sits on the first row, hence do-while; an empty result yields an
        // empty list.
        if (cursor.moveToFirst()) {
            do {
                recordList.add(fromCursor(cursor));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return recordList;
    }

    public static int countHistoryBefore(Context context, long before, int currentUid) {
        if (context == null) {
            return 0;
        }
        int count = 0;

        // Uses the same selection as queryHistoryBefore without a limit and reads the single
        // count(*) value; a null cursor or no row leaves 0.
        Cursor cursor = context.getContentResolver().query(KKProvider.SNS_MSG_URI,
                new String[] {
                    "count(*)"
                },
                "timestamp < ? AND current_uid = ? ",
                new String[] {
                        String.valueOf(before), String.valueOf(currentUid)
                }, "timestamp DESC ");


        if (cursor != null) {
            if (cursor.moveToFirst()) {
                count = cursor.getInt(0);
            }
            cursor.close();
        }

        return count;
    }

    /**
     * Removes this uid's status-0 rows, the ones markReadBefore set, and returns true only when at
     * least one row was deleted.
     */
    public static boolean deleteRead(Context context, int currentUid) {
        if (context == null) {
            return false;
        }

        int rowCount = context.getContentResolver().delete(KKProvider.SNS_MSG_URI,
                "status = ? AND current_uid = ? ",
                new String[] {
                        String.valueOf(0), String.valueOf(currentUid)
                });

        return rowCount > 0;
    }

}
