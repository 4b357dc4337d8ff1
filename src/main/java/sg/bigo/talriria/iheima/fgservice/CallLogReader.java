/*
 * Reads the device call log through the platform CallLog provider. One query returns up to the 200
 * highest-id calls newer than a given date, ordered oldest first. A second query looks up the read
 * flag for a given set of call ids. Failures are logged, and the caller gets whatever was
 * collected, possibly an empty list or map.
 */
package sg.bigo.talriria.iheima.fgservice;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.os.Build;
import android.provider.CallLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sg.bigo.xhalolib.sdk.util.Logger;

public class CallLogReader {

    /**
     * Appended after the sort order, so the provider applies it as a LIMIT on the ordered rows.
     */
    private static final String CALL_LOG_LIMIT_CLAUSE = " LIMIT 200 ";

    public static List<CallLogEntry> readCallLogs(Context ctx, long fromDate) {
        List<CallLogEntry> logs = new ArrayList<CallLogEntry>();
        String[] projection = {
                CallLog.Calls._ID,
                CallLog.Calls.NUMBER,
                CallLog.Calls.DATE,
                CallLog.Calls.DURATION,
                CallLog.Calls.TYPE,
        };
        // IS_READ is requested only from API 14 on. It is read back only under the same check.
        if (Build.VERSION.SDK_INT >= 14) {
            projection = new String[]{
                    CallLog.Calls._ID,
                    CallLog.Calls.NUMBER,
                    CallLog.Calls.DATE,
                    CallLog.Calls.DURATION,
                    CallLog.Calls.TYPE,
                    CallLog.Calls.IS_READ,
            };
        }
        // Every row with a non-negative duration matches. A positive fromDate also keeps only
        // calls strictly later than it, so fromDate 0 returns the newest 200 calls of any date.
        String selection = CallLog.Calls.DURATION + " >= 0 ";
        if (fromDate > 0) {
            selection = selection + " AND " + CallLog.Calls.DATE + " > " +  fromDate;
        }
        try {
            ContentResolver cr = ctx.getContentResolver();
            // Sorting by _ID descending before the limit keeps the 200 highest ids, not the 200
            // oldest.
            Cursor cur = cr.query(CallLog.Calls.CONTENT_URI, projection,
                    selection,
                    null, CallLog.Calls._ID + " DESC " + CALL_LOG_LIMIT_CLAUSE);
            if (cur != null) {
                CallLogEntry entry;
                int idColumn = cur.getColumnIndex(CallLog.Calls._ID);
                int phoneColumn = cur.getColumnIndex(CallLog.Calls.NUMBER);
                int durationColumn = cur.getColumnIndex(CallLog.Calls.DURATION);
                int dateColumn = cur.getColumnIndex(CallLog.Calls.DATE);
                int typeColumn = cur.getColumnIndex(CallLog.Calls.TYPE);
                // Below API 14 this column is not in the projection, so the index is not valid.
                // The loop reads it only on API 14 and above.
                int isReadColumn = cur.getColumnIndex(CallLog.Calls.IS_READ);

                while (cur.moveToNext()) {
                    entry = new CallLogEntry();
                    entry.id = cur.getInt(idColumn);
                    entry.phone = cur.getString(phoneColumn);
                    entry.duration = cur.getLong(durationColumn);
                    entry.date = cur.getLong(dateColumn);
                    entry.type = cur.getInt(typeColumn);
                    if (Build.VERSION.SDK_INT >= 14) {
                        // Only a missed call can be unread. Example: an incoming call is read
                        // whatever its IS_READ value, while a missed call with IS_READ 0 is
                        // unread.
                        entry.read = !(entry.type == CallLog.Calls.MISSED_TYPE)  // 未接才需要判断是否已读,4.0以下默认已读
                                     || (cur.getInt(isReadColumn) != 0);
                    } else {
                        entry.read = true;
                    }
                    logs.add(entry);
                }
                cur.close();
            }
        } catch (Exception e) {
            // Both Exception and Error are caught. Rows added before the failure are still
            // returned.
            Logger.error("lorlator-app", "readFullCallLogs failed", e);
        } catch (Error e) {
            Logger.error("lorlator-app", "readFullCallLogs failed", e);
        }

        if (!logs.isEmpty()) {
            // Reverses the descending query order, so the list runs from the lowest id to the
            // highest.
            Collections.reverse(logs);
        }
        return logs;
    }

    /**
     * The ids are pasted into the SQL text as they are, so each must be a bare numeric id. The map
     * is keyed by the id as a string, and a value is true only when IS_READ is exactly 1. Ids the
     * provider no longer has are absent from the map.
     */
    public static Map<String, Boolean> readCallLogStatus(Context ctx, List<String> billsId) {
        final StringBuilder sb = new StringBuilder(" IN (");
        int size = billsId.size();
        int count = 0;
        for (String billId : billsId) {
            sb.append(billId);
            if (++count < size) {
                sb.append(", ");
            }
        }
        sb.append(")");

        Map<String, Boolean> isReadMap = new HashMap<>();
        try {
            ContentResolver cr = ctx.getContentResolver();
            Cursor cur = cr.query(CallLog.Calls.CONTENT_URI, new String[]{CallLog.Calls._ID, CallLog.Calls.IS_READ},
                    CallLog.Calls._ID + sb.toString(),
                    null, CallLog.Calls._ID + " DESC " + CALL_LOG_LIMIT_CLAUSE);
            if (cur != null) {
                int indexId = cur.getColumnIndex(CallLog.Calls._ID);
                int indexRead = cur.getColumnIndex(CallLog.Calls.IS_READ);
                while (cur.moveToNext()) {
                    isReadMap.put(String.valueOf(cur.getInt(indexId)), cur.getInt(indexRead) == 1);
                }
                cur.close();
            }
        } catch (Exception e) {
            Logger.error("lorlator-app", "readCallLogStatus failed", e);
        }
        return isReadMap;
    }

    /**
     * One call-log row as read by readCallLogs. date and duration hold the provider's raw values,
     * and read follows the missed-call rule above.
     */
    public static class CallLogEntry {
        /**
         * id of the CallLog record. Can be cast to long if need.
         */
        public int id;
        public String phone;
        public long date;
        public long duration;
        public boolean read;
        public int type;

        @Override
        public String toString() {
            // Leaves out id and date.
            return "[syscalllog]phone:" + phone + ",duration:" + duration
                   + ",isRead:" + read + ",type:" + type;
        }
    }
}
