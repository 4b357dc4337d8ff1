/*
 * Handles the result of requesting a device verification PIN. On success it stores the SMS
 * template that VerifyDeviceSmsCallback later matches incoming texts against. On failure it shows
 * a message and, except for 522, resets the send state.
 */
package sg.bigo.xhalo.iheima.login;

import android.os.IBinder;
import android.os.RemoteException;
import android.widget.Toast;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.util.CallStatusUtil;
import sg.bigo.xhalolib.iheima.util.LogUtil;
import sg.bigo.xhalolib.sdk.service.ExtendedResultListener;

class VerifyDevicePinCallback implements ExtendedResultListener {
    final VerifyDeviceActivity activity;

    VerifyDevicePinCallback(VerifyDeviceActivity activity) {
        this.activity = activity;
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

    @Override
    public void onSuccess(String smsTemplate, int conference_code) throws RemoteException {
        LogUtil.info(VerifyDeviceActivity.TAG, "get pin code success, SMS template:" + smsTemplate + ", c_code:" + conference_code);
        // The template is kept on the activity for matchPinSms; until this runs, matching uses
        // whatever value the field already holds.
        this.activity.smsTemplate = smsTemplate;
    }

    @Override
    public void onFailure(int error) throws RemoteException {
        LogUtil.info(VerifyDeviceActivity.TAG, "get pin code failed " + error);
        // Any code other than 522 shows the error and resets the send state. 522 only shows the
        // already-sent notice and leaves the state as it is.
        if(error != 522) {
            Toast.makeText(this.activity, CallStatusUtil.getErrorMessage(this.activity,error), Toast.LENGTH_LONG).show();
            this.activity.resetSendState();
        }else {
            Toast.makeText(this.activity,this.activity.getString(R.string.talriria_pin_already_sent,this.activity.phoneNumber), Toast.LENGTH_LONG).show();
        }
    }
}
