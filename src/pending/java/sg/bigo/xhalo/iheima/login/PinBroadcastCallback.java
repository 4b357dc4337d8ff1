/*
 * Reports the outcome of broadcasting a pin code back to the signup activity it was built with.
 * onFailure turns the result code into a toast and, for most codes, calls resetState and restores
 * the resend button's enabled state and label, while onSuccess only writes a log line. All UI work
 * reads the activity's phone, countryCode and resendButton fields when the callback runs, not when
 * it was built.
 */
package sg.bigo.xhalo.iheima.login;

import android.os.IBinder;
import android.os.RemoteException;
import android.widget.Toast;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.util.CallStatusUtil;
import sg.bigo.xhalolib.iheima.util.LogUtil;
import sg.bigo.xhalolib.iheima.util.PhoneNumUtil;
import sg.bigo.xhalolib.sdk.module.PinBroadcastListener;

/** 广播验证码回调 */
class PinBroadcastCallback implements PinBroadcastListener {
    final SignupSmsVerifyUserInfoActivity activity;

    PinBroadcastCallback(SignupSmsVerifyUserInfoActivity a) {
        activity = a;
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

    @Override
    public void onFailure(int res) throws RemoteException {
        LogUtil.d(SignupSmsVerifyUserInfoActivity.TAG, "The phone broadcast the pincode failed "
                + res);
        // 522 shows the pin-already-sent notice and 409 shows nothing. Other codes toast the
        // error, and all except 453 also reset state and enable resend again.
        if (res != 522
                && res != 409) {
            Toast.makeText(activity, CallStatusUtil.getErrorMessage(activity, res), Toast.LENGTH_LONG)
                    .show();
            if (res != 453) {
                activity.resetState();
                activity.resendButton.setEnabled(true);
                activity.resendButton.setText(activity.getString(R.string.talriria_verify_resend));
            }
        } else {
            if (res == 522) {
                // The notice shows the phone as PhoneNumUtil.b returns it for activity.phone and
                // activity.countryCode.
                Toast.makeText(
                        activity,
                        activity.getString(R.string.talriria_pin_already_sent,
                                PhoneNumUtil.b(activity.phone, activity.countryCode)),
                        Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * The result string is not used; only resOp reaches the log, under the label telNo.
     */
    @Override
    public void onSuccess(long resOp, String result) throws RemoteException {
        // A success is only logged; no UI state changes here.
        LogUtil.d(SignupSmsVerifyUserInfoActivity.TAG,
                "The phone broadcast the pincode success: telNo = " + resOp);
    }
}
