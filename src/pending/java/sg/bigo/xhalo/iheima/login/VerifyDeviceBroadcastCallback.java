/*
 * Handles the outcome of broadcasting a PIN on the device verification screen. Success calls
 * onPinVerified. Failures either show a notice or show the error text and reset the send state.
 */
package sg.bigo.xhalo.iheima.login;

import android.os.IBinder;
import android.os.RemoteException;
import android.widget.Toast;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.util.CallStatusUtil;
import sg.bigo.xhalolib.iheima.util.LogUtil;
import sg.bigo.xhalolib.sdk.listener.PinBroadcastListener;

class VerifyDeviceBroadcastCallback implements PinBroadcastListener {
    final VerifyDeviceActivity activity;

    VerifyDeviceBroadcastCallback(VerifyDeviceActivity activity) {
        this.activity = activity;
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

    @Override
    public void onPinBroadcastSuccess(long telNo, String pinCode) throws RemoteException {
        LogUtil.info(VerifyDeviceActivity.TAG, "The phone broadcast the pincode success: telNo = " + telNo);
        activity.onPinVerified();
    }

    @Override
    public void onPinBroadcastFailed(int error) throws RemoteException {
        LogUtil.info(VerifyDeviceActivity.TAG, "The phone broadcast the pincode failed " + error);
        // 522 shows the already-sent notice with the phone number, 409 is silent, and both keep
        // the current send state.
        if(error == 522 || error ==409) {
            if(error == 522){
                Toast.makeText(this.activity,this.activity.getString(R.string.talriria_pin_already_sent,this.activity.phoneNumber), Toast.LENGTH_LONG).show();
            }
        }else {
            Toast.makeText(this.activity, CallStatusUtil.getErrorMessage(this.activity,error), Toast.LENGTH_LONG).show();
            // 453 keeps the send state after showing the error. Any other code resets it so the
            // user can send again.
            if (error == 453) {
            } else {
                activity.resetSendState();
            }
        }
    }
}
