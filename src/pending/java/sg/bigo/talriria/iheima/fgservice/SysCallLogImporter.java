/*
 * Copies device call-log rows into the app's own call records. On API 14 and above, when earlier
 * records exist, it first marks local unread records as read if the device now reports them read.
 * It then reads calls newer than the date from CallRecordUtils.queryLastMissedDate and skips
 * numbers that fail isValidNumber. The rest are inserted in one batch, with a contact name or the
 * raw number as the display name.
 */
package sg.bigo.talriria.iheima.fgservice;

import android.content.ContentValues;
import android.content.Context;
import android.os.Build;
import android.provider.CallLog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import sg.bigo.xhalolib.content.CallLogProvider;
import sg.bigo.xhalolib.iheima.content.CallRecordUtils;
import sg.bigo.xhalolib.iheima.content.ChatIdUtil;
import sg.bigo.xhalolib.iheima.datatypes.CallRecord;
import sg.bigo.xhalolib.iheima.util.LogUtil;
import sg.bigo.xhalolib.iheima.util.PhoneNumUtil;

public class SysCallLogImporter {
    /**
     * 86,400,000 milliseconds, which fits in an int.
     */
    private static final int MILLIS_PER_DAY = 1000 * 60 * 60 * 24;

    /**
     * Static and synchronized, so concurrent imports run one after another.
     */
    public synchronized static boolean importSysCallLogs(Context context) {// 导入系统通话历史
        boolean bulkInsert = false;
        long sysCallLogDate = CallRecordUtils.queryLastMissedDate(context);
        // The sync depends on the device's IS_READ flag, which is read only from API 14 on.
        if (sysCallLogDate > 0 && Build.VERSION.SDK_INT >= 14) {
            bulkInsert = syncUnreadSysCallLogs(context);// 同步系统的未读通话记录
        }

        // Only calls strictly after sysCallLogDate are read, and at most the 200 newest. A date of
        // 0 reads the newest 200 of any age.
        List<CallLogReader.CallLogEntry> sysCallLogs = CallLogReader.readCallLogs(context, sysCallLogDate);// 读取系统中发生时间大于该时间的通话记录
        if (sysCallLogs == null || sysCallLogs.isEmpty()) {
            // With nothing new to import, the result is the sync outcome.
            return bulkInsert;
        }
        // This is the current moment, not midnight, so the read cutoff below falls exactly 24
        // hours before now.
        Date startofDay = Calendar.getInstance().getTime();
        long startOfDayTime = startofDay.getTime();
        LogUtil.info("talriria-biz", "start of day:" + startofDay);

        List<CallRecord> callLogsToImport = new ArrayList<>();
        for (CallLogReader.CallLogEntry logEntry : sysCallLogs) {
            if (isValidNumber(logEntry.phone)) {
                CallRecord entry = new CallRecord();
                entry.uid = 0;
                entry.callId = 0;
                entry.billId = String.valueOf(logEntry.id);
                // Only outgoing calls get 0. Incoming, missed and any other type get 1.
                entry.direction = logEntry.type == CallLog.Calls.OUTGOING_TYPE ? 0 : 1;
                // A call more than a day old is imported as read even when the device reports it
                // unread. Example: an unread missed call from 30 hours ago is stored as read,
                // while one from 2 hours ago stays unread.
                if (logEntry.read || logEntry.date < startOfDayTime - MILLIS_PER_DAY) {
                    entry.read = true;
                } else {
                    entry.read = false;
                }
                entry.recordType = 3;
                entry.duration = (int) logEntry.duration;
                entry.status = logEntry.type == CallLog.Calls.MISSED_TYPE ? 6 : 1;
                // Every imported record has uid 0, so each one gets the chat id for uid 0.
                entry.chatId = ChatIdUtil.getChatId(entry.uid);
                entry.time = logEntry.date;
                entry.phone = logEntry.phone;

                String name = PhoneNumUtil.getContactName(context, logEntry.phone);
                // A null or blank contact name falls back to the raw number.
                if (name == null || name.trim().length() == 0) {
                    name = logEntry.phone;
                }
                entry.name = name;

                callLogsToImport.add(entry);
            }
        }
        if (!callLogsToImport.isEmpty()) {
            // This replaces the sync result, so the return value then reflects only the insert.
            bulkInsert = CallRecordUtils.bulkInsertRecords(context, callLogsToImport);
        }
        LogUtil.info("calllog", "SysCallLogImporter importSysCallLogs return = " + bulkInsert);
        return bulkInsert;
    }

    /**
     * Returns true only when at least one local record was updated. A failed update is logged and
     * counts as no change.
     */
    private static boolean syncUnreadSysCallLogs(Context context) {
        boolean isUpdateSucess = false;
        List<String> unreadBillsId = CallRecordUtils.queryUnreadBillIds(context);
        if (unreadBillsId == null || unreadBillsId.isEmpty()) {
            return isUpdateSucess;
        }
        //key:"_id"; value:is_read
        Map<String, Boolean> isReadMap = CallLogReader.readCallLogStatus(context, unreadBillsId);
        Iterator<Map.Entry<String, Boolean>> it = isReadMap.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, Boolean> entry = it.next();
            // Ids the device reports as unread are dropped. Ids the device no longer returns stay
            // and are also marked read. Example: local unread {5, 7, 9}, where the device says 5
            // is read, 7 is unread and 9 is missing, updates 5 and 9.
            if (!entry.getValue()) {
                unreadBillsId.remove(entry.getKey());
            }
        }

        if (unreadBillsId.isEmpty()) {
            return isUpdateSucess;
        }
        final StringBuilder sb = new StringBuilder(" IN (");
        int size = unreadBillsId.size();
        int count = 0;
        for (String billId : unreadBillsId) {
            sb.append(billId);
            if (++count < size) {
                sb.append(", ");
            }
        }
        sb.append(")");

        ContentValues values = new ContentValues();
        values.put("is_read", true);
        int row = 0;
        try {
            // Matches local rows by cb_bill_id, which holds the device call-log id that
            // importSysCallLogs stored.
            row = context.getContentResolver().update(CallLogProvider.CONTENT_URI, values, "cb_bill_id" + sb.toString(), null);
        } catch (Exception e) {
            LogUtil.error("talriria-database", "syncUnreadSysCallLogs update fail", e);
        }
        LogUtil.debug("mark", "call log: update to read status " + sb.toString());
        if (row > 0) {
            isUpdateSucess = true;
        }

        return isUpdateSucess;
    }

    /**
     * Keeps a '+' only before any digit, plus all digits. For example, "-12" is rejected up front,
     * "(5)" reduces to "5" and is rejected, and "+86 10" becomes "+8610" and passes. A string with
     * no digits reduces to length 0 and is rejected.
     */
    public static boolean isValidNumber(String number) {
        if (number == null || number.trim().length() == 0) {
            LogUtil.warn("talriria-biz", "ignore empty number");
            return false;
        }

        // Only a leading '-' after trimming rejects the number. Dashes elsewhere are dropped by
        // the filter below.
        if (number.trim().indexOf("-") == 0) {
            LogUtil.warn("talriria-biz", "ignore number :" + number);
            return false;
        }

        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < number.length(); i++) {
            char c = number.charAt(i);
            if (c == '+' && sb.length() == 0) {
                sb.append(c);
            } else if (Character.isDigit(c)) {
                sb.append(c);
            }
        }
        String num = sb.toString();
        // A kept '+' counts toward the length. So "+5" reduces to "+5", which has length 2 and
        // passes, while "5" fails.
        if (num.trim().length() <= 1) {
            LogUtil.warn("talriria-biz", "ignore one number:" + num);
            return false;
        }

        return true;
    }
}
