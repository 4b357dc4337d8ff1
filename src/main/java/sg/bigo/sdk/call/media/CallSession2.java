/*
 * Tracks one call's integer state and drives its lifecycle through start, accept or reject,
 * message timeouts, hang-up and stop. Protocol messages go through a CallSignalHandler, and
 * end-of-call notifications go to the CallManager hub. The constructor builds the signal handler
 * and a QaRetryManager, which starts its retry thread at once; release, called from stopCall and
 * from a reqUri 6344 timeout, stops that thread. While the call is live, aliveChecker reruns on
 * the main handler every 3 seconds and ends the call once lastAliveTime is more than 20000 ms old.
 * stopCall, onStartCallRes and every path that sends a stop hold the signaling handler's monitor
 * while they work.
 */
package sg.bigo.sdk.call.media;

import android.content.Context;
import android.os.SystemClock;

import java.util.Iterator;
import java.util.concurrent.atomic.AtomicInteger;

import sg.bigo.chunk.Logger;
import sg.bigo.sdk.call.CallUtils;
import sg.bigo.sdk.call.channel.CallEventSender;
import sg.bigo.sdk.call.data.CallDirection;
import sg.bigo.sdk.call.data.CallStartAVInfo;
import sg.bigo.sdk.call.data.CallUidUser;
import sg.bigo.sdk.call.proto.CheckConnection;
import sg.bigo.sdk.call.proto.PYYMediaServerInfo;
import sg.bigo.svcapi.AccountInfoProvider;
import sg.bigo.svcapi.ProtocolSender;
import sg.bigo.svcapi.util.MainHandler;

public final class CallSession2 {
    boolean connected;
    final Context context;
    final CallInfo callInfo;
    final CallManager serverHub;
    final CallSignalHandler signaling;
    final QaRetryManager qaManager;
    /**
     * hangUpCall, getTargetUid, getSsrcId and aliveChecker all treat 1 and 10 as ended, and
     * stopCall always leaves the session at 1.
     */
    int state = 1;
    /**
     * reqTs and resTs are only read here, when startAVServer copies them into the CallStartAVInfo
     * it enqueues.
     */
    long reqTs = 0;
    long resTs = 0;
    CallDirection direction = CallDirection.OUTGOING;
    /**
     * Compared with the low 32 bits of SystemClock.elapsedRealtime in doCheckConnectAlive, so it
     * must be stamped from that same clock.
     */
    final AtomicInteger lastAliveTime = new AtomicInteger();
    int netType = 0;
    Runnable aliveChecker = new Runnable() {
        @Override
        public final void run() {
            // Removing the pending post first means a run triggered while another post is queued
            // never leaves two copies scheduled.
            CallSession2.this.stopConnectAliveTimer();
            // States 10, 1 and 6 stop the cycle, because the timer is not re-posted.
            if (CallSession2.this.state == 10 || CallSession2.this.state == 1 || CallSession2.this.state == 6) {
                return;
            }
            CallSession2.this.doCheckConnectAlive();
            // The timer is re-posted even if doCheckConnectAlive just ended the call, for example
            // by setting state 10; the next run then sees that state and returns without rearming.
            CallSession2.this.startConnectAliveTimer();
            // Only the outgoing side pings the peer; the incoming side relies on the timeout check
            // alone.
            if (CallSession2.this.direction == CallDirection.OUTGOING) {
                CallSession2.this.sendCheckUserConnection();
                CallSession2.this.logCallState("sendCheckConnection ");
            }
        }
    };

    /**
     * The signal handler must exist before qaManager, because the QA thread starts inside the
     * QaRetryManager constructor and resends through callSession.signaling.
     */
    public CallSession2(CallManager hub, CallInfo info, Context ctx, AccountInfoProvider informer, ProtocolSender senderTemp, CallEventSender cb) {
        this.serverHub = hub;
        this.callInfo = info;
        this.context = ctx;
        this.netType = senderTemp.getNetType();
        this.signaling = new CallSignalHandler(this, informer, senderTemp, cb, this.serverHub.callConfig);
        this.qaManager = new QaRetryManager(this);
    }

    public final void hangUpCall(int reason, boolean shouldNotifyPeer) {
        // Once the state is 10 or 1, a second hang-up does not notify the hub again.
        if (this.state == 10 || this.state == 1) {
            return;
        }
        this.serverHub.notifyCallEnd(reason, this.callInfo.peerUid, this.callInfo.ssrcId, shouldNotifyPeer);
        this.state = 10;
    }

    public final synchronized void stopCall(int reason, boolean shouldReleaseServer) {
        Logger.v("sdk-call", "stopCall");
        // The timer and QA thread are stopped before the idle check, so even an idle session
        // releases them.
        stopConnectAliveTimer();
        release();
        if (this.state == 1) {
            Logger.i("sdk-call", "stopCall mState == STATE_IDLE return");
            return;
        }
        synchronized (this.signaling) {
            // In state 2 no stop message and no leave-channel request are sent.
            if (this.state != 2) {
                if (this.state != 10 && this.state != 3) {
                    // Reason 5632 maps to hang-up code 256, and any other reason maps to 512.
                    // States 10 and 3 skip the stop message but still leave the channel.
                    int hangupReason = reason != 5632 ? 512 : 256;
                    this.signaling.stopCall(reason, hangupReason);
                }
                CallSignalHandler handler = this.signaling;
                int sid = handler.mCallSession.callInfo.sid;
                // Leaving the channel is only attempted for a real sid; 0 and -1 are treated as no
                // channel.
                if (sid != 0 && sid != -1) {
                    Logger.v("sdk-call", "SendPLeaveChannel sid=" + CallUtils.toUnsigned(sid));
                    int senderNetType = handler.mTransport.getNetType();
                    handler.mRequestSender.leaveChannel(senderNetType, handler.mCallSession.callInfo.sid, new NoopResponseCallback(handler));
                } else {
                    Logger.e("sdk-call", "sendPLeaveChannel return sid == 0 || sid == -1.");
                }
            }
            // The media server is released only from state 4, and only when the caller asks for
            // it.
            if (this.state == 4 && shouldReleaseServer) {
                releaseServer();
            }
            this.state = 1;
        }
        logCallState("stopCall ");
    }

    public final void startAVServer() {
        Logger.v("sdk-call", "startAVServer");
        // The timestamps are read once into locals so that the log and the enqueued info show the
        // same values.
        long mReqTs = this.reqTs;
        long mResTs = this.resTs;
        Logger.v("sdk-call", "startAVServer");
        PYYMediaServerInfo avserverInfo = null;
        // Picks the first media server whose isp equals the transport's; if msInfos is null or
        // nothing matches, only an error is logged.
        if (this.callInfo.msInfos != null) {
            Iterator<PYYMediaServerInfo> it = this.callInfo.msInfos.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                PYYMediaServerInfo avServer = it.next();
                if (avServer.isp == this.serverHub.transport.getIsp()) {
                    avserverInfo = avServer;
                    break;
                }
            }
        }
        if (avserverInfo == null) {
            Logger.e("sdk-call", "startAVServer no res find");
        } else {
            CallStartAVInfo avInfo = new CallStartAVInfo();
            avInfo.sid = this.callInfo.sid;
            avInfo.ssrcId = this.callInfo.ssrcId;
            avInfo.reqTs = mReqTs;
            avInfo.resTs = mResTs;
            avInfo.cookie = this.callInfo.cookie;
            avInfo.mediaFlag = this.callInfo.mediaFlags;
            avInfo.peerUid = this.callInfo.peerUid;
            avInfo.extraInfo = this.callInfo.extraInfo;
            Logger.d("sdk-call", "startAVServer, sid=" + CallUtils.toUnsigned(this.callInfo.sid) + ", ssrcid=" + CallUtils.toUnsigned(this.callInfo.ssrcId) + " mReqTs=" + avInfo.reqTs + ", avInfo.mResTs=" + avInfo.resTs);
            // Hands the start request to the hub as message type 5, keyed by this call's ssrcId.
            this.serverHub.enqueueMessage(5, avInfo.ssrcId, avserverInfo, avInfo);
        }
        logCallState("startAVServer ");
    }

    public final void onStartCallRes(int mySsrcId, boolean call_status_ok, int code) {
        Logger.v("sdk-call", "onStartCallRes");
        stopConnectAliveTimer();
        synchronized (this.signaling) {
            // The handler processes the response before the state changes. Setting 6 on success
            // also keeps aliveChecker from rearming.
            this.signaling.onPStartCallRes(mySsrcId, call_status_ok, code);
            if (!call_status_ok) {
                this.serverHub.notifyCallReject(code, mySsrcId, this.callInfo.ssrcId);
                this.state = 10;
            } else {
                this.state = 6;
                this.serverHub.notifyCallAccept(this.callInfo, mySsrcId);
            }
        }
        logCallState("onStartCallRes ");
    }

    private boolean tryRemoveUser(int reqUri) {
        CallUidUser call;
        // Applies only to request 6088 or an odd retry uri, in state 4 with more than one user.
        // Example: with three users and a timeout on uri 5, the user whose reqUri is 5 is removed,
        // two remain, and the caller sends no stop.
        if ((reqUri == 6088 || QaRetryManager.isRetryReqUri(reqUri)) && this.state == 4 && this.callInfo.uidUsers.size() > 1) {
            Iterator<CallUidUser> it = this.callInfo.uidUsers.iterator();
            while (true) {
                if (!it.hasNext()) {
                    call = null;
                    break;
                }
                call = it.next();
                if (call.reqUri == reqUri) {
                    break;
                }
            }
            if (call != null) {
                this.callInfo.uidUsers.remove(call);
                return true;
            }
            return false;
        }
        return false;
    }

    public final void onCallMsgTimeOut(int reqUri) {
        Logger.i("sdk-call", "OnCallMsgTimeOut reqUri:" + reqUri + ", mTargetUid:" + this.callInfo.peerUid);
        // For 6088, the peer receives stop code 7680 and the local hang-up uses 2560. For uris
        // outside 1, 2, 6088 and 7112, both values are -1.
        int callStopReason = QaRetryManager.getNetTypeUri(reqUri, false);
        int localReason = QaRetryManager.getNetTypeUri(reqUri, true);
        // Request 6344 only stops the QA thread; the call state and peer are left alone.
        if (reqUri == 6344) {
            release();
        } else {
            synchronized (this.signaling) {
                // A stop is sent unless the state is 3, 1 or 10, or unless tryRemoveUser absorbed
                // the timeout by dropping one user.
                if (this.state != 3 && this.state != 1 && this.state != 10 && !tryRemoveUser(reqUri)) {
                    this.signaling.sendStopCallTo(callStopReason, 512, this.callInfo.peerUid);
                }
            }
            // In state 4 with exactly one user left, the media server is released.
            if (this.state == 4 && this.callInfo.uidUsers.size() == 1) {
                releaseServer();
            }
            // In state 7, the timeout is recorded as a missed call and the session goes straight
            // to 1 without a hang-up notification.
            if (this.state == 7) {
                this.serverHub.notifyMissCall(this.callInfo.peerUid, this.callInfo.sid, this.callInfo.dSrcId, this.callInfo.initCallType, this.callInfo.userInfo, this.callInfo.extraInfo);
                this.state = 1;
                this.serverHub.sendCallLogForIncoming(this.callInfo.sid, this.callInfo.peerUid, this.callInfo.dSrcId, 2816);
            } else {
                hangUpCall(localReason, false);
            }
        }
        logCallState("onCallMsgTimeOut ");
    }

    private void releaseServer() {
        CallInfo callData = this.callInfo;
        if (callData != null) {
            this.serverHub.releaseMediaServer();
        }
    }

    public final synchronized void startConnectAliveTimer() {
        Logger.v("sdk-call", "startConnectAliveTimer");
        // Posts the checker once; each run re-posts itself, which makes the 3 s period.
        MainHandler.get().postDelayed(this.aliveChecker, 3000L);
    }

    public final synchronized void stopConnectAliveTimer() {
        Logger.v("sdk-call", "stopConnectAliveTimer");
        MainHandler.get().removeCallbacks(this.aliveChecker);
    }

    static int pickConnectCode(boolean isReceiver) {
        return isReceiver ? 4864 : 9728;
    }

    void doCheckConnectAlive() {
        Logger.v("sdk-call", "doCheckConnectAlive");
        // The clock is truncated to int and subtracted as int, so the difference stays correct
        // across wraparound for gaps under 2^31 ms. Example: a clock of 50000 and a stamp of 25000
        // give 25000, which is over 20000, so the call times out.
        int timeout = (int) SystemClock.elapsedRealtime();
        int now = this.lastAliveTime.get();
        boolean timedOut = timeout - now > 20000;
        if (timedOut) {
            Logger.e("sdk-call", "doCheckConnectAlive timeout");
            // The code for true (4864) becomes the local hang-up reason, and the code for false
            // (9728) is sent to the peer.
            int callStopReason = pickConnectCode(true);
            int localReason = pickConnectCode(false);
            synchronized (this.signaling) {
                this.signaling.sendStopCallTo(localReason, 512, this.callInfo.peerUid);
            }
            // In state 7 the call ends as a missed call and goes idle, and the early return skips
            // hangUpCall.
            if (this.state == 7) {
                this.serverHub.notifyMissCall(this.callInfo.peerUid, this.callInfo.sid, this.callInfo.dSrcId, this.callInfo.initCallType, this.callInfo.userInfo, this.callInfo.extraInfo);
                this.serverHub.notifyCallIdle(this.callInfo.ssrcId, false);
                this.state = 1;
                this.serverHub.sendCallLogForIncoming(this.callInfo.sid, this.callInfo.peerUid, this.callInfo.dSrcId, 4864);
                return;
            }
            hangUpCall(callStopReason, false);
        }
    }

    void sendCheckUserConnection() {
        Logger.v("sdk-call", "sendCheckUserConnection ToUid=" + this.callInfo.peerUid);
        synchronized (this.signaling) {
            CallSignalHandler handler = this.signaling;
            int toUid = this.callInfo.peerUid;
            Logger.v("sdk-call", "sendCheckConnection toUid=" + CallUtils.toUnsigned(toUid));
            CheckConnection req = new CheckConnection();
            req.fromUid = handler.mSelfUser.getUid();
            req.sid = handler.mCallSession.callInfo.sid;
            req.dSrcId = handler.mCallSession.callInfo.dSrcId;
            // Sent to the peer as uri 9416, carrying this user's uid and the call's sid and
            // dSrcId.
            handler.dispatchToPeer(9416, req, toUid);
        }
    }

    public final void onInvalidChannelRes() {
        Logger.v("sdk-call", "onInvaildPRequestChannel2Res ToUid=" + this.callInfo.peerUid);
        synchronized (this.signaling) {
            // Sends stop code 12032 to the peer but leaves the state unchanged.
            this.signaling.sendStopCallTo(12032, 512, this.callInfo.peerUid);
        }
        logCallState("onInvaildPRequestChannel2Res ");
    }

    public final void release() {
        Logger.d("sdk-call", "release");
        this.qaManager.stopQAThread();
    }

    public final int getTargetUid() {
        CallInfo callInfo;
        // Returns 0 once the call has ended (state 10 or 1), so callers cannot read a stale peer.
        if (this.state == 10 || this.state == 1 || (callInfo = this.callInfo) == null) {
            return 0;
        }
        return callInfo.peerUid;
    }

    public final int getSsrcId() {
        CallInfo callInfo;
        if (this.state == 10 || this.state == 1 || (callInfo = this.callInfo) == null) {
            return 0;
        }
        return callInfo.ssrcId;
    }

    public final void logCallState(String tag) {
        // The ssrcId is masked to 32 bits so that it logs as unsigned, matching how sid is
        // printed.
        Logger.i("lorlator-callstate", tag + "mState=" + this.state + " mSid=" + CallUtils.toUnsigned(this.callInfo.sid) + " mSSrcId=" + (4294967295L & this.callInfo.ssrcId));
    }
}
