package sg.bigo.xhalolib.iheima.content;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.provider.CallLog;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import sg.bigo.chunk.Logger;
import sg.bigo.xhalolib.content.CallLogProvider;
import sg.bigo.xhalolib.iheima.model.CallRecordSummary;
import sg.bigo.xhalolib.iheima.datatypes.CallLogEntry;

public final class CallRecordUtils {
    public static int NONE_VALUE = 0;
    public static int ONE_VALUE = 1;
    public static int TWO_VALUE = 2;
    public static int UNSET_VALUE = -1000;

    /**
     * Reads columns by name, so it works with any projection that includes these columns, such as
     * the null (all columns) projections used by the queries below.
     */
    private static CallLogEntry fromCursorByName(Cursor cursor) {
        CallLogEntry msg = new CallLogEntry();
        msg.id = cursor.getLong(cursor.getColumnIndex("_id"));
        msg.type = cursor.getInt(cursor.getColumnIndex("type"));
        msg.direction = cursor.getInt(cursor.getColumnIndex("direction"));
        msg.date = cursor.getLong(cursor.getColumnIndex("date"));
        msg.duration = cursor.getInt(cursor.getColumnIndex("duration"));
        msg.isRead = cursor.getInt(cursor.getColumnIndex("is_read")) == 1;
        msg.endReason = cursor.getInt(cursor.getColumnIndex("end_reason"));
        msg.uid = cursor.getInt(cursor.getColumnIndex("uid"));
        msg.chatId = cursor.getLong(cursor.getColumnIndex("chat_id"));
        msg.seq = cursor.getInt(cursor.getColumnIndex("seq"));
        msg.network = cursor.getInt(cursor.getColumnIndex("network"));
        msg.trafficStat = cursor.getLong(cursor.getColumnIndex("traffic_stat"));
        msg.cbBillId = cursor.getString(cursor.getColumnIndex("cb_bill_id"));
        msg.cbFormatPhone = cursor.getString(cursor.getColumnIndex("cb_format_phone"));
        // A row stored without a chat id falls back to its uid read as unsigned 32 bits. For
        // example, uid -1 gives chatId 4294967295 and uid 5 gives 5.
        if (msg.chatId == 0 && msg.uid != 0) {
            msg.chatId = ((long) msg.uid) & 4294967295L;
        }
        return msg;
    }

    /**
     * Reads by fixed position, so the cursor's projection must put the columns in exactly this
     * order. Unlike fromCursorByName, it also fills the joined contact fields.
     */
    public static CallLogEntry fromCursor(Cursor cursor) {
        CallLogEntry msg = new CallLogEntry();
        msg.id = cursor.getLong(0);
        msg.type = cursor.getInt(1);
        msg.direction = cursor.getInt(2);
        msg.date = cursor.getLong(3);
        msg.duration = cursor.getInt(4);
        msg.isRead = cursor.getInt(5) == 1;
        msg.endReason = cursor.getInt(6);
        msg.uid = cursor.getInt(7);
        msg.chatId = cursor.getLong(8);
        msg.seq = cursor.getInt(9);
        msg.network = cursor.getInt(10);
        msg.trafficStat = cursor.getLong(11);
        msg.cbBillId = cursor.getString(12);
        msg.name = cursor.getString(13);
        msg.avatarUrl = cursor.getString(14);
        msg.cbFormatPhone = cursor.getString(16);
        msg.gender = cursor.getString(17);
        msg.remark = cursor.getString(15);
        msg.contactId = cursor.getLong(18);
        msg.phoneType = cursor.getInt(19);
        msg.phoneTypeLabel = cursor.getString(20);
        msg.lookupKey = cursor.getString(21);
        msg.phoneCount = cursor.getInt(23);
        msg.isFriend = cursor.getInt(24) == 1;
        // Same unsigned-uid fallback for chatId as in fromCursorByName.
        if (msg.chatId == 0 && msg.uid != 0) {
            msg.chatId = ((long) msg.uid) & 4294967295L;
        }
        msg.contactName = cursor.getString(25);
        msg.showPhone = cursor.getInt(26) == 1;
        String groupIds = cursor.getString(27);
        // True whenever the text contains the character "3" anywhere, so "13" counts as well. Null
        // or empty text gives false.
        if (TextUtils.isEmpty(groupIds) || !groupIds.contains("3")) {
            msg.hasSystemCall = false;
        } else {
            msg.hasSystemCall = true;
        }
        return msg;
    }

    /**
     * Inserts only the fields listed below, as a single-operation batch, and writes the new row id
     * back into msg.id. On any failure msg.id becomes -1. A null context leaves msg untouched.
     */
    public static void insertCallLog(Context context, CallLogEntry msg) {
        if (context != null) {
            ContentProviderResult[] result;
            ArrayList<ContentProviderOperation> list = new ArrayList<>();
            list.add(ContentProviderOperation.newInsert(CallLogProvider.CALLS_URI).withValue("type", Integer.valueOf(msg.type)).withValue("direction", Integer.valueOf(msg.direction)).withValue("date", Long.valueOf(msg.date)).withValue("duration", Integer.valueOf(msg.duration)).withValue("is_read", Integer.valueOf(msg.isRead ? 1 : 0)).withValue("end_reason", Integer.valueOf(msg.endReason)).withValue("uid", Integer.valueOf(msg.uid)).withValue("chat_id", Long.valueOf(msg.chatId)).withValue("seq", Integer.valueOf(msg.seq)).withValue("network", Integer.valueOf(msg.network)).withValue("traffic_stat", Long.valueOf(msg.trafficStat)).withValue("cb_bill_id", msg.cbBillId).withValue("cb_format_phone", msg.cbFormatPhone).withValue("phone", msg.phone).build());
            result = null;
            try {
                // Exceptions are swallowed here. A null or empty result is handled as a failure
                // below.
                result = context.getContentResolver().applyBatch("sg.bigo.talriria.provider.calllog", list);
            } catch (Exception e) {
            }
            if (result == null || result.length <= 0) {
                msg.id = -1;
                Logger.w("talriria-database", "CallRecordUtils.insert fail:" + msg.cbBillId + "," + msg.cbFormatPhone);
                return;
            }
            // The only operation's result carries the inserted row's URI, and its last path
            // segment is the new id.
            msg.id = ContentUris.parseId(result[0].uri);
        }

    }

    /**
     * Checks only the five newest rows (by _id) with end_reason 6 for this uid, and reports
     * whether any of them has the given seq. Exceptions give false.
     */
    public static boolean hasRecentRecord(Context context, int uid, int seq) {
        Cursor cursor = null;
        boolean result = false;
        try {
            cursor = context.getContentResolver().query(CallLogProvider.CALLS_URI, null, "end_reason = ? AND uid = ?", new String[]{"6", String.valueOf(uid)}, "_id DESC limit 5");

            if (cursor != null && !cursor.isAfterLast()) {
                while (cursor.moveToNext()) {
                    if (fromCursorByName(cursor).seq == seq) {
                        result = true;
                        break;
                    }
                }
            }
            if (cursor != null) {
                cursor.close();
            }
            return result;
        } catch (Exception e) {
            Logger.e2("lorlator-app", e.getMessage(), e);
            if (cursor != null) {
                cursor.close();
            }
            return false;
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
            }
            throw th;
        }
    }

    /**
     * msg.chatId is overwritten before the insert, so the caller's record keeps the new chat id
     * even when the insert fails.
     */
    public static void insertCallLogForChat(Context context, CallLogEntry msg, long chatId) {
        Logger.v("TAG", "");
        msg.chatId = chatId;
        insertCallLog(context, msg);
    }

    /**
     * Returns null when no row has this id or the query throws.
     */
    public static CallLogEntry queryCallLogById(Context context, long id) {
        Cursor cursor = null;
        CallLogEntry record = null;
        try {
            cursor = context.getContentResolver().query(CallLogProvider.CALLS_URI, null, "_id = ?", new String[]{String.valueOf(id)}, null);

            if (cursor != null && cursor.moveToFirst()) {
                record = fromCursorByName(cursor);
            }
            if (cursor != null) {
                cursor.close();
            }
            return record;
        } catch (Exception e) {
            Logger.e2("lorlator-app", e.getMessage(), e);
            if (cursor != null) {
                cursor.close();
            }
            return null;

        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
            }
            throw th;
        }
    }

    /**
     * Counts unread rows whose end_reason is 6 or 104. Returns 0 for an empty result or an error.
     */
    public static int countUnreadMissed(Context context) {
        Cursor cursor = null;
        int count = 0;
        try {
            cursor = context.getContentResolver().query(CallLogProvider.CALLS_URI, new String[]{" count (*) AS count "}, "(end_reason = ? OR end_reason = ? ) AND (is_read = 0 )", new String[]{"6","104"}, null);
            if (cursor != null && cursor.moveToFirst()) {
                count = cursor.getInt(0);
            }
            if (cursor != null) {
                cursor.close();
            }
            return count;
        } catch (Exception e) {
            Logger.e2("lorlator-app", e.getMessage(), e);
            if (cursor != null) {
                cursor.close();
            }
            return 0;
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
            }
            throw th;
        }
    }

    private static int countUnreadByChat(Context context, long chatId) {
        Cursor cursor = null;
        int result = 0;
        try {
            cursor = context.getContentResolver().query(CallLogProvider.CALLS_URI, new String[]{" count (*) AS count "}, "is_read = 0 AND chat_id = ? ", new String[]{String.valueOf(chatId)}, null);
            if (cursor != null && cursor.moveToFirst()) {
                result = cursor.getInt(0);
            }
            if (cursor != null) {
                cursor.close();
            }
            return result;
        } catch (Exception e) {
            Logger.e2("lorlator-app", e.getMessage(), e);
            if (cursor != null) {
                cursor.close();
            }
            return result;
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
            }
            throw th;
        }
    }

    /**
     * A row that matches both the chat id and the phone is counted once here.
     * buildSummaryWithCounts instead adds separate per-phone and per-chat counts.
     */
    private static int countUnreadByChatOrPhone(Context context, long chatId, String phone) {
        Cursor cursor = null;
        int result = 0;
        try {
            cursor = context.getContentResolver().query(CallLogProvider.CALLS_URI, new String[]{" count (*) AS count "}, "is_read = 0 AND (chat_id = ? OR cb_format_phone = ? )", new String[]{String.valueOf(chatId), phone}, null);
            if (cursor != null && cursor.moveToFirst()) {
                result = cursor.getInt(0);
            }
            if (cursor != null) {
                cursor.close();
            }
            return result;
        } catch (Exception e) {
            Logger.e2("lorlator-app", e.getMessage(), e);
            if (cursor != null) {
                cursor.close();
            }
            return result;
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
            }
            throw th;
        }
    }

    /**
     * Also sets is_show to 1. Observers are notified only when at least one row changed. Errors
     * are ignored.
     */
    public static void markAllRead(Context context) {
        ContentValues values = new ContentValues();
        values.put("is_read", Integer.valueOf(1));
        values.put("is_show", Integer.valueOf(1));
        try {
            if (context.getContentResolver().update(CallLogProvider.CALLS_URI, values, "is_read = 0 ", null) != 0) {
                context.getContentResolver().notifyChange(CallLogProvider.CALLS_URI, null);
            }
        } catch (Exception e) {
        }
    }

    public static void markChatRead(Context context, long chatId) {
        ContentValues values = new ContentValues();
        values.put("is_read", Integer.valueOf(1));
        values.put("is_show", Integer.valueOf(1));
        try {
            if (context.getContentResolver().update(CallLogProvider.CALLS_URI, values, "chat_id = ? AND is_read = 0 ", new String[]{String.valueOf(chatId)}) != 0) {
                context.getContentResolver().notifyChange(CallLogProvider.CALLS_URI, null);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Matches by phone whatever the is_read value, so the notify and the broadcast fire whenever
     * any row has this phone.
     */
    public static void markPhoneRead(Context context, String phone) {
        ContentValues values = new ContentValues();
        values.put("is_read", Integer.valueOf(1));
        values.put("is_show", Integer.valueOf(1));
        try {
            if (context.getContentResolver().update(CallLogProvider.CALLS_URI, values, "cb_format_phone = ?", new String[]{phone}) != 0) {
                context.getContentResolver().notifyChange(CallLogProvider.CALLS_URI, null);
                sendCleanNotify(context, phone);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Broadcasts the phone as the "notify_phone" extra, so receivers can clear what belongs to
     * that number.
     */
    private static void sendCleanNotify(Context ctx, String phone) {
        Intent i = new Intent("sg.bigo.talriria.action.ACTION_CLEAN_NOTIFY");
        i.putExtra("notify_phone", phone);
        ctx.sendBroadcast(i);
    }

    /**
     * A row matches when either its phone or its uid matches. The broadcast carries only the
     * phone.
     */
    public static void markReadByPhoneOrUid(Context context, int uid, String phone) {
        ContentValues values = new ContentValues();
        values.put("is_read", Integer.valueOf(1));
        values.put("is_show", Integer.valueOf(1));
        try {
            if (context.getContentResolver().update(CallLogProvider.CALLS_URI, values, "cb_format_phone = ? OR uid = ? ", new String[]{phone, String.valueOf(uid)}) != 0) {
                context.getContentResolver().notifyChange(CallLogProvider.CALLS_URI, null);
                sendCleanNotify(context, phone);
            }
        } catch (Exception e) {
        }
    }

    private static int countUnreadByPhone(Context context, String phone) {
        // An empty phone returns 0 without querying.
        if (TextUtils.isEmpty(phone)) {
            return 0;
        }
        Cursor cursor = null;
        int count = 0;
        try {
            cursor = context.getContentResolver().query(CallLogProvider.CALLS_URI, new String[]{" count (*) AS count "}, "is_read = 0 AND cb_format_phone = ? ", new String[]{phone}, null);
            if (cursor != null && cursor.moveToFirst()) {
                count = cursor.getInt(0);
            }
            if (cursor != null) {
                cursor.close();
            }
            return count;
        } catch (Exception e) {
            if (cursor != null) {
                cursor.close();
            }
            return count;
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
            }
            throw th;
        }
    }

    /**
     * Returns null for an empty phone, a null cursor or any error. Items are ordered newest first,
     * and only date, is_read, duration, type and phone are copied into them.
     */
    public static List<CallLogItem> queryCallLogsByPhone(Context context, String phone) {
        if (TextUtils.isEmpty(phone)) {
            return null;
        }
        String[] columns = new String[]{"_id", "phone", "date", "is_read", "cb_format_phone", "duration", "type"};
        Cursor c = null;
        try {
            c = context.getContentResolver().query(CallLogProvider.CALLS_URI, columns, "phone = ? ", new String[]{phone}, " date DESC ");
            if (c != null) {
                List<CallLogItem> list = new ArrayList<>();
                while (c.moveToNext()) {
                    CallLogItem item = new CallLogItem();
                    item.date = c.getLong(c.getColumnIndex("date"));
                    item.isRead = c.getInt(c.getColumnIndex("is_read")) == 1;
                    item.duration = c.getLong(c.getColumnIndex("duration"));
                    item.type = c.getInt(c.getColumnIndex("type"));
                    item.phone = c.getString(c.getColumnIndex("phone"));
                    list.add(item);
                }
                c.close();
                return list;
            }
            if (c != null) {
                c.close();
            }
            return null;
        } catch (Exception e) {
            if (c != null) {
                c.close();
            }
            return null;
        } catch (Throwable th) {
            if (c != null) {
                c.close();
            }
            throw th;
        }
    }

    /**
     * The unread count depends on what identifies the peer. With a uid and no phone it counts by
     * chat. With a uid and a phone it counts by chat or phone. With no uid it counts by phone
     * only, which gives 0 for an empty phone.
     */
    public static CallRecordSummary buildSummary(Context context, CallLogEntry msg) {
        CallRecordSummary summary = new CallRecordSummary();
        summary.record = msg;
        summary.time = msg.date;
        if (msg.uid != 0) {
            if (TextUtils.isEmpty(msg.cbFormatPhone)) {
                summary.count = countUnreadByChat(context, msg.chatId);
            } else {
                summary.count = countUnreadByChatOrPhone(context, msg.chatId, msg.cbFormatPhone);
            }
        } else {
            summary.count = countUnreadByPhone(context, msg.cbFormatPhone);
        }
        summary.phone = msg.cbFormatPhone;
        return summary;
    }

    /**
     * Same branching as buildSummary, but read from a precomputed map keyed by the chat id as a
     * decimal string or by the formatted phone. Missing keys count as 0, and countMap must not be
     * null. With both a uid and a phone the two entries are added, e.g. 2 for the phone plus 3 for
     * the chat gives 5.
     */
    public static CallRecordSummary buildSummaryWithCounts(CallLogEntry msg, HashMap<String, Integer> countMap) {
        CallRecordSummary summary = new CallRecordSummary();
        summary.record = msg;
        summary.time = msg.date;
        if (msg.uid != 0) {
            if (TextUtils.isEmpty(msg.cbFormatPhone)) {
                summary.count = countMap.containsKey(String.valueOf(msg.chatId)) ? countMap.get(String.valueOf(msg.chatId)).intValue() : 0;
            } else {
                summary.count = (countMap.containsKey(msg.cbFormatPhone) ? countMap.get(msg.cbFormatPhone).intValue() : 0) + (countMap.containsKey(String.valueOf(msg.chatId)) ? countMap.get(String.valueOf(msg.chatId)).intValue() : 0);
            }
        } else {
            summary.count = countMap.containsKey(msg.cbFormatPhone) ? countMap.get(msg.cbFormatPhone).intValue() : 0;
        }
        summary.phone = msg.cbFormatPhone;
        return summary;
    }

    /**
     * Returns "" when no type 3 row exists or the query fails. If the newest row's phone column is
     * null, null is returned.
     */
    public static String queryLatestPhone(Context context) {
        Cursor c = null;
        String phone = "";
        try {
            c = context.getContentResolver().query(CallLogProvider.CALLS_URI, new String[]{"phone"}, "type = 3", null, "date DESC limit 1");
            if (c != null && c.moveToFirst()) {
                phone = c.getString(c.getColumnIndex("phone"));
            }
            if (c != null) {
                c.close();
            }
        } catch (Exception e) {
            Logger.e2("lorlator-app", e.getMessage(), e);
            if (c != null) {
                c.close();
            }
        } catch (Throwable th) {
            if (c != null) {
                c.close();
            }
            throw th;
        }
        return phone;
    }

    /**
     * With a non-null context the steps run in order. With a phone, it collects the bill ids of
     * that phone's type 3 rows, deletes those ids from the system call log, then deletes this
     * app's rows for the phone. With a non-zero chatId, it also deletes this app's rows for that
     * chat. Failures are logged or ignored, and later steps still run.
     */
    public static void deleteCallLogs(Context context, long chatId, String phone) {
        if (context == null) {
            return;
        }
        if (context != null && !TextUtils.isEmpty(phone)) {
            Cursor cursor = null;
            List<String> list = null;
            try {
                cursor = context.getContentResolver().query(CallLogProvider.CALLS_URI, new String[]{"cb_bill_id"}, "cb_format_phone=? AND type=? ", new String[]{phone, "3"}, null);

                if (cursor != null) {
                    list = new ArrayList<>();
                    int billIdIdx = cursor.getColumnIndex("cb_bill_id");
                    // Bill ids must be read before this app's rows for the phone are deleted
                    // further down, because those rows are their only source here.
                    while (cursor.moveToNext()) {
                        String billId = cursor.getString(billIdIdx);
                        // Empty bill ids are left out of the id list.
                        if (!TextUtils.isEmpty(billId)) {
                            list.add(billId);
                        }
                    }
                }
            } catch (Exception e) {
                Logger.e2("lorlator-app", e.getMessage(), e);
            } catch (Throwable th) {
                if (cursor != null) {
                    cursor.close();
                }
                throw th;
            }
            // Closes the cursor after both the normal path and the Exception path.
            if (cursor != null) {
                cursor.close();
            }
            // Remove the matching entries from the system call log as well
            if (list != null && !list.isEmpty()) {
                // For bill ids 12 and 34 this builds " IN (12, 34)", which is prefixed with "_id"
                // below.
                StringBuilder whereClause = new StringBuilder(" IN (");
                int size = list.size();
                int index = 0;
                for (String id : list) {
                    whereClause.append(id);
                    if (++index < size) {
                        whereClause.append(", ");
                    }
                }
                whereClause.append(")");
                Logger.i("mark", "deleting syscall log:" + whereClause.toString());
                int count;
                try {
                    count = context.getContentResolver().delete(CallLog.Calls.CONTENT_URI, "_id" + whereClause.toString(), null);
                } catch (Exception ex) {
                    Logger.v("mark", "deleting syscall log fail", ex);
                    count = 0;
                }
                // A mismatch is only logged, and this app's rows for the phone are still deleted.
                if (count != size) {
                    Logger.w("mark", "deleting syscall log fail, expected:" + size + ",actual:" + count);
                }
            }
            if (context != null && !TextUtils.isEmpty(phone)) {
                try {
                    context.getContentResolver().delete(CallLogProvider.CALLS_URI, "cb_format_phone=?", new String[]{phone});
                } catch (Exception e) {
                }
            }
        }
        if (chatId != 0 && context != null) {
            if (chatId == 0) {
                throw new IllegalArgumentException("chat id should not be 0");
            }
            try {
                context.getContentResolver().delete(CallLogProvider.CALLS_URI, "chat_id = ?", new String[]{String.valueOf(chatId)});
            } catch (Exception e) {
            }
        }
    }

    public static final class CallLogItem {
        public String phone;
        public long date;
        public long duration;
        public boolean isRead;
        public int type;

        @Override
        public final String toString() {
            return "[CallLogItem]phone:" + phone + ",duration:" + duration + ",isRead:" + isRead + ",type:" + type;
        }
    }

    /**
     * The dial-back calls of the log (rows with a bill id): first their total duration, second
     * their number; null when the log cannot be read.
     */
    public static android.util.Pair<Integer, Integer> queryFreeDialInfo(Context context) {
        Cursor c = null;
        try {
            c = context.getContentResolver().query(CallLogProvider.CALLS_URI, new String[]{"duration"},
                    "cb_bill_id IS NOT NULL AND cb_bill_id <> ''", null, null);
            if (c == null) {
                return null;
            }
            int total = 0;
            while (c.moveToNext()) {
                total += c.getInt(0);
            }
            return new android.util.Pair<>(total, c.getCount());
        } catch (Exception e) {
            return null;
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }
}
