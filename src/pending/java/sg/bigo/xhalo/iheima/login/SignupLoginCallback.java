/*
 * Handles the result of registering a phone and logging in with a PIN on the signup verification
 * screen. On success it fills the activity's registerInfo with the number, country code, PIN and
 * any returned secrets. It records how the PIN was entered, and for manual entry it finishes and
 * uploads the SMS statistics record. It then reports verification success. On failure it either
 * shows the already-registered dialog or restarts the resend countdown. Both paths clear loginSent
 * so another login can be sent.
 */
package sg.bigo.xhalo.iheima.login;

import android.os.IBinder;
import android.os.RemoteException;
import android.widget.Toast;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.stat.StatSender;
import sg.bigo.xhalo.iheima.util.CallStatusUtil;
import sg.bigo.xhalolib.iheima.util.LogUtil;
import sg.bigo.xhalolib.sdk.listener.RegisterByPinListener;

class SignupLoginCallback implements RegisterByPinListener {
    final SignupSmsVerifyUserInfoSecondActivity activity;
    final long telNo;
    final String pinCode;

    SignupLoginCallback(SignupSmsVerifyUserInfoSecondActivity activity, long telNo, String pinCode) {
        this.activity = activity;
        this.telNo = telNo;
        this.pinCode = pinCode;
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

    @Override
    public void onLoginSuccess(byte[] secA, byte[] secB) throws RemoteException {
        LogUtil.info(SignupSmsVerifyUserInfoSecondActivity.TAG, "register phone and login by pin success");
        activity.registerInfo.uid = telNo;
        activity.registerInfo.countryCode = activity.countryCode;
        activity.registerInfo.pinCode = pinCode;
        if (secA != null) {
            activity.registerInfo.secretA = secA;
        }
        if (secB != null) {
            activity.registerInfo.secretB = secB;
        }

        // signupType 2 marks a PIN filled from an SMS. signupType 1 marks a typed PIN, and only
        // that path closes the statistics record with isReceived "1", inputType "2" and status "0"
        // before building and uploading it.
        if (activity.autoFilled) {
            activity.registerInfo.signupType = 2;
        } else {
            activity.registerInfo.signupType = 1;
            activity.statManager.putField("isReceived", "1");
            activity.statManager.putField("inputType", "2");
            activity.statManager.setStatus("0");
            activity.statManager.finishRecord();
            activity.statManager.markSent();
            if (activity.statManager.hasPending()) {
                String sendInfo = activity.statManager.buildSendInfo(0, 0);
                if (sendInfo != null) {
                    LogUtil.info(SignupSmsVerifyUserInfoSecondActivity.TAG, "Sms statis info is sending to server, sendInfo = " + sendInfo);
                    StatSender.getInstance().send(sendInfo);
                    // Clearing after the upload keeps the record from being sent again.
                    activity.statManager.clear();
                }
            }
        }

        // Resetting the flag makes the next attempt count as manual entry unless an SMS fills it
        // again.
        activity.autoFilled = false;
        LogUtil.info(SignupSmsVerifyUserInfoSecondActivity.TAG, "gotoProfileActivity");
        SignupSmsVerifyUserInfoSecondActivity.notifyVerifySucceeded(activity, true);
        activity.loginSent = false;
    }

    @Override
    public void onLoginFailed(int error, byte[] secA, byte[] secB) throws RemoteException {
        activity.hideProgress();
        LogUtil.info(SignupSmsVerifyUserInfoSecondActivity.TAG, "register phone and login by pin failed " + error);
        if (error == 409) {
            SignupSmsVerifyUserInfoSecondActivity.notifyVerifySucceeded(activity, false);
            activity.showAlreadyRegisteredDialog(activity.phone, secA, secB);
        } else {
            activity.resendButton.setEnabled(false);
            if (activity.resendCountdown <= 0) {
                activity.resendCountdown = 60;
            }
            activity.updateResendButton();
            Toast.makeText(activity, CallStatusUtil.getErrorMessage(this.activity,error), Toast.LENGTH_LONG).show();
            // For 524 the countdown just started is cancelled and resend is enabled at once.
            if (error == 524) {
                activity.cancelCountdown();
                activity.resendButton.setEnabled(true);
                activity.resendButton.setText(this.activity.getString(R.string.talriria_verify_resend));
            }
        }
        activity.loginSent = false;
    }
}
