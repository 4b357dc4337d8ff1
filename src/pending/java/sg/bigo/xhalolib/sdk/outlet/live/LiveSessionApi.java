/*
 * Static entry points that forward live-session requests to the LiveSessionManager obtained from
 * YYGlobals. Each method takes the same steps: fetch the manager, and if the service is unbound,
 * print the exception, log and return without calling the listener; otherwise make one manager
 * call with the listener wrapped in a new callback adapter, printing and swallowing any
 * RemoteException, in which case the listener may never hear back.
 */
package sg.bigo.xhalolib.sdk.outlet.live;

import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import sg.bigo.xhalolib.iheima.outlets.YYGlobals;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.sdk.service.ContactsSyncFlagCallbackAdapter;
import sg.bigo.xhalolib.sdk.service.IntArrayCallbackAdapter;
import sg.bigo.xhalolib.sdk.service.IntArrayResultListener;
import sg.bigo.xhalolib.sdk.service.IntResultListener;
import sg.bigo.xhalolib.sdk.util.Logger;

public class LiveSessionApi {
	/**
	 * Shared with LiveEventRelay, which posts its notify tasks here so that listener calls land on
	 * the main thread.
	 */
	static Handler mainHandler = new Handler(Looper.getMainLooper());
    private static final String TAG = "LiveSessionLet";

    public static void setLiveEventListener(LiveEventListener listener){
        LiveSessionManager lmgr = null;
        try {
            lmgr = YYGlobals.getLiveSessionManager();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }

        if (lmgr == null){
            Logger.e(TAG, "setLiveEventListener failed for service not bound");
            return;
        }

        try {
            // The relay, not the listener itself, is registered, so events reach the listener on
            // the main thread rather than on the thread that delivered them.
            lmgr.registerListener(new LiveEventRelay(listener));
        } catch (RemoteException e){
            e.printStackTrace();
        }
    }

    /**
     * 发起视频直播
     */
    public static void startVideoLive(long roomId, IntResultListener listener) {
        LiveSessionManager lmgr = null;
        try {
            lmgr = YYGlobals.getLiveSessionManager();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        if (lmgr == null){
            Logger.e(TAG, "startVideoLive failed for service not bound");
            return;
        }

        try {
            // Passes roomId to addSessionListener, with the caller's listener wrapped in a
            // ContactsSyncFlagCallbackAdapter for its int result.
            lmgr.addSessionListener(roomId, new ContactsSyncFlagCallbackAdapter(listener));
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public static void stopVideoLive(long roomId, IntArrayResultListener listener){
        LiveSessionManager lmgr = null;
        try {
            lmgr = YYGlobals.getLiveSessionManager();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        if (lmgr == null){
            Logger.e(TAG, "stopVideoLive failed for service not bound");
            return;
        }

        try {
            // Sends the request through addMemberListener, with the listener wrapped in an
            // IntArrayCallbackAdapter for its int-array result.
            lmgr.addMemberListener(roomId, new IntArrayCallbackAdapter(listener));
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public static void fetchLiveAuthInfo(long roomId, IntArrayResultListener listener) {
        LiveSessionManager lmgr = null;
        try {
            lmgr = YYGlobals.getLiveSessionManager();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        if (lmgr == null){
            Logger.e(TAG, "fetchLiveAuthInfo failed for service not bound");
            return;
        }

        try {
            // Uses removeMemberListener with a new IntArrayCallbackAdapter around the listener.
            lmgr.removeMemberListener(roomId, new IntArrayCallbackAdapter(listener));
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public static void fetchVideoLiveStatus(long roomId, IntResultListener listener) {
        LiveSessionManager lmgr = null;
        try {
            lmgr = YYGlobals.getLiveSessionManager();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        if (lmgr == null){
            Logger.e(TAG, "fetchVideoLiveStatus failed for service not bound");
            return;
        }

        try {
            // Uses removeSessionListener with a ContactsSyncFlagCallbackAdapter; LiveStatusPoller
            // calls this every 30 seconds while a session id is set.
            lmgr.removeSessionListener(roomId, new ContactsSyncFlagCallbackAdapter(listener));
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public static void reportNoIFrameAlert(int sid, int delay){
        LiveSessionManager lmgr = null;
        try {
            lmgr = YYGlobals.getLiveSessionManager();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        if (lmgr == null){
            Logger.e(TAG, "reportNoIFrameAlert failed for service not bound");
            return;
        }

        try {
            // sid and delay go to setMediaParams unchanged; with no listener, a failure shows only
            // in the log.
            lmgr.setMediaParams(sid, delay);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

}
