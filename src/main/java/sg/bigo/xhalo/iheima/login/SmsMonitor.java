/*
 * Detects an incoming verification SMS in two ways and reports it to one SmsCallback. The first is
 * SmsReceiver, handed out by getReceiver, which gets the broadcast PDUs. The second is
 * SmsObserver, which reads the newest message from the SMS content provider whenever it changes.
 * Both paths share the handled flag: once a callback accepts a message the flag is set, and the
 * observer stops delivering until setHandled(false). After an acceptance, any pending statistics
 * are built as JSON, uploaded and reset.
 */
package sg.bigo.xhalo.iheima.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;

import sg.bigo.xhalo.iheima.statis.StatisRequestBuilder;
import sg.bigo.xhalo.iheima.statis.StatisUploader;
import sg.bigo.xhalolib.iheima.util.LogUtil;

public class SmsMonitor {
    public static final String SMS_URI = "content://sms/";
    SmsCallback callback;
    private Context context;
    /**
     * Read by SmsObserver and written directly by SmsReceiver, which sets it before parsing so the
     * observer skips the same message.
     */
    boolean handled = false;
    public final String TAG = getClass().getSimpleName();
    private BroadcastReceiver receiver = new SmsReceiver(this);
    StatisRequestBuilder statHelper;

    public interface SmsCallback {
        /**
         * Returning true means the text was accepted, which sets handled and sends the pending
         * statistics.
         */
        boolean onSmsReceived(String body, long date);
    }

    public class SmsObserver extends ContentObserver {
        public SmsObserver() {
            // A Handler built with no arguments binds to the calling thread's Looper, so the
            // observer must be created on a thread that has one.
            super(new Handler());
        }

        public void onChange(boolean selfChange) {
            // Once a message has been accepted, further provider changes are ignored.
            if (!SmsMonitor.this.handled) {
                Uri uri = Uri.parse(SMS_URI);
                String[] projection = new String[]{"_id", "address", "body", "date"};
                try {
                    // Only the newest row with a non-null body is requested, by sorting on _id
                    // descending with a limit of one.
                    Cursor cursor = SmsMonitor.this.context.getContentResolver().query(uri, projection, " body is NOT NULL ) GROUP BY ( address ", null, " _id DESC  LIMIT 1 ");
                    if (cursor != null) {
                        int INDEX_BODY = cursor.getColumnIndex("body");
                        int INDEX_ADDRESS = cursor.getColumnIndex("address");
                        int INDEX_DATE = cursor.getColumnIndex("date");
                        if (cursor.moveToFirst()) {
                            String body = cursor.getString(INDEX_BODY);
                            String address = cursor.getString(INDEX_ADDRESS);
                            long rectime = cursor.getLong(INDEX_DATE);
                            // The sender address is recorded for statistics before the callback
                            // runs, whether or not the text is accepted.
                            StatisRequestBuilder.setPhone(address);
                            if (SmsMonitor.this.callback != null && SmsMonitor.this.callback.onSmsReceived(body, rectime)) {
                                SmsMonitor.this.handled = true;
                                if (StatisRequestBuilder.hasParams()) {
                                    String sendInfo = SmsMonitor.this.statHelper.buildRequestJson(0, 0);
                                    if (sendInfo != null) {
                                        LogUtil.info(SmsMonitor.this.TAG, "Sms statis info is sending to server, sendInfo = " + sendInfo);
                                        StatisUploader.getInstance().send(sendInfo);
                                        // Resetting after the upload keeps the same statistics
                                        // from being sent a second time.
                                        StatisRequestBuilder.reset();
                                    }
                                }
                            }
                        }
                        cursor.close();
                    }
                } catch (Exception e) {
                }
            }
        }

        public void onChange(boolean selfChange, Uri uri) {
            // Forwards the two-argument form so that both kinds of change notification take the
            // same path.
            onChange(selfChange);
        }
    }

    public SmsMonitor(Context context) {
        this.context = context;
        this.statHelper = StatisRequestBuilder.getInstance();
    }

    public void setCallback(SmsCallback callback) {
        this.callback = callback;
    }

    public void setHandled(boolean handled) {
        // Passing false lets the observer and the next broadcast deliver messages again.
        this.handled = handled;
    }

    public BroadcastReceiver getReceiver() {
        return this.receiver;
    }
}
