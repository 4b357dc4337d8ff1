/*
 * Adapts the pull-result listener to ActivationCodeActivity: each pull result only makes the
 * activity refresh its gain time, and status updates are ignored.
 */
package sg.bigo.talriria.iheima.settings.dialbackfee;

import android.os.IBinder;
import android.os.RemoteException;

import java.util.Map;

import sg.bigo.xhalolib.sdk.dialback.ICallbackPullResListener;
import sg.bigo.xhalo.iheima.settings.dialbackfee.ActivationCodeActivity;

class ActivationCodeCallback implements ICallbackPullResListener {
    final ActivationCodeActivity activity;

    ActivationCodeCallback(ActivationCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullResult(double latitude, double longitude, Map topaddr) throws RemoteException {
        activity.refreshGainTime();
    }

    @Override
    public void onPullStatus(int status) throws RemoteException {

    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}
