/*
 * Pull listener for QRCodeRedPacketActivity that does nothing on status changes. On any result it
 * calls updateGainChargeTime on the activity, without reading the coordinates or the result map.
 */
package sg.bigo.talriria.iheima.qrcode;

import android.os.IBinder;
import android.os.RemoteException;

import java.util.Map;

import sg.bigo.xhalolib.sdk.dialback.ICallbackPullResListener;

class RedPacketResultCallback implements ICallbackPullResListener {

    final QRCodeRedPacketActivity activity;

    RedPacketResultCallback(QRCodeRedPacketActivity activity) {
        this.activity = activity;
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

    @Override
    public void onPullStatus(int status) throws RemoteException {
    }

    @Override
    public void onPullResult(double longitude, double latitude, Map result) throws RemoteException {
        activity.updateGainChargeTime();
    }
}
