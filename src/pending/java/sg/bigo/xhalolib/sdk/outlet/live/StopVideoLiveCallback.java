/*
 * Result callback for a stop-live request that reports the outcome to the controller's notifier
 * through onStreamsUpdated without touching the session state.
 */
package sg.bigo.xhalolib.sdk.outlet.live;

import android.os.IBinder;
import android.os.RemoteException;

import java.util.Arrays;

import sg.bigo.xhalolib.sdk.service.IntArrayResultListener;
import sg.bigo.xhalolib.sdk.util.Logger;

class StopVideoLiveCallback implements IntArrayResultListener{

	final LiveSession controller;

    StopVideoLiveCallback(LiveSession controller) {
        this.controller = controller;
    }
    @Override
    public IBinder asBinder(){
        return null;
    }
    @Override
    public void onSuccess(int[] memList) throws RemoteException {
        Logger.i("LiveSession", "stopVideoLive done:" + Arrays.toString(memList));
        // Success passes 0 with the returned array, while failure passes the cause code with null.
        controller.notifier.onStreamsUpdated(0, memList);
    }

    @Override
    public void onFailure(int causeCode) throws RemoteException {
        Logger.e("LiveSession", "stopVideoLive failed:" + causeCode);
        controller.notifier.onStreamsUpdated(causeCode, null);
    }

}
