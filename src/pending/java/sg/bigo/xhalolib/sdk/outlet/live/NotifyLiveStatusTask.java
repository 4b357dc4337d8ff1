/*
 * Main-thread task queued by LiveEventRelay.onRoomVideoState that passes the captured session id
 * and live flag to the wrapped listener's onRoomVideoState, printing and dropping any
 * RemoteException.
 */
package sg.bigo.xhalolib.sdk.outlet.live;

import android.os.RemoteException;

class NotifyLiveStatusTask implements Runnable {
	final LiveEventRelay relay;
	final long sessionId;
	final boolean isLive;

    NotifyLiveStatusTask(LiveEventRelay relay, long sessionId, boolean isLive) {
        this.relay = relay;
        this.sessionId = sessionId;
        this.isLive = isLive;
    }

    @Override
    public void run() {
        try {
            this.relay.listener.onRoomVideoState(sessionId, isLive);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
