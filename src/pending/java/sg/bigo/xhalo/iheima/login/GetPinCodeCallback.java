/*
 * Receives the service's reply to a pin-code request and updates the signup activity. On success
 * it stores and applies the SMS template. On failure it shows an error and re-enables resend,
 * except for result 522, which only reports the pin as already sent. Stats are recorded only while
 * the activity holds a registerStats object.
 */
package sg.bigo.xhalo.iheima.login;

import android.os.IBinder;
import android.os.RemoteException;
import android.widget.Toast;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.report.RegisterStats;
import sg.bigo.xhalo.iheima.util.CallStatusUtil;
import sg.bigo.xhalolib.iheima.util.LogUtil;
import sg.bigo.xhalolib.iheima.util.PhoneNumUtil;
import sg.bigo.xhalolib.sdk.service.ExtendedResultListener;

/** 获取验证码回调 */
class GetPinCodeCallback implements ExtendedResultListener {
    final SignupSmsVerifyUserInfoActivity activity;

    GetPinCodeCallback(SignupSmsVerifyUserInfoActivity a) {
        activity = a;
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

    @Override
    public void onSuccess(String template, int code) throws RemoteException {
        LogUtil.d(SignupSmsVerifyUserInfoActivity.TAG, "get pin code success, SMS template:"
                + template + ", c_code:" + code);
        // smsTemplate is the template that SendTimeCheckCallback passes to isSmsMatch for each
        // incoming SMS.
        activity.smsTemplate = template;
        activity.applyTemplate(template);
        if (activity.registerStats != null) {
            // A success records result 0 in the same stat that onFailure fills with the failing
            // code.
            RegisterStats.recordCode(code);
            RegisterStats.recordResult(0);
        }
    }

    @Override
    public void onFailure(int res) throws RemoteException {
        LogUtil.d(SignupSmsVerifyUserInfoActivity.TAG, "get pin code failed " + res);
        if (activity.registerStats != null) {
            RegisterStats.recordResult(res);
        }
        // For any result but 522, the state is reset and resend is re-enabled with its idle label.
        // 522 only shows a toast naming the formatted number and leaves the state and resend
        // button unchanged.
        if (res != 522) {
            Toast.makeText(activity, CallStatusUtil.getErrorMessage(activity, res), Toast.LENGTH_LONG)
                    .show();
            activity.resetState();
            activity.resendButton.setEnabled(true);
            activity.resendButton.setText(activity.getString(R.string.talriria_verify_resend));
        } else {
            Toast.makeText(
                    activity,
                    activity.getString(R.string.talriria_pin_already_sent,
                            PhoneNumUtil.b(activity.phone, activity.countryCode)),
                    Toast.LENGTH_LONG).show();
        }
    }
}
