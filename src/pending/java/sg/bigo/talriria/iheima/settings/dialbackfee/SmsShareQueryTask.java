/*
 * Scans the device SMS store for messages sent after activity.sentSmsTime. If any of them contains
 * the app's share text, it asks the SDK for the sms share fee, with the activity as the callback.
 * It reads the SMS content provider directly, so it needs SMS read access, and any exception is
 * printed before the task ends.
 */
package sg.bigo.talriria.iheima.settings.dialbackfee;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.Telephony.Sms;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.talriria.R;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.iheima.util.LogUtil;
import sg.bigo.xhalolib.iheima.util.PhoneNumUtil;
import sg.bigo.xhalolib.sdk.outlet.SdkOutlet;

// 获取短信分享
class SmsShareQueryTask implements Runnable {

    final ShareToGainChargeActivity activity;

    SmsShareQueryTask(ShareToGainChargeActivity fromActivity) {
        activity = fromActivity;
    }

    @Override
    public void run() {
        ContentResolver cr = activity.context.getContentResolver();
        String[] projection = new String[]{ "_id", "address", "type", "date", "body" };
        // Filters to sent messages (the first argument) dated after the activity's stored send
        // time (the second argument).
        String where = "type = ?  and date > ?";
        String[] selectionArgs =
                new String[]{ String.valueOf(Sms.MESSAGE_TYPE_SENT), String.valueOf(activity.sentSmsTime) };
        List<String> list = new ArrayList<String>();
        Cursor cursor = null;
        try {
            // The limit is appended to the sort order, keeping only the 20 newest rows by _id.
            cursor = cr.query(Uri.parse("content://sms"), projection, where, selectionArgs,
                    "_id" + " desc" + " limit 20");
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    int _id = cursor.getInt(0);
                    String address = PhoneNumUtil.formatPhoneNumber(activity.context, cursor.getString(1));
                    int type = cursor.getInt(2);
                    Long date = cursor.getLong(3);
                    String body = cursor.getString(4);
                    LogUtil.log(ShareToGainChargeActivity.TAG, "id = " + _id + " addr = " + address + " type = "
                            + type + " date = " + date + " body = " + body);
                    // Each body containing the share string adds a marker. Only whether the list
                    // is empty matters, so three matches still send one request.
                    if (body != null && body.contains(activity.getString(R.string.talriria_wx_share_content_sms))) {
                        list.add("1");
                    }
                }
            }

            if (!list.isEmpty()) {
                LogUtil.log(ShareToGainChargeActivity.TAG, "get sms fee");
                try {
                    SdkOutlet.getShareFee("sms", activity);
                } catch (YYServiceUnboundException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closed in finally so the cursor is released even when the query or the fee request
            // throws.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

}
