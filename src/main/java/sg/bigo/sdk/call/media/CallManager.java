/*
 * Keeps at most one active call in session and passes call events to a remote UI listener through
 * a queue that the UI must acknowledge. Events from the call code, such as accept, reject, end,
 * idle and alerting, become QueuedMessage entries. Only the head entry is offered to callListener,
 * and only after onUIStarted; ackCallMsg with the head's id removes it and offers the next.
 * UI-side methods such as startCall, answerCall, stopCall and exChangeInfo first check the
 * session's state and ssrc, then work through the session's signaling under its lock. A 15-second
 * timer stops a call whose UI falls silent, and statistics are sent on a background handler.
 */
package sg.bigo.sdk.call.media;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.RemoteException;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.lorlator.mobile.mediasdk.MediaApi;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;

import sg.bigo.chunk.Logger;
import sg.bigo.sdk.call.CallUtils;
import sg.bigo.sdk.call.ICallProcessor;
import sg.bigo.sdk.call.channel.CallEventSender;
import sg.bigo.sdk.call.data.CallAcceptInfo;
import sg.bigo.sdk.call.data.CallAlertingInfo;
import sg.bigo.sdk.call.data.CallDirection;
import sg.bigo.sdk.call.data.CallEndInfo;
import sg.bigo.sdk.call.data.CallExChangeInfo;
import sg.bigo.sdk.call.data.CallParams;
import sg.bigo.sdk.call.data.CallRejectInfo;
import sg.bigo.sdk.call.data.CallStartAVInfo;
import sg.bigo.sdk.call.data.CallStartUIInfo;
import sg.bigo.sdk.call.data.CallType;
import sg.bigo.sdk.call.data.CallUidUser;
import sg.bigo.sdk.call.data.LinkInfo;
import sg.bigo.sdk.call.data.MssdkCallConfigsInfo;
import sg.bigo.sdk.call.proto.CallExtraKeys;
import sg.bigo.sdk.call.proto.ExChangeInfo;
import sg.bigo.sdk.call.proto.PYYMediaServerInfo;
import sg.bigo.sdk.call.proto.StartCallRes;
import sg.bigo.sdk.call.stat.CallStatReport;
import sg.bigo.sdk.call.stat.IPCallDotStat;
import sg.bigo.sdk.call.stat.IPCallStat;
import sg.bigo.svcapi.AccountInfoProvider;
import sg.bigo.svcapi.ProtoVersion;
import sg.bigo.svcapi.ProtocolSender;
import sg.bigo.svcapi.network.ConnectionInfo;
import sg.bigo.svcapi.proto.ProtoSender;
import sg.bigo.svcapi.util.FileUtils;
import sg.bigo.svcapi.util.MainHandler;

/**
 * 负责单例 CallSession2，并将通话消息排队传递给 UI
 */
public final class CallManager extends MediaManager.Stub {

    /**
     * Receives a single string result; it is the callback type taken by onCallLog and
     * fetchUserInfo.
     */
    public interface StringCallback {
        void onResult(String s);
    }

    /**
     * One entry of the UI queue. messageId picks the listener method in notifyUI, and arg1 is the
     * call's ssrc, or the call id for id 10. For most ids payload holds the info object. For id 5,
     * extra holds the CallStartAVInfo and payload holds the server info. For id 9, extra is an
     * Integer. For id 7, payload is the ssrc and extra the report flag. For id 10, payload is the
     * command and extra the wall-clock ms.
     */
    public static final class QueuedMessage {
        Object extra;
        Object payload;
        int arg1;
        int messageId;
    }

    // holds the call config params
    public static final class CallConfigHolder {

        /**
         * Mutable and written in place by the setters below and by CallManager's constructor,
         * setResolution and setNetworkType; nothing in this class copies it.
         */
        public CallExtraKeys params;
        private final Context context;

        public CallConfigHolder(Context context) {
            params = new CallExtraKeys();
            // Stores the application context rather than the one passed in, so holding this object
            // does not keep a shorter-lived context alive.
            this.context = context.getApplicationContext();
        }

        public final void setMode(int mode) {
            // The mode is stored in params.ssrcId; no separate mode field is written.
            params.ssrcId = mode;
        }

        public final void setFlags(int flags) {
            params.flags = flags;
        }

        /**
         * Re-reads the network type so each new call starts from current values. localNetType is
         * cut to a byte, and netVersion combines the flag derived from it with the media SDK
         * version code. startCall runs this before it builds a session.
         */
        public final void fillNetworkInfo() {
            params.localNetType = (byte) FileUtils.getNetworkType(context);
            int netFlag = ProtoVersion.fromNetType(params.localNetType);
            params.netVersion = ProtoVersion.combine(netFlag, MediaApi.getSdkVersionCode());
        }
    }

    /**
     * Callbacks to the owner of the session. In this class, only onCallEvent is invoked, and only
     * from sendMissCallMessage.
     */
    public interface CallManagerListener {

        int getSessionId();

        boolean isReady();

        void onCallEvent(int uid, int peerUid, int ssrcId, int initCallType);

        void onCallLog(int type, StringCallback callback);

        /** Whether incoming calls are refused now (each one is answered busy). */
        boolean isIncomingCallForbidden();

        /** Looks up the caller's phone number; the callback hears it, or "" when none is known. */
        void fetchUserInfo(int uid, StringCallback callback);

        /** The link's round-trip time in ms, told to the caller in the Alerting. */
        short getRtt();
    }

    /**
     * Public and may be null; sendMissCallMessage checks it before each use.
     */
    public CallManagerListener sessionListener;

    /**
     * The UI delivery queue. The head is the message currently offered to the UI, and it stays
     * there until ackCallMsg confirms its id. Every access locks the list itself. notifyUI also
     * locks this manager, and onUIStarted calls notifyUI while it holds the list lock.
     */
    private final LinkedList<QueuedMessage> messageQueue = new LinkedList<>();

    final CallMessageHandler sessionHelper;
    /**
     * Source of new call ids; allocateSrcId falls back to 0 when its remote call fails.
     */
    ICallProcessor callHelper;
    final CallEventSender eventSender;

    final Context context;
    final ProtocolSender sender;
    final AccountInfoProvider transport;
    /**
     * May be null. sendStat then skips every network send, but it still clears or saves the unsent
     * stat.
     */
    ProtoSender statSender;

    /**
     * Remote UI listener, set by setCallListener and null until then. Each call on it can throw
     * RemoteException, which is logged and swallowed. While it is null, notifyUI leaves messages
     * queued.
     */
    CallListener callListener;

    // messages are delivered to the UI only after it has started
    boolean uiStarted;

    /**
     * The one active call, or null. getState reports 1 when it is null, and the methods below
     * treat state 1 the same as no call.
     */
    CallSession2 session;
    /**
     * The session most recently ended through stopCall. The UI timeout and the state-7 replacement
     * in startCall clear session without setting this field.
     */
    CallSession2 lastSession;

    final CallConfigHolder callConfig;

    public CallManager(
            Context context,
            AccountInfoProvider transport,
            ProtocolSender sender,
            CallEventSender eventSender,
            ICallProcessor callHelper,
            ProtoSender statSender) {

        uiStarted = false;

        this.context = context;
        this.transport = transport;
        this.sender = sender;
        this.eventSender = eventSender;
        this.callHelper = callHelper;
        this.statSender = statSender;

        sessionHelper = new CallMessageHandler(this.context, this.transport, this.sender, this.eventSender, this);

        callConfig = new CallConfigHolder(this.context);
        callConfig.params.platform = 2;
        // Computes the same net version as fillNetworkInfo, but localNetType stays unset until the
        // first startCall calls fillNetworkInfo.
        int netFlag = ProtoVersion.fromNetType(FileUtils.getNetworkType(this.context));
        callConfig.params.netVersion = ProtoVersion.combine(netFlag, MediaApi.getSdkVersionCode());
        callConfig.params.protoVersion = ProtoVersion.current();
        // Restores a resolution saved by an earlier setResolution. A missing key reads as 0, so a
        // zero width or height leaves params at their defaults.
        SharedPreferences sp = this.context.getSharedPreferences("phone_resolution", Context.MODE_PRIVATE);
        int width = sp.getInt("phone_resolution_width", 0);
        int height = sp.getInt("phone_resolution_height", 0);
        if (width != 0 && height != 0) {
            // setResolution also writes the same values back to the preferences.
            setResolution(width, height);
        }
    }

    /**
     * Reports the current call to sessionListener with our uid and the session's peer, ssrc and
     * initial call type. It does nothing unless both a session and a listener exist.
     */
    public final void sendMissCallMessage() {
        Logger.v("sdk-call", "sendMissCallMessage.");
        if (this.session != null) {
            if (this.sessionListener != null) {
                this.sessionListener.onCallEvent(
                        this.transport.getUid(),
                        this.session.callInfo.peerUid,
                        this.session.callInfo.ssrcId,
                        this.session.callInfo.initCallType);
            }
        }
    }

    // stops the current session when the UI has not pinged in time
    Runnable uiAliveTimeout = new Runnable() {
        @Override
        public final void run() {
            // Runs on the main handler 15 s after the last arming. If session was cleared in the
            // meantime, there is nothing to stop.
            if (CallManager.this.session == null) {
                return;
            }
            Logger.d("sdk-call", "onUIAliveTimeout");
            CallSession2 session = CallManager.this.session;
            // A session in state 1 counts as no call and is left alone. Otherwise the call stops
            // with keepChan true, notifyCallIdle empties the queue and queues an idle message with
            // reporting on, and session is cleared.
            if (session != null && session.state != 1) {
                Logger.d("sdk-call", "onUIAliveTimeout stop current session");
                CallManager.this.session.stopCall(9984, true);
                // notifyCallIdle must read the session's ssrc here, before the next line sets
                // session to null.
                CallManager.this.notifyCallIdle(CallManager.this.session.callInfo.ssrcId, true);
                CallManager.this.session = null;
            }

        }
    };

    /**
     * Cancel and post share the single uiAliveTimeout Runnable, and every caller cancels before it
     * posts, so at most one timeout is pending.
     */
    private void cancelUiAliveTimeout() {
        MainHandler.get().removeCallbacks(uiAliveTimeout);
    }

    private void postUiAliveTimeout(int delay) {
        MainHandler.get().postDelayed(uiAliveTimeout, delay);
    }

    /**
     * Appends a message and offers it to the UI at once only when it is now the sole entry. Later
     * entries wait, and ackCallMsg offers each one in turn after the head is acknowledged.
     * Example: if an accept and then an end are queued back to back, the accept goes out at once
     * and the end only after ackCallMsg(3).
     */
    final void enqueueMessage(int messageId, int arg1, Object payload, Object extra) {
        QueuedMessage qm = null;
        boolean shouldNotify = false;
        synchronized (this.messageQueue) {
            QueuedMessage qmItem = new QueuedMessage();
            qmItem.messageId = messageId;
            qmItem.arg1 = arg1;
            qmItem.payload = payload;
            qmItem.extra = extra;
            this.messageQueue.add(qmItem);
            // A size of 1 means the queue was empty, so no message is in flight and this one must
            // be sent now. Otherwise, the ack of the current head leads to it.
            if (this.messageQueue.size() == 1) {
                shouldNotify = true;
            } else {
                shouldNotify = false;
            }
            qm = qmItem;
        }
        // notifyUI runs outside the list lock. If it skips the message because there is no
        // listener or the UI has not started, the entry stays queued, and onUIStarted or
        // setCallListener offers it again.
        if (shouldNotify) {
            notifyUI(qm);
        }
    }

    /**
     * Returns the id from callHelper, or 0 when the remote call throws.
     */
    public final int allocateSrcId() {
        int ssrcid = 0;
        try {
            ssrcid = this.callHelper.getCallId();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ssrcid;
    }

    /**
     * Passes a missed call straight to the listener without using the message queue, with connSeq
     * stored as dSrcId. With no listener, or when the call throws, the event is only logged and
     * nothing else is done.
     */
    public final void notifyMissCall(int fromUid, int sid, int connSeq, int callType, byte[] reversed, byte[] debug) {
        CallStartUIInfo csui = new CallStartUIInfo();
        csui.fromUid = fromUid;
        csui.sid = sid;
        csui.callType = callType;
        csui.dSrcId = connSeq;
        csui.reserved = reversed;
        csui.debug = debug;
        if (this.callListener != null) {
            try {
                Logger.w("sdk-call", "notifyMissCall.");
                this.callListener.onMissCall(csui);
            } catch (RemoteException e) {
                Logger.w("sdk-call", "dead call listener, try broadcast instead.", e);
            }
        }
    }

    /**
     * Builds the statistics for an incoming call and sends them at once as type 2. The report
     * marks us as not the caller, sets the total call time to 0, and marks it as coming from the
     * background process.
     */
    public final void sendCallLogForIncoming(int sid, int peerUid, int connSeq, int stopReason) {
        IPCallStat pCallLog = new IPCallStat();
        pCallLog.appId = this.transport.getAppId();
        pCallLog.locNetType = (short) FileUtils.getNetworkType(this.context);
        pCallLog.clientVersionCode = FileUtils.getVersionCode(this.context);
        pCallLog.stopReason = stopReason;
        pCallLog.uid = this.transport.getUid();
        pCallLog.peerUid = peerUid;
        pCallLog.isCaller = false;
        pCallLog.isDebug = CallUtils.enabled;
        pCallLog.isBackGroundProcReport = true;
        pCallLog.sid = sid;
        pCallLog.callAllTs = 0;
        pCallLog.clientChannel = CallUtils.getChannel(this.context);
        pCallLog.model = Build.MODEL;
        // The sequence id is wall-clock seconds cut to int, and the dot stat uses the next value.
        // Example: 5,000,123 ms gives 5000, so the dot stat's seq is 5001.
        pCallLog.sequenceId = (int) (System.currentTimeMillis() / 1000L);
        Logger.i("sdk-call", "sendCallLogForIncoming:" + pCallLog.toString());
        IPCallDotStat pCallLog2 = new IPCallDotStat();
        pCallLog2.uid = pCallLog.uid;
        pCallLog2.peerUid = pCallLog.peerUid;
        pCallLog2.appId = pCallLog.appId;
        pCallLog2.protocolVersion = 1;
        pCallLog2.seq = pCallLog.sequenceId + 1;
        // The session key is the unsigned pair of the peer's uid and connSeq, built by the same
        // helper notifyCallArrived uses for its broadcast.
        pCallLog2.sessionId = CallUtils.unsignedPair(peerUid, connSeq);
        pCallLog2.callFlag |= 1;
        pCallLog2.callFlag |= 0;
        sendStat(2, pCallLog, pCallLog2);
    }

    /**
     * Announces an incoming call directly, without using the queue. The listener is tried first. A
     * broadcast goes out only if the listener is missing or throws, and only when
     * setBgIncomingCallBoardCast has saved an action.
     */
    public final void notifyCallArrived(int src, CallInfo callInfo) {
        Logger.i(
                "sdk-call",
                "CALL_ARRIVED mSid="
                        + CallUtils.toUnsigned(callInfo.sid)
                        + " mFromUid="
                        + src
                        + " mSSrcId="
                        + CallUtils.toUnsigned(callInfo.ssrcId)
                        + " mDSrcId="
                        + CallUtils.toUnsigned(callInfo.dSrcId)
                );
        int sid = callInfo.sid;
        int callType = callInfo.callType;
        int initCallType = callInfo.initCallType;
        int callSrcTypeFlag = callInfo.srcTypeFlag;
        int callFeedType = callInfo.feedType;
        int networkType = callInfo.networkType;
        int ssrcid = callInfo.ssrcId;
        int dSrcId = callInfo.dSrcId;
        int p2pCallDest = callInfo.p2pCallDest;
        Logger.v("sdk-call", "showIncomingCall calltype"
                + "(" + callType + ")"
                + " initCallType(" + callInfo.initCallType + ")");
        boolean notified = false;
        CallStartUIInfo startUIInfo = new CallStartUIInfo();
        startUIInfo.fromUid = src;
        startUIInfo.sid = sid;
        startUIInfo.callType = callType;
        startUIInfo.initCallType = initCallType;
        startUIInfo.srcTypeFlag = callSrcTypeFlag;
        startUIInfo.feedType = callFeedType;
        startUIInfo.p2pCallDest = p2pCallDest;
        startUIInfo.ssrcId = ssrcid;
        startUIInfo.dSrcId = dSrcId;
        startUIInfo.networkType = networkType;
        if (this.callListener != null) {
            try {
                Logger.w("sdk-call", "showIncomingCall before onCallIncoming.");
                this.callListener.onCallIncoming(startUIInfo);
                notified = true;
            } catch (RemoteException e) {
                Logger.w("sdk-call", "dead call listener, try broadcast instead.", e);
            }
        }
        String boardcast = null;
        if (!notified) {
            boardcast = CallUtils.getIncomingBroadcast(this.context);
            if (!TextUtils.isEmpty(boardcast)) {
                // The broadcast carries the unsigned uid/dSrcId pair as strSessionId and the ssrc
                // as call_id. setPackage limits delivery to this app's own package.
                String sessionId = CallUtils.unsignedPair(src, dSrcId);
                Intent intent = new Intent(boardcast);
                intent.putExtra("strSessionId", sessionId);
                intent.putExtra("call_id", ssrcid);
                intent.setPackage(this.context.getPackageName());
                Logger.i("sdk-call",
                        "sending incoming call broadcast to package:" + this.context.getPackageName() + ", action:" + boardcast);
                this.context.sendBroadcast(intent);
            }
        }

        // The UI then has 15 s to start or ping before uiAliveTimeout stops the call. The timer is
        // armed whether or not anyone was told.
        this.cancelUiAliveTimeout();
        postUiAliveTimeout(15000);
    }

    /**
     * Queues a reject as message 4 with the ssrc as arg1; the timestamp is elapsed real time, not
     * wall clock. The log shows the reason shifted right by 8, so a reason of 4608 prints as 18.
     */
    public final void notifyCallReject(int mReason, int mFromUid, int ssrcid) {
        CallRejectInfo crInfo = new CallRejectInfo();
        crInfo.reason = mReason;
        crInfo.fromUid = mFromUid;
        crInfo.ssrcId = ssrcid;
        crInfo.timestamp = SystemClock.elapsedRealtime();
        Logger.i(
                "sdk-call", "CALL_REJECT mReason=" + (crInfo.reason >> 8) + " mFromUid="
                        + crInfo.fromUid + " mSSrcId=" + CallUtils.toUnsigned(ssrcid));
        enqueueMessage(4, crInfo.ssrcId, crInfo, null);
    }

    /**
     * Queues an accept as message 3, copying the feed type, source flags, network type and accept
     * type from the call info; the timestamp is elapsed real time.
     */
    public final void notifyCallAccept(CallInfo callInfo, int mFromUid) {
        CallAcceptInfo caInfo = new CallAcceptInfo();
        caInfo.feedType = callInfo.feedType;
        caInfo.srcTypeFlag = callInfo.srcTypeFlag;
        caInfo.fromUid = mFromUid;
        caInfo.ssrcId = callInfo.ssrcId;
        caInfo.timestamp = SystemClock.elapsedRealtime();
        caInfo.networkType = callInfo.networkType;
        caInfo.acceptType = callInfo.acceptType;
        Logger.i(
                "sdk-call",
                "CALL_ACCEPT mFromUid="
                        + caInfo.fromUid
                        + " mSSrcId="
                        + CallUtils.toUnsigned(callInfo.ssrcId)
                        + " mNetworkType="
                        + callInfo.networkType
                        + " mCallAcceptType="
                        + callInfo.acceptType
                );
        enqueueMessage(3, caInfo.ssrcId, caInfo, null);
    }

    /**
     * Queues a call end as message 6. The reason is logged twice, once to the SDK logger and once
     * to android.util.Log, each time shifted right by 8.
     */
    public final void notifyCallEnd(
            int mReason,
            int mFromUid,
            int ssrcid,
            boolean mRecvPStopCall) {
        CallEndInfo ceInfo = new CallEndInfo();
        ceInfo.reasonCode = mReason;
        ceInfo.fromUid = mFromUid;
        ceInfo.ssrcId = ssrcid;
        ceInfo.timestampMs = SystemClock.elapsedRealtime();
        ceInfo.recvPStopCall = mRecvPStopCall;
        Logger.i(
                "sdk-call",
                "CALL_END mReason=" + (ceInfo.reasonCode >> 8) + " mFromUid=" + ceInfo.fromUid + " mSSrcId="
                        + ssrcid + " mRecvPStopCall=" + ceInfo.recvPStopCall);
        Log.i(
                "sdk-call",
                "call end reason=" + (ceInfo.reasonCode >> 8) + ", from=" + CallUtils.toUnsigned(
                        ceInfo.fromUid
                )
        );
        enqueueMessage(6, ceInfo.ssrcId, ceInfo, null);
    }

    /**
     * Drops all pending UI messages, then queues only the idle message. Because the queue is now
     * empty, the idle message is offered at once while uiStarted still holds its old value.
     * uiStarted is cleared only afterwards, so a UI that has started still receives it, and later
     * messages wait for the next onUIStarted.
     */
    public final void notifyCallIdle(int sessionId, boolean recordReport) {
        synchronized (this.messageQueue) {
            this.messageQueue.clear();
        }
        Logger.v("sdk-call", "notifyCallIdle");
        enqueueMessage(
                7,
                sessionId,
                Integer.valueOf(sessionId),
                Boolean.valueOf(recordReport));
        uiStarted = false;
    }

    /**
     * Fills info from the current session for a UI that is picking up an incoming call. Returns
     * false for state 1, which is also what getState reports without a session, for state 10, and
     * when inSessionId is not the session's ssrc.
     */
    @Override
    public final boolean getIncomingCall(CallStartUIInfo info, int inSessionId) {
        int callState = getState();
        if (callState == 10 || callState == 1) {
            Logger.e("sdk-call", "getIncomingCall return false callstate = " + callState);
            return false;
        }
        if (inSessionId != this.session.callInfo.ssrcId) {
            Logger.e(
                    "sdk-call",
                    "getIncomingCall return false cur ssrcid = "
                            + this.session.callInfo.ssrcId
                            + ", in ssrcid = "
                            + inSessionId);
            return false;
        }
        info.fromUid = this.session.callInfo.peerUid;
        info.callFlags = this.session.callInfo.callFlags;
        info.sid = this.session.callInfo.sid;
        info.callType = this.session.callInfo.callType;
        info.initCallType = this.session.callInfo.initCallType;
        info.srcTypeFlag = this.session.callInfo.srcTypeFlag;
        info.feedType = this.session.callInfo.feedType;
        info.p2pCallDest = this.session.callInfo.p2pCallDest;
        info.ssrcId = this.session.callInfo.ssrcId;
        info.dSrcId = this.session.callInfo.dSrcId;
        info.networkType = this.session.callInfo.networkType;
        info.reserved = this.session.callInfo.extra;
        info.debug = this.session.callInfo.debug;
        return true;
    }

    /**
     * True for any state except 1. getState gives 1 when there is no session, so true also means
     * session is set.
     */
    public final boolean isExistCall() {
        int state = getState();
        if (state != 1) {
            Logger.i("sdk-call", "isExistCall mCallSession state=" + state);
            return true;
        }
        return false;
    }

    /**
     * Queues message 10 with the call id as arg1, the command as payload and the wall-clock ms as
     * extra; notifyUI passes all three to onAlertingCmd.
     */
    public final void notifyCallAlerting(int callId, int cmd) {
        enqueueMessage(
                10,
                callId,
                Integer.valueOf(cmd),
                Long.valueOf(System.currentTimeMillis()));
    }

    @Override
    public final void hangupExistedCall() {
        if (isExistCall()) {
            Logger.v("sdk-call", "hangupExistedCall.");
            // The ssrc is read before stopCall clears session; the call is then stopped with
            // keepChan false.
            int ssrcId = this.session.callInfo.ssrcId;
            Logger.i(
                    "sdk-call", "CALL_ACCOUNT_CHANGE mSSrcId=" + ssrcId);
            enqueueMessage(11, ssrcId, null, null);
            stopCall(5632, ssrcId, false);
        }
    }

    /**
     * Hands one message to the listener method chosen by its id, without removing it; only
     * ackCallMsg removes entries. With no listener, or before onUIStarted, it returns and the
     * message stays queued. An id with no branch here reaches no method. A RemoteException is
     * logged, and the entry remains the head.
     */
    private synchronized void notifyUI(QueuedMessage msg) {
        if (this.callListener == null) {
            Logger.e("sdk-call", "notifyUI but mCallListener = null");
            return;
        }
        if (!uiStarted) {
            Logger.e("sdk-call", "notifyUI but mUIStarted == false");
            return;
        }
        try {
            // ssrcId is used only for the log below; ids 9, 10 and 13 leave it at -1.
            int ssrcId = -1;
            Logger.v(
                    "sdk-call", "notifyUI msg.mMessageId = " + msg.messageId);
            if (msg.messageId == 2) {
                ssrcId = ((CallAlertingInfo) msg.payload).ssrcId;
                this.callListener.onCallAlerting((CallAlertingInfo) msg.payload);
            } else if (msg.messageId == 3) {
                ssrcId = ((CallAcceptInfo) msg.payload).ssrcId;
                this.callListener.onCallAccept((CallAcceptInfo) msg.payload);
            } else if (msg.messageId == 4) {
                ssrcId = ((CallRejectInfo) msg.payload).ssrcId;
                this.callListener.onCallReject((CallRejectInfo) msg.payload);
            } else if (msg.messageId == 5) {
                // For id 5, the start-AV info is in extra and the media server info in payload,
                // the reverse of the other ids.
                ssrcId = ((CallStartAVInfo) msg.extra).ssrcId;
                this.callListener.onStartAV((CallStartAVInfo) msg.extra, (PYYMediaServerInfo) msg.payload);
            } else if (msg.messageId == 6) {
                ssrcId = ((CallEndInfo) msg.payload).ssrcId;
                this.callListener.onCallEnd((CallEndInfo) msg.payload);
            } else if (msg.messageId == 7) {
                ssrcId = ((Integer) msg.payload);
                this.callListener.onCallIdle(
                        ((Integer) msg.payload),
                        ((Boolean) msg.extra).booleanValue());
            } else if (msg.messageId == 8) {
                ssrcId = ((CallExChangeInfo) msg.payload).ssrcId;
                this.callListener.onExChangeInfo((CallExChangeInfo) msg.payload);
            } else if (msg.messageId == 9) {
                this.callListener.onMsListRes((Integer) msg.extra, (PYYMediaServerInfo) msg.payload);
            } else if (msg.messageId == 10) {
                this.callListener.onAlertingCmd(msg.arg1, (Integer) msg.payload, (Long) msg.extra);
            } else if (msg.messageId == 13) {
                this.callListener.onMssdkCallConfigs((MssdkCallConfigsInfo) msg.payload);
            }
            Logger.d(
                    "sdk-call",
                    "notifyUI, mMessageId="
                            + msg.messageId
                            + ", ssrcid="
                            + ssrcId
            );
        } catch (RemoteException e) {
            Logger.w("sdk-call", "notifyUI failed", e);
        }
    }

    public final int getState() {
        // Reading session once means the null check and the state read see the same object. No
        // session maps to state 1.
        CallSession2 current = this.session;
        if (current == null) {
            return 1;
        }
        return current.state;
    }

    @Override
    public final int startCall(
            int sid,
            String localStream,
            String remoteStream,
            int callType,
            int grp_id,
            byte[] extra,
            byte[] debug,
            CallParams callParams) {

        // A session left in state 7 is stopped with keepChan true and dropped first, so the new
        // call can proceed. It is not kept as lastSession.
        CallSession2 current = this.session;
        if (current != null && current.state == 7) {
            this.session.stopCall(6912, true);
            this.session = null;
        }
        // A new session is built only when there is no session or the current one is in state 10
        // or 1. Any other state returns 1. On success, the sid passed in is returned as the call's
        // ssrc.
        if ((this.session == null
                || this.session.state == 10
                || this.session.state == 1)) {
            Logger.d("sdk-call",
                    "startCall ssrcid=" + CallUtils.toUnsigned(sid));
            this.callConfig.fillNetworkInfo();
            CallInfo callInfo = new CallInfo(this.transport.getUid());
            callInfo.callType = callType;
            callInfo.initCallType = grp_id;
            callInfo.selfUid = this.transport.getUid();
            callInfo.ssrcId = sid;
            callInfo.localStream = localStream;
            callInfo.remoteStream = remoteStream;
            callInfo.extra = extra;
            callInfo.debug = debug;
            // callMode 2 takes the peer from participants instead of uidUsers. It also marks the
            // session as connected, which makes the channel request below use netChan 2 instead of
            // 1.
            boolean isIp2pstnCall = callParams.callMode == 2 ? true : false;
            if (isIp2pstnCall) {
                if (callParams.participants != null && callParams.participants.size() > 0) {
                    int remoteUid = 0;
                    // The loop keeps the last participant whose uid is not ours, so participants
                    // [self, 100, 200] give remoteUid 200. If every participant is us, remoteUid
                    // stays 0 and no user is added.
                    for (int i = 0; i < callParams.participants.size(); i++) {
                        if (callParams.participants.get(i).uid != this.transport.getUid()) {
                            remoteUid = callParams.participants.get(i).uid;
                            Logger.i("sdk-call",
                                    "startCall isIp2PstanCall remoteUid("
                                    + CallUtils.toUnsigned(remoteUid)
                                    + ")");
                        }
                    }
                    if (remoteUid != 0) {
                        CallUidUser uidUser = new CallUidUser();
                        uidUser.uid = remoteUid;
                        uidUser.uidType = 0;
                        uidUser.stream = callInfo.remoteStream;
                        callInfo.uidUsers.add(uidUser);
                    }
                }
            } else {
                // Each user is copied with its uid and type, but the stream comes from
                // callParams.remoteStream, not from the remoteStream argument.
                Iterator<CallUidUser> iterator = callParams.uidUsers.iterator();
                while (iterator.hasNext()) {
                    CallUidUser uidUser = iterator.next();
                    CallUidUser newUser = new CallUidUser();
                    newUser.uid = uidUser.uid;
                    newUser.uidType = uidUser.uidType;
                    newUser.stream = callParams.remoteStream;
                    callInfo.uidUsers.add(newUser);
                }
            }
            // peerUid is the first user's uid. With an empty list, it keeps whatever the CallInfo
            // constructor set.
            if (callInfo.uidUsers.size() > 0) {
                callInfo.peerUid = callInfo.uidUsers.get(0).uid;
            }
            callInfo.sid = callParams.sid;
            callInfo.participants = callParams.participants;
            // The UI has 15 s to start or ping before this new call is stopped.
            cancelUiAliveTimeout();
            postUiAliveTimeout(15000);
            this.session = new CallSession2(this, callInfo, this.context, this.transport, this.sender, this.eventSender);
            CallSession2 session = this.session;
            session.connected = isIp2pstnCall;
            Logger.v("sdk-call", "startCall");
            // Under the signaling lock, the session asks for a channel when isNeedRequestChannel
            // says so, enters state 3 and records the request time in reqTs. Otherwise, it goes
            // straight to state 4.
            synchronized (session.signaling) {
                if (session.signaling.isNeedRequestChannel(session.callInfo.sid,
                        session.callInfo.msInfos)) {
                    session.state = 3;
                    CallSignalHandler signaling = session.signaling;
                    CallInfo callInfo1 = session.callInfo;
                    int seqId = signaling.mTransport.nextSeqId();
                    int netChan = signaling.mCallSession.connected ? 2
                            : 1;
                    CallType type;
                    // callType 0 maps to AUDIO_ONLY, and any other value maps to AUDIO_VIDEO.
                    if (signaling.mCallSession.callInfo.callType == 0) {
                        type = CallType.AUDIO_ONLY;
                    } else {
                        type = CallType.AUDIO_VIDEO;
                    }
                    // A fresh CallParams is built from the session's call info, so the callParams
                    // object passed by the caller is not sent on.
                    CallParams callParams1 = new CallParams();
                    callParams1.selfUid = signaling.mSelfUser.getUid();
                    callParams1.peerUid = callInfo1.peerUid;
                    callParams1.localStream = callInfo1.localStream;
                    callParams1.remoteStream = callInfo1.remoteStream;
                    callParams1.uidUsers.addAll(callInfo1.uidUsers);
                    signaling.mRequestSender.requestChannel(seqId, netChan, type, callParams1, new RequestChannelCallback(signaling, seqId));
                    session.reqTs = SystemClock.elapsedRealtime();
                } else {
                    session.state = 4;
                }
            }
            this.session.direction = CallDirection.OUTGOING;
            this.session.logCallState("startCall ");
            // Messages queued for this call wait until the UI calls onUIStarted.
            this.uiStarted = false;
            return callInfo.ssrcId;
        }
        Logger.e("sdk-call",
                "createCall return for state not Idle State="
                        + getState());
        return 1;
    }

    /**
     * Builds a call info with a newly allocated ssrc, which is 0 if allocation failed, and the
     * given peer. It then drives a throwaway CallSession2 through onInvalidChannelRes. That
     * session is never stored in session, so getState and the UI methods do not see it.
     */
    public final void startOutgoingCallAsync(int sid, int originSrcId) {
        CallInfo callInfo = new CallInfo(this.transport.getUid());
        callInfo.sid = sid;
        callInfo.selfUid = this.transport.getUid();
        callInfo.peerUid = originSrcId;
        callInfo.ssrcId = allocateSrcId();
        new CallSession2(this, callInfo, this.context, this.transport, this.sender, this.eventSender).onInvalidChannelRes();
    }

    @Override
    public final int answerCall(boolean accept, int sid, int callType) {
        Logger.d(
                "sdk-call",
                "answerCall ssrcid="
                        + CallUtils.toUnsigned(sid)
                        + ", accept="
                        + accept
                        + ", type="
                        + callType
        );

        // Only an existing call in state 8 or 9 with a matching ssrc can be answered; otherwise 1
        // is returned and nothing is sent. onUIStarted moves state 8 to 9, so answers both before
        // and after the UI starts are allowed.
        if (this.session == null
                || !(this.session.state == 9 || this.session.state == 8)
                || this.session.callInfo.ssrcId != sid) {
            return 1;
        }

        Logger.d("sdk-call", "answerCall mSSrcId==ssrcid");
        CallSession2 session = this.session;
        Logger.v("sdk-call", "answerCall");
        session.stopConnectAliveTimer();
        synchronized (session.signaling) {
            CallSignalHandler signaling = session.signaling;
            Logger.v("sdk-call",
                    "AnswerCall accept:" + accept
                            + " sid:" + CallUtils.toUnsigned(
                            signaling.mCallSession.callInfo.sid)
                            + " from:" + CallUtils.toUnsigned(
                            signaling.mCallSession.callInfo.selfUid)
                            + " type:" + CallUtils.toUnsigned(callType)
            );
            StartCallRes resp = new StartCallRes();
            resp.accept = accept;
            resp.sid = signaling.mCallSession.callInfo.sid;
            resp.fromUid = signaling.mCallSession.callInfo.selfUid;
            // Flags 8704 are set only for a reject. They travel in the shared params object that
            // resp.peerInfo refers to.
            if (!accept) {
                signaling.mediaController.setFlags(8704);
            }
            // A nonzero dSrcId is written as the mode so that the reply carries it. With 0, the
            // mode already in params is left unchanged.
            if (signaling.mCallSession.callInfo.dSrcId != 0) {
                signaling.mediaController.setMode(signaling.mCallSession.callInfo.dSrcId);
            }
            // resp.peerInfo is the same object as sdkConfig.params, not a copy. callType, mode and
            // flags are written straight into the shared config.
            resp.peerInfo = signaling.mediaController.params;
            resp.peerInfo.callType = (byte) callType;
            // Reply 6600 goes to the peer with the accept flag, the call's sid, our uid and the
            // shared params.
            signaling.dispatchToPeer(
                    6600,
                    resp,
                    signaling.mCallSession.callInfo.peerUid
            );
            // After the send, mode and flags are reset to 0 and 5632, so the values written for
            // this reply do not remain for later messages that read the same params.
            signaling.mediaController.setMode(0);
            signaling.mediaController.setFlags(5632);
            signaling.mCallSession.serverHub.reportCallStep(signaling.mCallSession.getSsrcId(), 25);
            // Accepting moves to state 6 and rejecting to state 10, a state in which startCall
            // accepts a new call.
            if (accept) {
                session.state = 6;
            } else {
                session.state = 10;
            }
        }
        session.logCallState("answerCall ");
        return 0;
    }

    @Override
    public final boolean stopCall(int reason, int sid, boolean keepChan) {
        Logger.d("sdk-call",
                "stopCall ssrcid="
                        + CallUtils.toUnsigned(sid)
                        + ", reason="
                        + CallUtils.toUnsigned(reason)
        );

        // A missing session or a different ssrc counts as done, and the method returns true
        // without changing anything.
        if (this.session == null || this.session.callInfo.ssrcId != sid) {
            return true;
        }

        Logger.d("sdk-call", "stopCall mSSrcId==ssrcid");
        // Pending UI messages for this call are dropped before the session stops, and no idle
        // message is queued here.
        synchronized (this.messageQueue) {
            this.messageQueue.clear();
        }
        this.session.stopCall(reason, keepChan);
        cancelUiAliveTimeout();
        // The stopped session stays reachable as lastSession. session is cleared so that getState
        // reports 1 and a new startCall can proceed.
        this.lastSession = this.session;
        this.session = null;
        this.uiStarted = false;
        return true;
    }

    @Override
    public final boolean onUIStarted(int sid) {
        Logger.d("sdk-call",
                "onUIStarted ssrcid="
                        + sid
                        + ", state="
                        + getState()
        );

        // uiStarted must be set before the queue head is offered, because notifyUI skips messages
        // while it is false.
        this.uiStarted = true;
        cancelUiAliveTimeout();
        postUiAliveTimeout(15000);

        CallSession2 current = this.session;
        if (current != null) {
            Logger.v("sdk-call", "onUIStarted");
            // State 8 becomes 9 once the UI is up; answerCall accepts either state.
            if (current.state == 8) {
                current.state = 9;
            }
            current.logCallState("onUIStarted ");
        }

        // Offers the head again. It may have been offered before, and it stays queued until it is
        // acked.
        synchronized (this.messageQueue) {
            if (!this.messageQueue.isEmpty()) {
                notifyUI(this.messageQueue.getFirst());
            }
        }
        return true;
    }

    @Override
    public final boolean onUIPing(int sid) {
        CallSession2 current = this.session;
        int curSid = -1;
        if (current != null) {
            curSid = current.callInfo.ssrcId;
        }

        Logger.v("sdk-call",
                "onUIPing ssrcid ="
                        + sid
                        + ", curSSrcid = "
                        + curSid);
        // A ping counts only for the current ssrc. It rearms the 15 s timeout, calls
        // onCallPingRes, and returns whether a call still exists. With no session, curSid is -1,
        // so a ping with sid -1 still matches and returns false.
        if (curSid == sid) {
            cancelUiAliveTimeout();
            postUiAliveTimeout(15000);
            CallListener listener = this.callListener;
            if (listener != null) {
                try {
                    listener.onCallPingRes(sid);
                } catch (RemoteException e) {
                    Logger.w("sdk-call", "call listener on call ping res failed", e);
                }
            }
            return getState() != 1;
        } else {
            Logger.e("sdk-call",
                    "onUIPing error ssrcid ="
                            + sid
                            + ", curSSrcid = "
                            + curSid
            );
            return false;
        }
    }

    @Override
    public final boolean exChangeInfo(int dst, String key, String val, int sessionId) {
        // Masking with 0xffffffffL prints the int as unsigned, so -1 prints as 4294967295.
        Logger.d("sdk-call",
                "exChangeInfo, to="
                        + (((long) dst) & 0xffffffffL)
                        + ", ssrcid="
                        + (((long) sessionId) & 0xffffffffL)
        );
        // Requires a session whose peer is dst and whose state is neither 1 nor 10. sessionId is
        // only logged.
        if (this.session == null
                || this.session.callInfo.peerUid != dst
                || this.session.state == 1
                || this.session.state == 10) {
            Logger.e("sdk-call",
                    "exChangeInfo sesion not exist to=" + dst);
            return false;
        }
        // The key goes under 0 and the value under 1 in the map sent to the peer.
        HashMap<Integer, String> keyMap = new HashMap<>();
        keyMap.put(0, key);
        keyMap.put(1, val);
        Logger.d("sdk-call",
                "exChangeInfo confirm to send, action="
                        + key
                        + ", val="
                        + val
        );
        CallSession2 session = this.session;
        Logger.v("sdk-call", "exChangeInfo");
        synchronized (session.signaling) {
            CallSignalHandler signaling = session.signaling;
            Logger.v("sdk-call",
                    "exChangeInfo to:" + CallUtils.toUnsigned(dst)
            );
            ExChangeInfo msg = new ExChangeInfo();
            msg.fromUid = signaling.mCallSession.callInfo.selfUid;
            msg.toUid = dst;
            // Wall-clock ms cut to int, so the timestamp wraps and may be negative.
            msg.timestamp = (int) System.currentTimeMillis();
            msg.infos = keyMap;
            signaling.dispatchToPeer(8136, msg, dst);
        }
        session.logCallState("exChangeInfo ");
        return true;
    }

    @Override
    public final boolean regetMsList(int sid, int ssrcid) {
        Logger.d("sdk-call",
                "regetMsList sid="
                        + CallUtils.toUnsigned(sid)
                        + ", ssrcid="
                        + CallUtils.toUnsigned(ssrcid)
        );
        // Requires a session with this sid and at least one participant; otherwise the method
        // returns false.
        if (this.session == null
                || this.session.callInfo.sid != sid
                || this.session.callInfo.participants.size() <= 0) {
            Logger.e("sdk-call",
                    "regetMsList session not exist sid="
                            + CallUtils.toUnsigned(sid)
            );
            return false;
        }
        Logger.d("sdk-call", "regetMsList confirm to send");
        CallSession2 session = this.session;
        Logger.v("sdk-call", "sendRegetMS");
        synchronized (session.signaling) {
            CallSignalHandler signaling = session.signaling;
            int cid = signaling.mCallSession.callInfo.sid;
            // A sid of -1 or 0 sends nothing, but the method still returns true.
            if (cid == -1 || cid == 0) {
                Logger.e("sdk-call", "sendRegetMSList return sid == -1 || sid == 0.");
            } else {
                Logger.v("sdk-call", "sendRegetMSList sid="
                                + CallUtils.toUnsigned(signaling.mCallSession.callInfo.sid)
                );
                int seq = signaling.mTransport.nextSeqId();
                CallType type;
                if (signaling.mCallSession.callInfo.callType == 0) {
                    type = CallType.AUDIO_ONLY;
                } else {
                    type = CallType.AUDIO_VIDEO;
                }
                // The new sequence id is stored in the session's netType field before the request
                // is sent.
                signaling.mCallSession.netType = seq;
                signaling.mRequestSender.regetChannel(seq, cid, type,
                        new RegetMsListCallback(signaling));
            }
        }
        session.logCallState("sendRegetMSList ");
        return true;
    }

    @Override
    public final boolean setBgIncomingCallBoardCast(String intentAction) {
        Logger.v("sdk-call", "setBgIncomingCallBoardCast boardcast = " + intentAction);
        // Stores the action used by notifyCallArrived's fallback broadcast; the result is whatever
        // saveIncomingBroadcast reports.
        return CallUtils.saveIncomingBroadcast(this.context, intentAction);
    }

    @Override
    public final int getCallState() {
        Logger.v("sdk-call", "getCallState = " + getState());
        // Returns the current ssrc while a call exists, and 0 otherwise.
        if (isExistCall()) {
            return this.session.callInfo.ssrcId;
        }
        return 0;
    }

    @Override
    public final void setNetworkType(int networkType) {
        // Cast to byte, so values above 127 wrap: 200 is read back from getNetworkType as -56.
        this.callConfig.params.networkType = (byte) networkType;
    }

    @Override
    public final int getNetworkType() {
        return this.callConfig.params.networkType;
    }

    @Override
    public final void setResolution(int width, int height) {
        Logger.v("sdk-call",
                "setResolution width("
                        + width
                        + ") height("
                        + height
                        + ")");
        // Width and height are cut to short, so 70000 would be held in params as 4464 while the
        // preferences keep 70000.
        this.callConfig.params.width = (short) width;
        this.callConfig.params.height = (short) height;
        SharedPreferences.Editor edit = this.context.getSharedPreferences(
                "phone_resolution", Context.MODE_PRIVATE).edit();
        edit.putInt("phone_resolution_width", width);
        edit.putInt("phone_resolution_height", height);
        // apply writes the preferences asynchronously; the constructor restores the values on the
        // next start.
        edit.apply();
    }

    @Override
    public final void fillLinkInfo(LinkInfo info) {
        // The link state always comes from the sender. The address fields are filled only when a
        // network manager and a current connection both exist; otherwise they keep what the caller
        // put in info.
        info.linkState = this.sender.getLinkState();
        if (this.transport.getNetworkManager() != null) {
            ConnectionInfo netInfo = this.transport.getNetworkManager().getCurrentConnection();
            if (netInfo != null) {
                info.ip = netInfo.getIp();
                info.port = netInfo.getPort();
                info.proxyIp = netInfo.getProxyIp();
                info.proxyPort = netInfo.getProxyPort();
            }
        }
    }

    @Override
    public final void setCallListener(CallListener callListener) {
        Logger.v("sdk-call", "setCallListener ok.");
        // A new listener gets the current queue head at once, outside the lock. notifyUI still
        // skips it if the UI has not started.
        this.callListener = callListener;
        QueuedMessage first;
        synchronized (this.messageQueue) {
            QueuedMessage qmItem = null;
            if (!this.messageQueue.isEmpty()) {
                qmItem = this.messageQueue.getFirst();
            }
            first = qmItem;
        }
        if (first != null) {
            notifyUI(first);
        }
    }

    @Override
    public final boolean ackCallMsg(int messageId) {
        // Confirms delivery of the head message. An empty queue returns true. An id that does not
        // match the head returns false and leaves the queue unchanged. After removal, the new
        // head, if any, is offered outside the lock. Example: with queue [3, 6], ackCallMsg(3)
        // removes 3 and offers 6, while calling ackCallMsg(6) first would return false.
        Logger.v("sdk-call", "ackCallMsg messageId = " + messageId);
        QueuedMessage firstMsg = null;
        synchronized (this.messageQueue) {
            if (!this.messageQueue.isEmpty()) {
                QueuedMessage qm = this.messageQueue.getFirst();
                Logger.d("sdk-call",
                        "ackCallMsg, messageId="
                                + messageId
                                + ", first msgId="
                                + qm.messageId
                );
                if (qm.messageId != messageId) {
                    Logger.e("sdk-call",
                            "ackCallMsg but messageId is not equal first="
                                    + qm.messageId
                                    + ", in messageId="
                                    + messageId
                    );
                    return false;
                }
                this.messageQueue.removeFirst();
                if (!this.messageQueue.isEmpty()) {
                    Logger.d("sdk-call", "ackCallMsg, mQueueMessages not empty");
                    firstMsg = this.messageQueue.getFirst();
                }
            }
        }
        if (firstMsg != null) {
            notifyUI(firstMsg);
        }
        return true;
    }

    @Override
    public final void sendStat(int type, IPCallStat ipCallStat, IPCallDotStat dotStat) {
        // The work runs on the background handler, never on the calling thread.
        MainHandler.getBackground().post(new Runnable() {
            @Override
            public final void run() {
                Logger.v("sdk-call", "callManager sendStat type(" + type + ")");
                // Type 1 first sends any stat left by an earlier type 1 call and clears it. It
                // then saves the new stat unsent, to go out on the next type 1 call. The saved
                // copy is cleared before sending, even when no sender is set.
                if (type == 1) {
                    IPCallStat pCallLog3 = CallUtils.loadUnsentStat(CallManager.this.context);
                    if (pCallLog3 != null) {
                        CallUtils.clearUnsentStat(CallManager.this.context);
                        if (CallManager.this.statSender != null) {
                            CallStatReport logEntity = new CallStatReport();
                            logEntity.fill(pCallLog3);
                            CallManager.this.statSender.send(logEntity, CallStatReport.URI, logEntity.seq);
                        }
                    }
                    if (ipCallStat != null) {
                        CallUtils.saveUnsentStat(CallManager.this.context, ipCallStat);
                    }
                } else if (type == 2) {
                    CallUtils.clearUnsentStat(CallManager.this.context);
                    if (CallManager.this.statSender != null) {
                        Logger.v("sdk-call",
                                "callManager do sendStat stat = " + ipCallStat.toString());
                        CallStatReport stat = new CallStatReport();
                        stat.fill(ipCallStat);
                        CallManager.this.statSender.send(stat, CallStatReport.URI, stat.seq);
                        CallManager.this.statSender.send(dotStat, 968, dotStat.seq);
                    }
                }
            }
        });
    }

    @Override
    public final void requestMSSDKCallConfigs(MssdkCallConfigsInfo info) {
        Logger.d("sdk-call",
                "requestMSSDKCallConfigs  ssrcid="
                        + CallUtils.toUnsigned(info.ssrcId)
        );
        // Requires a session whose ssrc matches info.ssrcId; otherwise the method returns without
        // sending. The request goes out under the signaling lock with a fresh sequence id.
        if (this.session == null || this.session.callInfo.ssrcId != info.ssrcId) {
            Logger.e("sdk-call",
                    "requestMSSDKCallConfigs session not exist.");
            return;
        }
        Logger.d("sdk-call", "requestMSSDKCallConfigs confirm to send");
        CallSession2 session = this.session;
        Logger.v("sdk-call", "requestMSSDKCallConfigs");
        synchronized (session.signaling) {
            CallSignalHandler signaling = session.signaling;
            int seq = signaling.mTransport.nextSeqId();
            signaling.mRequestSender.requestChannelConfig(seq, info, new MssdkConfigCallback(signaling));
        }
        session.logCallState("requestMSSDKCallConfigs ");
    }

    /** Hears the steps of the calls; none until one is set. */
    CallEventCallback eventCallback;

    /**
     * Tells the event callback that the call ssrcId reached step. The call's key names the caller
     * side as the stop-ack handler builds it: our uid and ssrc for an outgoing call, the peer's for
     * an incoming one.
     */
    final void reportCallStep(int ssrcId, int step) {
        // Both fields are read once so that the check and the use see the same objects. With no
        // callback or no session, nothing is reported.
        CallEventCallback callback = this.eventCallback;
        CallSession2 current = this.session;
        if (callback == null || current == null) {
            return;
        }
        // Example: an incoming call from peer 7 with dSrcId 9 gets the key built from 7 and 9,
        // whatever ssrcId is passed in.
        boolean outgoing = current.direction == CallDirection.OUTGOING;
        String callKey = CallUtils.unsignedPair(outgoing ? current.callInfo.uid : current.callInfo.peerUid,
                outgoing ? current.callInfo.ssrcId : current.callInfo.dSrcId);
        try {
            callback.onCallEvent(ssrcId, callKey, step, System.currentTimeMillis());
        } catch (RemoteException e) {
            Logger.w("sdk-call", "call event callback failed", e);
        }
    }

    /** Forgets the media servers of the current call's channel, so a new start asks for a channel again. */
    final void releaseMediaServer() {
        CallSession2 current = this.session;
        if (current != null) {
            current.callInfo.msInfos.clear();
        }
    }
}
