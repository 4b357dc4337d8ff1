/*
 * Receives SMS broadcasts for an SmsMonitor and joins the parts of a message into one text. The
 * joined text and the current time go to the monitor's callback. It uses and updates the monitor's
 * handled flag so that SmsObserver does not report the same message. When the callback accepts,
 * pending statistics are uploaded.
 */
package sg.bigo.xhalo.iheima.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;
import android.text.TextUtils;

import sg.bigo.xhalo.iheima.statis.StatisRequestBuilder;
import sg.bigo.xhalo.iheima.statis.StatisUploader;
import sg.bigo.xhalolib.iheima.util.LogUtil;

class SmsReceiver extends BroadcastReceiver {
    final SmsMonitor monitor;

    SmsReceiver(SmsMonitor monitor) {
        this.monitor = monitor;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        SmsMessage[] msg = null;
        // handled is set first so the observer skips this message while it is parsed here. It is
        // reset to false when the extras or pdus are missing, fail to parse, or the text is not accepted.
        monitor.handled = true;
        String phone = "";
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            // The "pdus" extra holds one raw PDU per part, so a long message arrives as several
            // entries.
            Object[] pdus = (Object[]) bundle.get("pdus");
            if (pdus == null || pdus.length == 0) {
                monitor.handled = false;
            } else {
                msg = new SmsMessage[pdus.length];
                StringBuilder b = new StringBuilder();
                try {
                    // Bodies are joined in PDU order, and phone ends up holding the last part's
                    // sender. A null sender becomes "" and empty bodies add nothing.
                    for (int i = 0; i < pdus.length; i++) {
                        msg[i] = SmsMessage.createFromPdu((byte[]) pdus[i]);
                        String body = msg[i].getMessageBody();
                        phone = msg[i].getOriginatingAddress();
                        if (phone == null) {
                            phone = "";
                        }
                        if (!TextUtils.isEmpty(body)) {
                            b.append(body);
                        }
                    }
                } catch (OutOfMemoryError e) {
                    monitor.handled = false;
                    e.printStackTrace();
                    return;
                } catch (Exception e2) {
                    monitor.handled = false;
                    e2.printStackTrace();
                    return;
                }
                StatisRequestBuilder.setPhone(phone);
                // The time passed is when the broadcast was handled here, not the message's own
                // timestamp. A missing callback counts as not accepted.
                boolean accepted = monitor.callback != null && monitor.callback.onSmsReceived(b.toString(), System.currentTimeMillis());
                if (!accepted) {
                    monitor.handled = false;
                }
                // Statistics are sent only for accepted messages, matching the observer path.
                if (accepted && StatisRequestBuilder.hasParams()) {
                    String sendInfo = monitor.statHelper.buildRequestJson(0, 0);
                    if (sendInfo != null) {
                        LogUtil.info(monitor.TAG, "onReceive, Sms statis info is sending to server, sendInfo = " + sendInfo);
                        StatisUploader.getInstance().send(sendInfo);
                        StatisRequestBuilder.reset();
                    }
                }
            }
        } else {
            monitor.handled = false;
        }
    }
}
