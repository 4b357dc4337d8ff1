/*
 * Server-push listener that turns live events into LiveSessionManager2 actions for the current
 * room. onLiveBegin stops the live with code 5 when the room matches and the state is 3.
 * onLiveStatusChanged forwards remaining time to owners whose state is 3, and otherwise, for a
 * matching owned session with non-zero state, asks the server to stop. onLiveModeChanged is
 * ignored for owners and passed to handleLiveStateFromServer for audiences.
 */
package sg.bigo.xhalolib.sdk.outlet.live;

import android.os.IBinder;
import android.util.Log;

import sg.bigo.xhalolib.sdk.util.Logger;

public final class ServerLiveEventListener implements  LiveEventListener {

    final LiveSessionManager2 manager;

    public ServerLiveEventListener(LiveSessionManager2 manager) {
        this.manager = manager;
    }

    @Override
    public void onLiveBegin(long roomId) {
        Log.d("LiveSession", "onLiveEndByServer() called with: roomId = [" + roomId + "]");

        // Acts only for the current room in state 3, and ends it through stopLiveForError(5), so
        // listeners receive onLiveSessionEnd(5).
        if (manager.session.sessionId == roomId && (manager.session.state == 3)) {
            manager.stopLiveForError(5);
        }
    }

    @Override
    public void onLiveStatusChanged(long roomId, int remainTime) {
        Log.d("LiveSession", "onRemainingTimeUpdate() called with: roomId = [" + roomId + "], remainingTime = [" + remainTime + "]");

        // A state of 0 means no session has been set up here, so pushes for it are ignored.
        if (manager.session.state != 0 && manager.session.sessionId == roomId &&
                manager.session.isSelfOwned()) {
            if (manager.session.state == 3) {
                manager.listeners.onLiveRemainTimeUpdate(remainTime);
            } else {
                Logger.d("LiveSession", "onRemainingTimeUpdate but no active session now.");
                // The listener is null, so the stop result is not reported to anyone.
                LiveSessionClient.stopVideoLive(roomId, null);
            }
        }
    }

    @Override
    public void onLiveModeChanged(long roomId, boolean isLive, int liveTyp) {
        Log.d("LiveSession", "onLiveStatusUpdate() called with: roomId = [" + roomId + "], isLive = [" + isLive + "]");
        Logger.i("LiveSession", "onLiveStatusUpdate:" + roomId + ",isLive:" + isLive);

        // Owners get their status from polling and the start calls; only audiences act on this
        // push.
        if (manager.session.isSelfOwned()) {
            Logger.d("LiveSession", "ignore live status push for owner.");
            return;
        }

        manager.handleLiveStateFromServer(roomId, isLive, liveTyp);
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}
