/*
 * Result handler for a video-live restart started by handleLiveStateFromServer. Success logs the
 * session back in with the restart's start time. Failure ends the session locally and reports
 * reason 2, 3 or 4 to listeners.
 */
package sg.bigo.xhalolib.sdk.outlet.live;

import android.os.IBinder;

import sg.bigo.xhalolib.sdk.service.IntResultListener;
import sg.bigo.xhalolib.sdk.util.Logger;

final class RestartLiveCallback implements IntResultListener {

    final LiveSessionManager2 manager;
    final long startTime;

    RestartLiveCallback(LiveSessionManager2 manager, long startTime) {
        this.manager = manager;
        this.startTime = startTime;
    }

    @Override
    public void onResult(int remainingTime) {
        manager.session.onSessionLogined(remainingTime, startTime);

        Logger.i("LiveSession", "restart live succeed,remaining:" + remainingTime);
    }

    @Override
    public void onError(int reason) {
        Logger.e("LiveSession", "restart live failed:" + reason);

        // Only 2 and 3 are kept; any other reason, for example 0 or 13, is reported as 4.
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
