/*
 * Stores and reads SMS invite records through SmsInviteProvider.CONTENT_URI, each record keyed by
 * phone number with status, fee and creation time. Inserts go in as one bulkInsert. Status changes
 * are made either per phone with a single update or for a list of phones with one
 * ContentProviderOperation each, sent as a batch. Reads return every row, either as
 * SmsInviteRecord objects or as a set of phone strings.
 */
package sg.bigo.xhalolib.iheima.content;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.os.RemoteException;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import sg.bigo.xhalolib.content.SmsInviteProvider;
import sg.bigo.xhalolib.iheima.invite.SmsInviteRecord;
import sg.bigo.xhalolib.iheima.util.LogUtil;

public class SmsInviteUtils {

    /**
     * Sets the status on every row with this phone; any non-negative row count returns true,
     * including 0 when no row matches.
     */
    public static boolean updateStatusByPhone(Context context, String phone, int status) {
        if (context == null || TextUtils.isEmpty(phone)) {
            return false;
        }
        
        ContentValues values = new ContentValues();
        values.put("status", status);
        
        int rows = context.getContentResolver().update(SmsInviteProvider.CONTENT_URI, values,
                "phone=?", new String[]{phone});
        LogUtil.info("talriria-database", "MmsInviteUtils status update result:" + rows
                + ",phone:" + phone);
        return rows >= 0;
    }
    
    public static boolean updateStatusByPhones(Context context, List<String> phones, int status) {
        if (context == null || phones == null || phones.isEmpty()) {
            return false;
        }
        
        ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();

        for (String cur : phones) {
            // Each phone gets its own update with its own selection and the same status; a phone
            // listed twice is updated twice.
            ops.add(ContentProviderOperation
                    .newUpdate(SmsInviteProvider.CONTENT_URI)
                    .withSelection("phone=?", new String[]{cur})
                    .withValue("status", status).build());
        }        
       
        // execute all updates in one batch with the provider
        ContentResolver resolver = context.getContentResolver();
        
        @SuppressWarnings("unused")
        ContentValues values = new ContentValues();
        values.put("status", status);   

        // result stays null only when applyBatch throws, so false means the batch failed, while
        // true does not say how many rows matched.
        ContentProviderResult[] result = null;
        try {
            result = resolver.applyBatch("sg.bigo.talriria.provider.sms_invite", ops);
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (OperationApplicationException e) {
            e.printStackTrace();
        }    
        
        return result != null;
    }
    
    public static boolean insertInvites(Context context, List<String> phones,
            int fee, int status) {
        if (context == null || phones == null || phones.isEmpty()) {
            return false;
        }

        // One row per phone; create_time is in seconds, for example 12345678 ms becomes 12345, and
        // the clock is read separately for each row, so rows in one call can differ by a second.
        ContentValues[] values = new ContentValues[phones.size()];
        int i = 0;
        for (String phone : phones) {
            ContentValues value = new ContentValues();
            value.put("phone", phone);
            value.put("status", status);
            value.put("create_time",
                    System.currentTimeMillis() / 1000);
            value.put("fee", fee);
            values[i] = value;
            i++;
        }
        
        int rows = context.getContentResolver().bulkInsert(SmsInviteProvider.CONTENT_URI, values);
        
        // True only when bulkInsert reports at least one inserted row.
        return rows > 0;
    }
    
    public static List<SmsInviteRecord> queryAllInvites(Context context) {
        if (context == null) {
            return null;
        }
        
        List<SmsInviteRecord> list = null;
        
        // Returns null when context or the cursor is null, otherwise a list that may be empty; the
        // cursor is closed here after conversion.
        Cursor cursor = context.getContentResolver().query(SmsInviteProvider.CONTENT_URI, null, null, null, null);
        if (cursor != null) {
            list = cursorToInvites(cursor);
            cursor.close();
        }
        
        return list;
    }

    private static List<SmsInviteRecord> cursorToInvites(Cursor cursor) {
        if (cursor == null) {
            return null;
        }

        List<SmsInviteRecord> list = new ArrayList<SmsInviteRecord>();
        // A fresh cursor starts before the first row, so moveToNext visits every row; create_time
        // is not read into the record.
        while (cursor.moveToNext()) {
            String phone = cursor.getString(cursor
                    .getColumnIndex("phone"));
            int type = cursor.getInt(cursor.getColumnIndex("type"));
            int status = cursor.getInt(cursor.getColumnIndex("status"));
            int fee = cursor.getInt(cursor.getColumnIndex("fee"));

            SmsInviteRecord record = new SmsInviteRecord();
            record.setPhone(phone);
            record.setType(type);
            record.setStatus(status);
            record.setFee(fee);

            list.add(record);
        }
        return list;

    }
    
    public static HashSet<String> queryAllPhones(Context context) {
        if (context == null) {
            return null;
        }

        HashSet<String> phones = null;

        Cursor cursor = context.getContentResolver().query(
                SmsInviteProvider.CONTENT_URI, null, null, null, null);
        if (cursor != null) {
            phones = new HashSet<String>();
            // Collecting into a HashSet drops repeated phone numbers; a missing context or cursor
            // returns null, and a table with no rows gives an empty set.
            while (cursor.moveToNext()) {
                phones.add(cursor.getString(cursor
                        .getColumnIndex("phone")));
            }

            cursor.close();
        }

        return phones;
    }
}
