/*
 * SMS callback for device verification. It rejects texts timed before ignoreSmsBefore and
 * otherwise passes the body and stored template to matchPinSms. That result tells SmsMonitor
 * whether the message was handled.
 */
package sg.bigo.xhalo.iheima.login;

class VerifyDeviceSmsCallback implements SmsMonitor.SmsCallback {
    final VerifyDeviceActivity activity;

    VerifyDeviceSmsCallback(VerifyDeviceActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onSmsReceived(String body, long dateSent) {
        // A text stamped exactly at ignoreSmsBefore is still checked; only strictly earlier ones
        // are rejected.
        if (this.activity.ignoreSmsBefore > dateSent) {
            return false;
        }
        return VerifyDeviceActivity.matchPinSms(this.activity, body, this.activity.smsTemplate);
    }
}
