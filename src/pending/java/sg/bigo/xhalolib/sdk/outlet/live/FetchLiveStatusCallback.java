/*
 * Receives the answer to one live-status fetch for the session id captured when the poller ran,
 * and passes it to the poller's controller as a live or not-live flag; failures are only logged.
 */
package sg.bigo.xhalolib.sdk.outlet.live;

import android.os.IBinder;
import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.service.IntResultListener;
import sg.bigo.xhalolib.sdk.util.Logger;

class FetchLiveStatusCallback implements IntResultListener{

	final LiveStatusPoller poller;
	final long sessionId;
    FetchLiveStatusCallback(LiveStatusPoller poller, long sessionId){
        this.poller = poller;
        this.sessionId = sessionId;
    }
    @Override
    public IBinder asBinder(){
        return null;
    }

    @Override
    public void onSuccess(int videoLiveState) throws RemoteException {
        Logger.i("LiveSession", "fetched videoLiveStatus:" + sessionId + "->" + videoLiveState);
        // Only a state of 1 counts as live; 0 or any other value, such as 2, is passed on as
        // false.
        this.poller.controller.handleLiveState(sessionId, videoLiveState == 1);
    }

    @Override
    public void onFailure(int causeCode) throws RemoteException {
        Logger.e("LiveSession", "fetched videoLiveStatus faild:" + causeCode);
    }

}
