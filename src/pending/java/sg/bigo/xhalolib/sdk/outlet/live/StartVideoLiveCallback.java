/*
 * Result callback for a start-live request that updates the controller's session state and
 * notifier before relaying the outcome to the caller's listener through MainThreadPoster.
 */
package sg.bigo.xhalolib.sdk.outlet.live;

import android.os.IBinder;
import android.os.RemoteException;

import sg.bigo.xhalolib.iheima.outlets.MainThreadPoster;
import sg.bigo.xhalolib.sdk.service.IntResultListener;
import sg.bigo.xhalolib.sdk.util.Logger;

class StartVideoLiveCallback implements IntResultListener{

	final LiveSession controller;
	final IntResultListener callback;
	final long sessionId;

    StartVideoLiveCallback(LiveSession controller, long sessionId, IntResultListener callback) {
        this.controller = controller;
        this.callback = callback;
        this.sessionId = sessionId;
    }
    @Override
    public IBinder asBinder(){
        return null;
    }

    @Override
    public void onSuccess(int remainingTime) throws RemoteException {
        // The state moves to LIVE first, so both the notifier and the caller's listener see a
        // started session; remainingTime is also what onSessionLogined stores as loginSid.
        controller.sessionState.onSessionLogined(remainingTime, sessionId);
        controller.notifier.onSessionStart();
        MainThreadPoster.postCodeH(callback, remainingTime);
    }

    @Override
    public void onFailure(int causeCode) throws RemoteException {
        Logger.i("LiveSession", "startVideoLive failed:" + causeCode);
        // A failure leaves the session state untouched and forwards only the cause code.
        MainThreadPoster.postCodeHAlt(callback, causeCode);
    }

}
