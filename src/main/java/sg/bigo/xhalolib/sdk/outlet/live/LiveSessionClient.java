/*
 * Static facade over the LiveSessionManager returned by YYGlobals.getLiveSessionManager(). Each
 * method fetches that manager, logs and returns if the service is unbound, forwards its arguments,
 * and prints any RemoteException instead of rethrowing it. Callers therefore get no error signal,
 * and on an unbound service no callback. setLiveEventListener wraps the caller's listener so every
 * event is re-posted through mainHandler and runs on the main thread.
 */
package sg.bigo.xhalolib.sdk.outlet.live;

import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import sg.bigo.xhalolib.iheima.outlets.YYGlobals;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.sdk.service.ILiveStatusCallback;
import sg.bigo.xhalolib.sdk.service.IntArrayResultListener;
import sg.bigo.xhalolib.sdk.service.IntResultListener;
import sg.bigo.xhalolib.sdk.service.RoomCallbackAdapter;
import sg.bigo.xhalolib.sdk.service.StopLiveCallbackAdapter;
import sg.bigo.xhalolib.sdk.util.Logger;

public final class LiveSessionClient {

    /**
     * Bound to the main looper when the class loads, so every event that setLiveEventListener
     * forwards runs on the main thread, whichever thread delivered it.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void setLiveEventListener(final LiveEventListener listener) {
        // Stays null when YYServiceUnboundException is thrown; the exception is only printed, and
        // the null check below turns it into a logged no-op.
        LiveSessionManager mgr = null;
        try {
            mgr = YYGlobals.getLiveSessionManager();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        // When unbound, the listener is never registered and nothing is reported back to the
        // caller.
        if (mgr == null) {
            Logger.e("LiveSessionLet", "setLiveEventListener failed for service not bound");
            return;
        }

        try {
            // A new Stub is registered on every call; nothing in this method unregisters a Stub
            // from an earlier call.
            mgr.registerEventListener(new LiveEventListener.Stub() {
                @Override
                public void onLiveBegin(final long roomId) {
                    // roomId is a final capture, so the posted Runnable delivers the same value
                    // later. A RemoteException thrown by the caller's listener is printed here and
                    // never reaches the binder thread.
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                listener.onLiveBegin(roomId);
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }

                @Override
                public void onLiveStatusChanged(final long roomId, final int remainTime) {
                    // Same re-posting as onLiveBegin; roomId and remainTime are passed through
                    // unchanged.
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                listener.onLiveStatusChanged(roomId, remainTime);
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }

                @Override
                public void onLiveModeChanged(final long userSpaceId, final boolean isLiving, final int liveVer) {
                    // Same re-posting; userSpaceId, isLiving and liveVer are passed through
                    // unchanged.
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                listener.onLiveModeChanged(userSpaceId, isLiving, liveVer);
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }

            });
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }


    /**
     * The caller's listener reaches the manager only inside a RoomCallbackAdapter. When the
     * service is unbound the listener is never invoked, so a caller waiting on it gets nothing.
     */
    public static void startVideoLive(long roomId, final IntResultListener listener) {
        LiveSessionManager mgr = null;
        try {
            mgr = YYGlobals.getLiveSessionManager();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        if (mgr == null) {
            Logger.e("LiveSessionLet", "startVideoLive failed for service not bound");
            return;
        }

        try {
            mgr.addSessionListener(roomId, new RoomCallbackAdapter(listener));
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }


    public static void startGameLive(long roomId, IntResultListener listener) {
        LiveSessionManager mgr = null;
        try {
            mgr = YYGlobals.getLiveSessionManager();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        if (mgr == null) {
            Logger.e("LiveSessionLet", "startVideoLive failed for service not bound");
            return;
        }

        try {
            mgr.removeSessionListener(roomId, new RoomCallbackAdapter(listener));
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }



    /**
     * The listener reaches the manager wrapped in a StopLiveCallbackAdapter.
     * ServerLiveEventListener calls this method with a null listener.
     */
    public static void stopVideoLive(long roomId, IntArrayResultListener listener) {
        LiveSessionManager mgr = null;
        try {
            mgr = YYGlobals.getLiveSessionManager();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        if (mgr == null) {
            Logger.e("LiveSessionLet", "stopVideoLive failed for service not bound");
            return;
        }

        try {
            mgr.addLiveListener(roomId, new StopLiveCallbackAdapter(listener));
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }


    public static void fetchLiveAuthInfo(long roomId, IntArrayResultListener listener) {
        LiveSessionManager mgr = null;
        try {
            mgr = YYGlobals.getLiveSessionManager();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        if (mgr == null) {
            Logger.e("LiveSessionLet", "fetchLiveAuthInfo failed for service not bound");
            return;
        }

        try {
            mgr.removeLiveListener(roomId, new StopLiveCallbackAdapter(listener));
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }


    /**
     * The callback is handed over as is, with no re-post to the main thread, unlike the events in
     * setLiveEventListener.
     */
    public static void fetchVideoLiveStatus(long roomId, ILiveStatusCallback callback) {
        LiveSessionManager mgr = null;
        try {
            mgr = YYGlobals.getLiveSessionManager();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        if (mgr == null) {
            Logger.e("LiveSessionLet", "fetchVideoLiveStatus failed for service not bound");
            return;
        }

        try {
            mgr.fetchVideoLiveStatus(roomId, callback);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }


    /**
     * Both values are forwarded unchanged; RoomStatusCheckTask passes 10 000 as idleMs.
     */
    public static void reportNoIFrameAlert(int agoraRoomId, int idleMs) {
        LiveSessionManager mgr = null;
        try {
            mgr = YYGlobals.getLiveSessionManager();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        if (mgr == null) {
            Logger.e("LiveSessionLet", "reportNoIFrameAlert failed for service not bound");
            return;
        }

        try {
            mgr.setLiveMode(agoraRoomId, idleMs);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

}
