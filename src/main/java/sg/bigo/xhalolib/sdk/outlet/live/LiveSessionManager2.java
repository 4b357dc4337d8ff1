/*
 * Keeps the one shared LiveSession in step with the chat room and with the server's live status,
 * for both the room owner and the audience. onEnterChatRoom initialises the session and applies
 * the room's live flag, and onQuitChatRoom ends and resets it. While sessionId is non-zero,
 * statusPollTask asks the server for the status every 30 s and feeds each answer to
 * handleLiveStateFromServer. That method reconciles the local state: audiences start or end
 * playback, and owners stop an unexpected stream or restart a dropped one. Outcomes reach
 * registered LiveSessionListeners through the LiveSessionDispatcher.
 */
package sg.bigo.xhalolib.sdk.outlet.live;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;

import java.util.Arrays;

import sg.bigo.xhalolib.iheima.outlets.MainThreadDispatcher;
import sg.bigo.xhalolib.sdk.call.MediaSdkManager;
import sg.bigo.xhalolib.sdk.module.group.GroupController;
import sg.bigo.xhalolib.sdk.outlet.live.livestat.AudienceLiveStatCollector;
import sg.bigo.xhalolib.sdk.outlet.live.livestat.LiveStatManager;
import sg.bigo.xhalolib.sdk.service.ILiveStatusCallback;
import sg.bigo.xhalolib.sdk.service.IntArrayResultListener;
import sg.bigo.xhalolib.sdk.service.IntResultListener;
import sg.bigo.xhalolib.sdk.util.DebugFlags;
import sg.bigo.xhalolib.sdk.util.Logger;
import sg.bigo.xhalolib.sdk.util.ObjectDumper;

// Manage live session in/out according to chatroom info.
public class LiveSessionManager2 {

    /**
     * volatile so the double-checked locking in getInstance publishes a fully constructed instance
     * to other threads.
     */
    private static volatile LiveSessionManager2 instance;

    public static LiveSessionManager2 getInstance() {
        if (instance == null) {
            synchronized (LiveSessionManager2.class) {
                if (instance == null) {
                    instance = new LiveSessionManager2();
                }
            }
        }

        return instance;
    }

    /**
     * Must be assigned before onEnterChatRoom, because it is copied into the session and used for
     * the Wi-Fi lock and GroupController lookups.
     */
    public Context context;
    /**
     * Main-looper handler, so statusPollTask and RoomStatusCheckTask both run on the main thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    LiveSessionDispatcher listeners = new LiveSessionDispatcher();

    /**
     * Held only between onEnterChatRoom and onQuitChatRoom; null whenever no lock is held.
     */
    private WifiManager.WifiLock wifiLock;


    public final LiveSession getSession() {
        return session;
    }

    private LiveSessionManager2() {

    }



    /**
     * Self-rescheduling poll: each run reads sessionId afresh, and once resetLiveSession has
     * zeroed it the task stops posting itself.
     */
    private Runnable statusPollTask = new Runnable() {
        @Override
        public void run() {
            final long sessionId = session.sessionId;
            if (sessionId != 0) {
                final ILiveStatusCallback callback = new ILiveStatusCallback() {
                    @Override
                    public void onStatus(int isLive, final int liveVer) {
                        // Only 1 means live; 0 or any other value is treated as not live.
                        final boolean isStreaming = isLive == 1;
                        Logger.i("LiveSession", "fetched videoLiveStatus:" + sessionId + "->" + isLive + "->" + liveVer);
                        LiveSessionManager2.this.handleLiveStateFromServer(sessionId, isStreaming, liveVer);
                    }

                    @Override
                    public void onFailure(int reason) {
                        Logger.e("LiveSession", "fetched videoLiveStatus faild:" + reason);
                    }

                    @Override
                    public IBinder asBinder() {
                        return null;
                    }
                };

                LiveSessionClient.fetchVideoLiveStatus(sessionId, callback);

                // Reposted only after the request is sent, whether or not an answer ever comes, so
                // polling continues at 30 000 ms intervals.
                handler.postDelayed(this, 30 * 1000);
            }
        }
    };


    public final void addListener(LiveSessionListener listener) {
        listeners.addListener(listener);
    }

    public final void removeListener(LiveSessionListener listener) {
        listeners.removeListener(listener);
    }


    /**
     * A single LiveSession mutated in place and never replaced; the restart callbacks and
     * RoomStatusCheckTask read it through the manager later.
     */
    public LiveSession session = new LiveSession();

    /**
     * Returns the current liveSequence, which this method does not change; only resetLiveSession
     * zeroes it.
     */
    private int initLiveSession(long roomId, int ownerUid, int myUid) {
        Logger.i("LiveSession", "initLiveSession:" + roomId + ",owner uid:" + (0xFFFFFFffL & ownerUid));

        session.context = this.context;
        session.sessionId = roomId;
        session.ownerUid = ownerUid;
        session.myUid = myUid;
        session.state = 0;
        session.liveMode = 0;

        int insId = session.liveSequence;

        // Removing before posting leaves at most one poll pending, and the first poll comes 30 s
        // after each init.
        handler.removeCallbacks(statusPollTask);
        handler.postDelayed(statusPollTask, 30 * 1000);

        return insId;
    }

    private void resetLiveSession() {
        Logger.i("LiveSession", "deinitLiveSession,curRoomId:" + session.sessionId);

        handler.removeCallbacks(statusPollTask);

        // Fields are cleared on the existing object, so code holding session sees the zeroed
        // values.
        LiveSession current = session;
        Logger.i("LiveSession", "[session]resetting,id:" + current.sessionId + ",state:" + current.state
                + ",insId:" + current.liveSequence);
        current.state = 0;
        current.context = null;
        current.sessionId = 0L;
        current.ownerUid = 0;
        current.myUid = 0;
        current.liveMode = 0;
        current.liveSequence = 0;
    }

    public final int startLive(final long roomId, int ownerUid, int myUid, final IntResultListener listener) {
        // getInstance() is this same object because the constructor is private. The session is
        // re-initialised before the ownership check below, so it has already been overwritten when
        // the exception is thrown.
        final int insId = getInstance().initLiveSession(roomId, ownerUid, myUid);

        if (!session.isSelfOwned()) {
            throw new IllegalArgumentException("cannot start live in others' room.");
        }

        // Taken before the request, so onSessionLogined receives the moment the start was
        // requested.
        final long startTime = SystemClock.uptimeMillis();

        LiveSessionClient.startVideoLive(roomId, new IntResultListener() {
            @Override
            public void onResult(final int remainTime) {
                Logger.i("LiveSession", "startVideoLive onGetIntSuccess() called with: data = [" + remainTime + "]");

                // 16 is 0x10, with bit 0x20 clear; when handleLiveStateFromServer restarts a
                // dropped stream it tests that bit and picks startLive. Game live sets 48 (0x30),
                // which has the bit set.
                session.liveType = 16;
                session.onSessionLogined(remainTime, startTime);
                listeners.onLiveSessionStarted();

                // The caller hears about success only after the session and the dispatcher
                // listeners have been updated.
                MainThreadDispatcher.notifyIdsResult(listener, remainTime);
            }

            @Override
            public void onError(final int reason) {
                Logger.i("LiveSession", "startVideoLive failed:" + reason);

                MainThreadDispatcher.notifyServiceCode(listener, reason);
            }


            @Override
            public IBinder asBinder() {
                return null;
            }

        });

        return insId;
    }


    public final int startGameLive(final long roomId, final int ownerUid, int myUid, final IntResultListener listener) {
        final int insId = getInstance().initLiveSession(roomId, ownerUid, myUid);

        if (!session.isSelfOwned()) {
            throw new IllegalArgumentException("cannot start live in others' room.");
        }

        final long startTime = SystemClock.uptimeMillis();


        LiveSessionClient.startGameLive(roomId, new IntResultListener() {
            @Override
            public void onResult(final int remainTime) {
                Logger.v("TAG", "");
                session.liveType = 48;
                session.onSessionLogined(remainTime, startTime);
                listeners.onLiveSessionStarted();

                MainThreadDispatcher.notifyIdsResult(listener, remainTime);
            }

            @Override
            public void onError(final int reason) {
                Logger.w("LiveSession", "startGameLive onGetIntFailed() called with: reason = [" + reason + "]");
                Logger.i("LiveSession", "startVideoLive failed:" + reason);
                MainThreadDispatcher.notifyServiceCode(listener, reason);
            }


            @Override
            public IBinder asBinder() {
                return null;
            }

        });

        return insId;
    }


    /**
     * The server is asked to stop only for the current, self-owned, living session. The local
     * onLiveEnd below runs in every case.
     */
    private void stopLiveOnServer(long roomId) {
        if (session.sessionId == roomId && session.isSelfOwned() && session.isLiving()) {
            LiveSessionClient.stopVideoLive(roomId, new IntArrayResultListener() {
                @Override
                public void onIntArrayResult(int[] idArr) {
                    Logger.i("LiveSession", "stopVideoLive done:" + Arrays.toString(idArr));
                    listeners.onStopLiveRes(0, idArr);
                }

                @Override
                public void onFailure(int reason) {
                    Logger.e("LiveSession", "stopVideoLive failed:" + reason);
                    listeners.onStopLiveRes(reason, null);
                }


                @Override
                public IBinder asBinder() {
                    return null;
                }
            });
        }

        session.onLiveEnd();
    }

    /**
     * Stops the stat collectors and the stream but does not call onLiveSessionEnd; listeners learn
     * the outcome through onStopLiveRes.
     */
    public final void stopLive() {
        Logger.i("LiveSession", "stopVideoLive:" + session.sessionId);

        if (!DebugFlags.isRelease) {
            ObjectDumper.dump("LiveSession", this);
        }
        LiveStatManager.getInstance().stop(GroupController.getInstance(context).getMediaSdkManager());
        AudienceLiveStatCollector.getInstance().stop(GroupController.getInstance(context).getMediaSdkManager());
        stopLiveOnServer(session.sessionId);
    }

    /**
     * Same as stopLive, plus onLiveSessionEnd(err) after the local end; onQuitChatRoom passes 1
     * and ServerLiveEventListener passes 5.
     */
    public final void stopLiveForError(int err) {
        Logger.e("LiveSession", "stopVideoLiveForError:" + session.sessionId + "=>" + err);

        LiveStatManager.getInstance().stopWithReason(err, GroupController.getInstance(context).getMediaSdkManager());
        AudienceLiveStatCollector.getInstance().stopWithReason(err, GroupController.getInstance(context).getMediaSdkManager());

        stopLiveOnServer(session.sessionId);
        listeners.onLiveSessionEnd(err);
    }

    /**
     * Re-sends the start request for a session this user owns and is already living in; otherwise
     * it does nothing.
     */
    public final void joinCurrentSession(boolean needAuthAndLogin) {
        if (session.isSelfOwned() && session.isLiving()) {
            Logger.i("LiveSession", "joinCurrentSession:" + session.sessionId);

            final long startTime = SystemClock.uptimeMillis();
            final IntResultListener listener = new IntResultListener() {
                @Override
                public void onResult(final int remainingTime) {
                    // The session may have ended or changed before the answer arrives, so both
                    // callbacks check again and drop stale results.
                    if (!session.isSelfOwned() || !session.isLiving()) {
                        Logger.e("LiveSession", "joinCurrentSession succeed res but already end:" + session.sessionId);
                        return;
                    }

                    session.onSessionLogined(remainingTime, startTime);
                }

                @Override
                public void onError(int errCode) {
                    if (!session.isSelfOwned() || !session.isLiving()) {
                        Logger.e("LiveSession", "joinCurrentSession failed res but already end:" + session.sessionId);
                        return;
                    }

                    // 13 is ignored. 2 and 3 end the session with the same code, and any other
                    // code ends it with 4; for example 7 becomes 4.
                    if (errCode != 13) {
                        Logger.e("LiveSession", "joinCurrentSession:" + session.sessionId + ",reason:" + errCode);
                        if (errCode == 2) {
                            stopLiveForError(2);
                        } else if (errCode == 3) {
                            stopLiveForError(3);
                        } else {
                            stopLiveForError(4);
                        }
                    }
                }


                @Override
                public IBinder asBinder() {
                    return null;
                }
            };

            // true routes through the startGameLive client call, false through startVideoLive.
            if (needAuthAndLogin) {
                LiveSessionClient.startGameLive(session.sessionId, listener);
            } else {
                LiveSessionClient.startVideoLive(session.sessionId, listener);
            }
        }
    }

    void handleLiveStateFromServer(final long roomId, boolean isLive, final int liveTyp) {
        Logger.v("TAG", "");
        // Answers for another room, for example a poll reply that arrives after a room switch, are
        // dropped.
        if (session.sessionId != roomId) {
            Logger.e("LiveSession", "handleLiveStateFromSvr invalid state:" + roomId + "," + isLive + "," + liveTyp);
            return;
        }

        // The server's type replaces the local one before any branch, so the restart below and
        // later logic use the server's value.
        session.liveType = liveTyp;

        if (!session.isSelfOwned()) {
            // audience
            if (isLive) {
                // The state check keeps repeated live reports from restarting playback or
                // notifying listeners twice.
                if (session.state != 3) {
                    session.onLiveStarted();
                    listeners.onLiveSessionStarted();

                    if (session.isLiving() && !session.isSelfOwned()) {
                        final MediaSdkManager mgr = GroupController.getInstance(context).getMediaSdkManager();
                        if (mgr != null && !mgr.firstIframeArrived) {
                            // The sequence and int id are captured so RoomStatusCheckTask can
                            // tell, 10 s later, whether the session is still the same one.
                            final int sessionId = session.liveSequence;
                            final int agoraSessionId = session.getSessionIntId();

                            handler.postDelayed(new RoomStatusCheckTask(this, sessionId, agoraSessionId), 10 * 1000);
                        }
                    }
                }
            } else {
                // The state check keeps repeated not-live reports from ending the session and
                // notifying listeners twice.
                if (session.state != 1) {

                    AudienceLiveStatCollector.getInstance().stop(GroupController.getInstance(context).getMediaSdkManager());

                    session.onLiveEnd();
                    listeners.onLiveSessionEnd(0);
                }
            }
        } else {
            // owner
            if (isLive) {
                // The server reports a stream for this owner while the local state is not 3, so
                // the stream is stopped on the server and ended locally.
                if (session.state != 3) {
                    Logger.e("LiveSession", "live state unmatch:" + session.state + ",push:" + isLive);
                    LiveSessionClient.stopVideoLive(roomId, new IntArrayResultListener() {
                        @Override
                        public void onIntArrayResult(int[] idArr) {
                            Logger.i("LiveSession", "stopVideoLive done:" + Arrays.toString(idArr));
                            listeners.onStopLiveRes(0, idArr);
                        }

                        @Override
                        public void onFailure(int reason) {
                            Logger.e("LiveSession", "stopVideoLive failed:" + reason);
                            listeners.onStopLiveRes(reason, null);
                        }


                        @Override
                        public IBinder asBinder() {
                            return null;
                        }
                    });
                    session.onLiveEnd();
                }
            } else {
                // The local state is 3 but the server reports no stream, so the stream is
                // restarted with the same room and uids. That restart re-runs initLiveSession,
                // which sets the state back to 0.
                if (session.state == 3) {
                    Logger.e("LiveSession", "live state unmatch:" + session.state + ",push:" + isLive + ",restart live...");

                    long restartBeginTime = SystemClock.uptimeMillis();
                    // Bit 0x20 selects game live: 48 (0x30) goes to startGameLive, 16 (0x10) goes
                    // to startLive.
                    if ((liveTyp & 0x20) != 0) {
                        startGameLive(session.sessionId, session.ownerUid, session.myUid,
                                new RestartGameLiveCallback(this, restartBeginTime));
                    } else {
                        startLive(session.sessionId, session.ownerUid, session.myUid,
                                new RestartLiveCallback(this, restartBeginTime));
                    }
                }
            }
        }
    }



    public final void onEnterChatRoom(long roomId, int ownerUid, int myUid, boolean isLiving, int liveTyp) {
        Logger.e("LiveSession", "onEnterChatRoom:" + roomId + ",owner uid:" + ownerUid + ",my uid:" + myUid + ",video on:" + isLiving);

        // Init runs first so that handleLiveStateFromServer sees a matching sessionId and does not
        // drop the room's initial live flag.
        initLiveSession(roomId, ownerUid, myUid);

        handleLiveStateFromServer(roomId, isLiving, liveTyp);

        acquireWifiLock();
    }


    public final void onQuitChatRoom() {
        Logger.e("LiveSession", "onQuitChatRoom:" + session.sessionId + ",cur:" + session.state);

        // Must run before resetLiveSession: stopLiveOnServer compares against session.sessionId,
        // and a reset session would no longer be living.
        if (session.isLiving()) {
            this.stopLiveForError(1);
        }

        resetLiveSession();

        releaseWifiLock();
    }


    private void acquireWifiLock() {
        // Drops any lock from an earlier room, so at most one lock is held.
        releaseWifiLock();

        Logger.v("TAG", "");
        try {
            if (wifiLock != null && wifiLock.isHeld()) {
                wifiLock.release();
            }
            // A null context or a failing system service throws here; the exception is logged and
            // no lock is held.
            WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            wifiLock = wm.createWifiLock("yuanyuanlive_wifilock");
            wifiLock.acquire();
        } catch (Exception e) {
            Logger.w("LiveSession", "acquire wifi lock failed", e);
        }
    }

    private void releaseWifiLock() {
        Logger.v("TAG", "");
        if (wifiLock != null && wifiLock.isHeld()) {
            try {
                wifiLock.release();
            } catch (Exception e) {
                Logger.w("LiveSession", "release wifi lock failed", e);
            }
            // Nulled only when the lock was held, so a lock that is not held keeps its reference.
            wifiLock = null;
        }
    }

}
