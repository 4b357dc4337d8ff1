/*
 * Result handler for a game-live restart started by handleLiveStateFromServer when the owner's
 * stream dropped. Success logs the session back in, using the time the restart began. Failure ends
 * the session locally and tells listeners, with the reason collapsed to 2, 3 or 4.
 */
package sg.bigo.xhalolib.sdk.outlet.live;

import android.os.IBinder;

import sg.bigo.xhalolib.sdk.service.IntResultListener;
import sg.bigo.xhalolib.sdk.util.Logger;

final class RestartGameLiveCallback implements IntResultListener {

    final LiveSessionManager2 manager;
    final long startTime;

    RestartGameLiveCallback(LiveSessionManager2 manager, long startTime) {
        this.manager = manager;
        this.startTime = startTime;
    }

    @Override
    public void onResult(int remainingTime) {
        // startTime is the moment the restart began, not the moment of this reply.
        manager.session.onSessionLogined(remainingTime, startTime);

        Logger.i("LiveSession", "restart gamelive succeed,remaining:" + remainingTime);
    }

    @Override
    public void onError(int reason) {
        Logger.e("LiveSession", "restart gamelive failed:" + reason);

        // 2 and 3 pass through and anything else becomes 4, matching joinCurrentSession; for
        // example 9 becomes 4.
        int realReason = 4;
        if (reason == 2) {
            realReason = 2;
        } else if (reason == 3) {
            realReason = 3;
        }

        manager.session.onLiveEnd();
        manager.listeners.onLiveSessionEnd(realReason);
    }


    @Override
    public IBinder asBinder() {
        return null;
    }
}
