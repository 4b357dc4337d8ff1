/*
 * Handles the answer to a request to join the current session: on success it marks the session
 * state logged in with the returned value, and on failure it ends the live with an error code
 * taken from the cause. Both paths do nothing when the local user is not the owner or the session
 * is no longer live, since the answer can arrive after the live has ended.
 */
package sg.bigo.xhalolib.sdk.outlet.live;

import android.os.IBinder;
import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.service.IntResultListener;
import sg.bigo.xhalolib.sdk.util.Logger;

class JoinSessionCallback implements IntResultListener{
	final LiveSession controller;
	final long sessionId;
    JoinSessionCallback(LiveSession controller, long sessionId) {
        this.controller = controller;
        this.sessionId = sessionId;
    }
    @Override
    public IBinder asBinder(){
        return null;
    }

    @Override
    public void onSuccess(int remainingTime) throws RemoteException {
        if (!controller.sessionState.isOwner() || !controller.sessionState.isLive()) {
            Logger.e("LiveSession", "joinCurrentSession succeed res but already end:" + controller.sessionState.getSessionId());
            return;
        }

        controller.sessionState.onSessionLogined(remainingTime, sessionId);
    }

    @Override
    public void onFailure(int causeCode) throws RemoteException {

        if (!controller.sessionState.isOwner() || !controller.sessionState.isLive()) {
            Logger.e("LiveSession", "joinCurrentSession failed res but already end:" + controller.sessionState.getSessionId());
            return;
        }

        // Cause 13 is dropped without logging and without stopping the live.
        if (causeCode == 13) {
            return;
        }
        Logger.e("LiveSession", "joinCurrentSession:" + controller.sessionState.getSessionId() + ",reason:" + causeCode);

        // Causes 2 and 3 are passed on as the same code; every other cause, for example 7, becomes
        // 4.
        if (causeCode == 2) {
            controller.stopVideoLiveForError(2);
        } else if (causeCode == 3) {
            controller.stopVideoLiveForError(3);
        } else {
            controller.stopVideoLiveForError(4);
        }

    }

}
