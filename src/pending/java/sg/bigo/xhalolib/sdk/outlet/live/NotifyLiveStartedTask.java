/*
 * Main-thread task queued by LiveEventRelay.onRoomEvent that hands the captured session id to the
 * wrapped listener's onRoomEvent; a RemoteException is printed and dropped.
 */
package sg.bigo.xhalolib.sdk.outlet.live;

import android.os.RemoteException;

class NotifyLiveStartedTask implements Runnable {
	final LiveEventRelay relay;
	final long sessionId;

    NotifyLiveStartedTask(LiveEventRelay relay, long sessionId){
        this.relay = relay;
        this.sessionId = sessionId;
    }

    @Override
    public void run() {
        try {
            this.relay.listener.onRoomEvent(sessionId);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
