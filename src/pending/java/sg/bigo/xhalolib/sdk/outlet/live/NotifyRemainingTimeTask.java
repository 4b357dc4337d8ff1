/*
 * Main-thread task queued by LiveEventRelay.onRoomEventCode that passes the captured session id
 * and remaining time to the wrapped listener's onRoomEventCode, printing and dropping any
 * RemoteException.
 */
package sg.bigo.xhalolib.sdk.outlet.live;

import android.os.RemoteException;

class NotifyRemainingTimeTask implements Runnable {
	final LiveEventRelay relay;
	final long sessionId;
	final int remainingTime;

    NotifyRemainingTimeTask(LiveEventRelay relay, long sessionId, int remainingTime) {
        this.relay = relay;
        this.sessionId = sessionId;
        this.remainingTime = remainingTime;
    }

    @Override
    public void run() {
        try {
            this.relay.listener.onRoomEventCode(sessionId, remainingTime);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
