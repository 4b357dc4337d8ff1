/*
 * Handles the outcome of broadcasting a PIN during signup. Success is only logged. Each failure
 * code chooses whether to show a message and whether to stop the resend countdown.
 */
package sg.bigo.xhalo.iheima.login;

import android.os.IBinder;
import android.os.RemoteException;
import android.widget.Toast;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.util.CallStatusUtil;
import sg.bigo.xhalolib.iheima.util.LogUtil;
import sg.bigo.xhalolib.iheima.util.PhoneNumUtil;
import sg.bigo.xhalolib.sdk.listener.PinBroadcastListener;

class SignupPinCallback implements PinBroadcastListener {
    final SignupSmsVerifyUserInfoSecondActivity activity;

    SignupPinCallback(SignupSmsVerifyUserInfoSecondActivity activity) {
        this.activity = activity;
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

    @Override
    public void onPinBroadcastSuccess(long telNo, String pinCode) throws RemoteException {
        LogUtil.info(SignupSmsVerifyUserInfoSecondActivity.TAG, "The phone broadcast the pincode success: telNo = " + telNo);
    }

    @Override
    public void onPinBroadcastFailed(int errCode) throws RemoteException {
        LogUtil.info(SignupSmsVerifyUserInfoSecondActivity.TAG, "The phone broadcast the pincode failed " + errCode);
        // 522 shows a notice that the PIN was already sent, with the formatted number. 409 shows
        // nothing. Both keep the countdown running.
        if(errCode == 522 ||errCode== 409) {
            if(errCode == 522){
                Toast.makeText(activity, activity.getString(R.string.talriria_pin_already_sent,PhoneNumUtil.formatDisplayNumber(activity.phone,activity.countryCode)), Toast.LENGTH_LONG).show();
            }
        }else {
            Toast.makeText(activity, CallStatusUtil.getErrorMessage(this.activity,errCode), Toast.LENGTH_LONG).show();
            // 453 shows the error but leaves the countdown and button as they are. Any other code
            // also cancels the countdown and enables resend again.
            if (errCode == 453) {
            } else {
                activity.cancelCountdown();
                activity.resendButton.setEnabled(true);
                activity.resendButton.setText(activity.getString(R.string.talriria_verify_resend));
            }
        }
    }
}
