/*
 * Listens for a pull request made by QRCodeRedPacketActivity. It ignores status updates, and when
 * a result arrives it asks the activity to refresh its gain charge time; the coordinates and the
 * result map are not read.
 */
package sg.bigo.talriria.iheima.qrcode;

import android.os.IBinder;
import android.os.RemoteException;

import java.util.Map;

import sg.bigo.xhalolib.sdk.dialback.ICallbackPullResListener;

class RedPacketLoadCallback implements ICallbackPullResListener {

    final QRCodeRedPacketActivity activity;

    RedPacketLoadCallback(QRCodeRedPacketActivity activity) {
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
