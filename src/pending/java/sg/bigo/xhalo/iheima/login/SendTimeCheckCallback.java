/*
 * Accepts an incoming SMS only if it arrived no earlier than lastSendTime and isSmsMatch accepts
 * its text against the stored smsTemplate. An equal time is accepted.
 */
package sg.bigo.xhalo.iheima.login;

class SendTimeCheckCallback implements SmsPinObserver.SmsCallback {
    final SignupSmsVerifyUserInfoActivity activity;

    SendTimeCheckCallback(SignupSmsVerifyUserInfoActivity a) {
        activity = a;
    }

    @Override
    public boolean onSmsReceived(String smsText, long receiveTime) {
        if (activity.lastSendTime > receiveTime) {
            return false;
        }
        return SignupSmsVerifyUserInfoActivity.isSmsMatch(activity, smsText, activity.smsTemplate);
    }
}
