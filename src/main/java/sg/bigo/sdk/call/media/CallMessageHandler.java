/*
 * Receives forwarded call-signalling pushes, unwraps each to its inner message uri, drops
 * duplicates, and hands the payload to the MessageHandler registered for that uri. Each handler
 * matches the message to the single current CallSession2 held by CallManager, either by ssrc id or
 * by sid, and drops it on a mismatch or in the wrong state. A handler that accepts a message moves
 * session.state, clears pending retries in the session's QaRetryManager, answers the peer through
 * CallSignalHandler.dispatchToPeer and reports call steps to the manager. Any work on a session's
 * signalling object is done while holding that object's lock. Rejected start calls and rejected
 * alerting get a throwaway session that is never installed in the manager and is used only to send
 * the reply.
 */
package sg.bigo.sdk.call.media;

import android.content.Context;
import android.os.RemoteException;
import android.os.SystemClock;
import android.util.SparseArray;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Iterator;
import java.util.Map;

import sg.bigo.chunk.Logger;
import sg.bigo.sdk.call.CallUtils;
import sg.bigo.sdk.call.PacketDeduper;
import sg.bigo.sdk.call.channel.CallEventSender;
import sg.bigo.sdk.call.data.CallAlertingInfo;
import sg.bigo.sdk.call.data.CallDirection;
import sg.bigo.sdk.call.data.CallExChangeInfo;
import sg.bigo.sdk.call.data.CallUidUser;
import sg.bigo.sdk.call.proto.Alerting;
import sg.bigo.sdk.call.proto.CallAcceptRequest;
import sg.bigo.sdk.call.proto.CallExtraKeys;
import sg.bigo.sdk.call.proto.CheckConnection;
import sg.bigo.sdk.call.proto.CheckConnectionAck;
import sg.bigo.sdk.call.proto.ExChangeInfo;
import sg.bigo.sdk.call.proto.ExChangeInfoAck;
import sg.bigo.sdk.call.proto.StartCall;
import sg.bigo.sdk.call.proto.StartCallAck;
import sg.bigo.sdk.call.proto.StartCallConfirm;
import sg.bigo.sdk.call.proto.StartCallConfirmAck;
import sg.bigo.sdk.call.proto.StartCallRefused;
import sg.bigo.sdk.call.proto.StartCallRes;
import sg.bigo.sdk.call.proto.StopCall;
import sg.bigo.sdk.call.proto.StopCallAck;
import sg.bigo.svcapi.AccountInfoProvider;
import sg.bigo.svcapi.ProtocolSender;
import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.PushListener;
import sg.bigo.svcapi.proto.forward.ForwardToPeer;
import sg.bigo.svcapi.proto.forward.ForwardToPeerRes;

/**
 * Listens for pushes on outer uris 2340 and 2596. Every handler is an inner class that reads the
 * outer fields, so all of them share one manager, one filter and one handler table.
 */
public final class CallMessageHandler implements PushListener {
    final Context context;
    final ProtocolSender pcsClient;
    final CallManager callManager;
    final CallEventSender callEvents;
    final AccountInfoProvider serviceClient;

    /**
     * Maps an inner message uri to its handler. The constructor fills it and onData only reads it.
     * A forwarded message whose inner uri has no entry is ignored before the duplicate check.
     */
    private SparseArray<MessageHandler> handlers = new SparseArray();
    /**
     * Duplicate and ordering filter for forwarded messages. Its windows for 2340 and 2596 are set
     * up in the constructor. onData checks it by outer uri, seq and uid, and the handlers remove
     * single keys from it when a message must be allowed through again.
     */
    PacketDeduper filter = new PacketDeduper();

    /**
     * src is positioned at the inner payload. requestSeq is the seq from the forward header, or 0
     * when the push did not arrive wrapped in a forward.
     */
    interface MessageHandler {

        void handle(ByteBuffer src, int requestSeq);
    }

    /**
     * Handles an incoming call request. It accepts the call through handlePStartCall, refuses it
     * through handleInvalidStartCall with an end reason, or settles a crossing call in which both
     * sides dialled each other.
     */
    final class StartCallHandler implements MessageHandler {

        @Override
        public final void handle(ByteBuffer in, int requestSeq) {
            int endReason;
            Logger.v("sdk-call", "StartCallHandler");
            StartCall startcall = new StartCall();
            // Set before unmarshalling because, when the push was not a forward, onData passes its
            // own buffer here without setting the order.
            in.order(ByteOrder.LITTLE_ENDIAN);
            try {
                startcall.unmarshall(in);
            } catch (InvalidProtocolData e) {
                Logger.w("sdk-call", "PStartCall unmarshal failed", e);
                return;
            }
            // A request with sid 0 is dropped with no reply to the caller.
            if (startcall.sid == 0) {
                Logger.e("sdk-call", "startcall.mSid == 0");
                return;
            } else if (!CallUtils.isIdle(CallMessageHandler.this.context)) {
                Logger.e("sdk-call", "StartCallHandler SysPhoneCall busy");
                CallMessageHandler.this.handleInvalidStartCall(startcall, 6144);
                return;
            } else if (CallMessageHandler.this.callManager.sessionListener.isIncomingCallForbidden()) {
                Logger.e("sdk-call", "StartCallHandler isIncomingCallForbidded.");
                CallMessageHandler.this.handleInvalidStartCall(startcall, 6144);
                return;
            } else if (CallMessageHandler.this.callManager.isExistCall()) {
                if (CallMessageHandler.this.callManager.session != null) {
                    if (CallMessageHandler.this.callManager.session.state == 6) {
                        endReason = 7168;
                    } else if (CallMessageHandler.this.callManager.session.direction == CallDirection.INCOMING) {
                        endReason = 6656;
                    } else {
                        endReason = 6912;
                    }
                } else {
                    endReason = 6912;
                }
                // Only the 6912 case can be a crossing call, in which our outgoing target uid
                // equals this caller's uid. When the ssrc ids are equal, the code falls through to
                // the ordinary refusal.
                if (endReason == 6912) {
                    if (CallMessageHandler.this.callManager.session != null) {
                        int localOut = CallMessageHandler.this.callManager.session.getTargetUid();
                        int localIn = startcall.fromUid;
                        int localSsrcId = CallMessageHandler.this.callManager.session.getSsrcId();
                        int remoteSsrcId = startcall.params.ssrcId;
                        Logger.v("sdk-call", "StartCallHandler localOut(" + CallUtils.toUnsigned(localOut) + ") localIn(" + CallUtils.toUnsigned(localIn) + ") localSsrcId(" + localSsrcId + ") remoteSsrcId(" + remoteSsrcId + ")");
                        // Both sides called each other: the ssrc ids decide which call survives.
                        if (localOut == localIn) {
                            // Example: local ssrc 100 and remote ssrc 200. The incoming request is
                            // ignored with no reply and our own outgoing call is kept.
                            if (localSsrcId < remoteSsrcId) {
                                return;
                            }
                            // Example: local ssrc 300 and remote ssrc 200. Our outgoing call is
                            // ended as if the peer had declined it with 6912, and the request's
                            // key is cleared from the filter's 2340 window. No refusal is sent.
                            if (localSsrcId > remoteSsrcId) {
                                CallMessageHandler.this.callManager.session.onStartCallRes(startcall.fromUid, false, 6912);
                                CallMessageHandler.this.filter.removeKey(2340, requestSeq, startcall.fromUid);
                                return;
                            }
                        }
                    }
                }
                CallMessageHandler.this.handleInvalidStartCall(startcall, endReason);
                return;
            } else {
                // Reached only when the phone is idle, incoming calls are allowed and no call
                // exists. The request becomes the manager's new session.
                CallMessageHandler.this.handlePStartCall(startcall);
                return;
            }
        }
    }

    /**
     * Builds CallInfo from the request and installs a new CallSession2 as the manager's current
     * session. It puts the session into state 7 with direction INCOMING, allocates our ssrc id and
     * sends Alerting back on uri 7112. StartCallFirmHandler later accepts a confirm only while the
     * manager reports state 7.
     */
    final void handlePStartCall(StartCall startcall) {
        CallInfo callInfo = new CallInfo(CallMessageHandler.this.serviceClient.getUid());
        callInfo.peerUid = startcall.fromUid;
        callInfo.sid = startcall.sid;
        // The invited target is recorded only when the request names one and its uid equals our
        // own uid.
        if (!(startcall.targetUser == null || startcall.targetUser.uid != CallMessageHandler.this.serviceClient.getUid())) {
            callInfo.invitedUsers.add(startcall.targetUser);
        }
        CallExtraKeys extra = startcall.params;
        callInfo.sdkVersion = extra.sdkVersion;
        callInfo.protoVersion = extra.protoVersion;
        callInfo.networkType = extra.networkType;
        callInfo.decoderCfg = extra.decoderCfg;
        callInfo.platform = extra.platform;
        callInfo.dSrcId = extra.ssrcId;
        callInfo.mediaCfg = extra.mediaCfg;
        callInfo.initCallType = extra.initCallType;
        callInfo.userInfo = extra.extras.get(CallExtraKeys.KEY_USER_INFO);
        callInfo.extraInfo = extra.extras.get(CallExtraKeys.KEY_EXTRA_INFO);
        callInfo.mediaFeatureMask = extra.mediaFeatureMask;
        // sameApp is 1 only when the caller's appId equals ours. callType reads bit 2 of the
        // flags: flags 3 gives 3 & 2 = 2, so callType 2, and flags 1 gives 0.
        callInfo.sameApp = extra.appId == CallMessageHandler.this.serviceClient.getAppId() ? 1 : 0;
        callInfo.callType = (startcall.flags & 2) != 0 ? 2 : 0;
        Logger.d2("sdk-call", "handleValidPStartCall mDSrcId=" + CallUtils.toUnsigned(callInfo.dSrcId) + ", mFlag=" + startcall.flags);
        Logger.v("sdk-call", "StartCallHandler mDecoderCfg:" + callInfo.decoderCfg + " mDSrcId:" + CallUtils.toUnsigned(callInfo.dSrcId) + " mNet:" + callInfo.networkType + " mPlatform:" + CallUtils.toUnsigned(callInfo.platform) + " mMediaFeatureMask:" + CallUtils.toUnsigned(callInfo.mediaFeatureMask) + "\tmCallType:" + callInfo.callType + ", mInitCallType:" + callInfo.initCallType);
        CallSession2 session = new CallSession2(CallMessageHandler.this.callManager, callInfo, CallMessageHandler.this.context, CallMessageHandler.this.serviceClient, CallMessageHandler.this.pcsClient, CallMessageHandler.this.callEvents);
        CallMessageHandler.this.callManager.session = session;
        Logger.v("sdk-call", "onStartCall");
        // The keepalive timer stays stopped during setup. It is restarted at the end, after
        // lastAliveTime is stamped, and only for platforms 1 and 2.
        session.stopConnectAliveTimer();
        CallSignalHandler signaling = session.signaling;
        // The lock covers the state change, the ssrc allocation and the Alerting send. The other
        // handlers take this same lock before touching the session's signalling.
        synchronized (signaling) {
            session.state = 7;
            session.direction = CallDirection.INCOMING;
            signaling.mediaController.fillNetworkInfo();
            Logger.v("sdk-call", "SendPAlerting from:" + CallUtils.toUnsigned(signaling.mSelfUser.getUid()) + " to:" + CallUtils.toUnsigned(signaling.mCallSession.callInfo.peerUid) + " sid:" + CallUtils.toUnsigned(signaling.mCallSession.callInfo.sid) + " decoderCfg:" + CallUtils.toUnsigned(signaling.mediaController.params.decoderCfg));
            // Our ssrc id must be stored before Alerting is built. The peer echoes it back as
            // dSrcId, and the later handlers compare that value with callInfo.ssrcId.
            int ssrcId = signaling.mCallSession.serverHub.allocateSrcId();
            signaling.mCallSession.callInfo.ssrcId = ssrcId;
            int callerUid = signaling.mCallSession.callInfo.peerUid;
            Logger.v("sdk-call", "fetchCallerUserInfoIfNeed callerUid:" + CallUtils.toUnsigned(callerUid));
            // When the caller sent no user info, it is fetched through the session listener. With
            // no listener the callback is completed at once, so the fetch path always ends in the
            // callback.
            if (signaling.mCallSession.callInfo.userInfo == null) {
                CallManager manager = signaling.mCallSession.serverHub;
                CallManager.StringCallback callback = new CallerInfoCallback(signaling, callerUid, ssrcId);
                if (manager.sessionListener != null) {
                    manager.sessionListener.fetchUserInfo(callerUid, callback);
                } else {
                    callback.onResult("");
                }
            }
            Alerting alerting = new Alerting();
            alerting.sid = signaling.mCallSession.callInfo.sid;
            alerting.fromUid = signaling.mSelfUser.getUid();
            // Media fields are sent only when the caller supplied a nonzero ssrc id. Otherwise
            // Alerting carries only the sid and our uid, and AlertingHandler on the caller side
            // then matches it by sid.
            if (signaling.mCallSession.callInfo.dSrcId != 0) {
                alerting.ssrcId = signaling.mCallSession.callInfo.ssrcId;
                alerting.dSrcId = signaling.mCallSession.callInfo.dSrcId;
                alerting.decoderCfg = signaling.mediaController.params.decoderCfg;
                alerting.platform = signaling.mediaController.params.platform;
                alerting.mediaCfg = signaling.mediaController.params.mediaCfg;
                alerting.networkType = signaling.mediaController.params.networkType;
                CallManager manager = signaling.mCallSession.serverHub;
                // The round-trip time falls back to 0 when there is no session listener.
                alerting.remoteRtt = manager.sessionListener != null ? manager.sessionListener.getRtt() : 0;
                alerting.mediaFeatureMask = signaling.mediaController.params.mediaFeatureMask;
            }
            Logger.v("sdk-call", "PAlerting  ssrc:" + signaling.mCallSession.callInfo.ssrcId + " dsrc:" + signaling.mCallSession.callInfo.dSrcId + " decoderCfg:" + alerting.decoderCfg + " rtt:" + alerting.remoteRtt);
            byte localNetworkType = signaling.mediaController.params.networkType;
            int remoteNetworkType = signaling.mCallSession.callInfo.networkType;
            // The local and remote network types are handed to the retry manager before Alerting
            // goes out. Steps 21 and 22 are reported right after the send.
            signaling.mCallSession.qaManager.refreshNetworkType(localNetworkType, remoteNetworkType);
            signaling.dispatchToPeer(7112, alerting, signaling.mCallSession.callInfo.peerUid);
            signaling.mCallSession.serverHub.reportCallStep(ssrcId, 21);
            signaling.mCallSession.serverHub.reportCallStep(ssrcId, 22);
        }
        // The elapsed-realtime clock is truncated to int here. The confirm, alerting and
        // check-connection handlers refresh lastAliveTime the same way.
        session.lastAliveTime.set((int) SystemClock.elapsedRealtime());
        if (session.callInfo.platform == 1 || session.callInfo.platform == 2) {
            session.startConnectAliveTimer();
        }
        session.logCallState("onStartCall ");
    }

    /**
     * Handles the peer's answer to our outgoing call. It is applied only in states 4 or 5, when
     * the peer's ssrc id equals ours and the sid matches.
     */
    final class StartCallResHandler implements MessageHandler {

        @Override
        public final void handle(ByteBuffer in, int requestSeq) {
            Logger.v("sdk-call", "StartCallResHandler");
            StartCallRes startCallRes = new StartCallRes();
            try {
                startCallRes.unmarshall(in);
            } catch (InvalidProtocolData e) {
                Logger.w("sdk-call", "PStartCallRes unmarshal failed", e);
                return;
            }
            Logger.v("sdk-call", "StartCallResHandler mPeerInfo = " + startCallRes.peerInfo.toString());
            Logger.v("sdk-call", "StartCallResHandler mSid:" + CallUtils.toUnsigned(startCallRes.sid) + ", mDSrcId:" + CallUtils.toUnsigned(startCallRes.peerInfo.ssrcId) + ", mNetworkType:" + (int) startCallRes.peerInfo.networkType);
            Logger.d2("sdk-call", "StartCallResHandler state=" + CallMessageHandler.this.callManager.getState() + ", mAccept=" + startCallRes.accept + ", dsrcId=" + startCallRes.peerInfo.ssrcId + ", sid=" + CallUtils.toUnsigned(startCallRes.sid) + ", mNetworkType=" + (int) startCallRes.peerInfo.networkType);
            CallSession2 session = CallMessageHandler.this.callManager.session;
            if (session == null) {
                Logger.e("sdk-call", "StartCallResHandler session == null");
                return;
            }
            int state = session.state;
            if (state == 5 || state == 4) {
                // peerInfo.ssrcId is compared with our own ssrc id, so the answer has to echo the
                // id we sent. Both the ssrc and the sid checks drop the message silently.
                if (startCallRes.peerInfo.ssrcId != session.callInfo.ssrcId) {
                    Logger.e("sdk-call", "StartCallResHandler startcallRes.mDSrcId=" + startCallRes.peerInfo.ssrcId + " session.mUserInfo.mSSrcId=" + session.callInfo.ssrcId);
                    return;
                } else if (session.callInfo.sid != startCallRes.sid) {
                    Logger.e("sdk-call", "StartCallResHandler sid not correct sid = " + CallUtils.toUnsigned(session.callInfo.sid) + ", remote = " + CallUtils.toUnsigned(startCallRes.sid));
                    return;
                } else {
                    Logger.v("sdk-call", "StartCallResHandler session ok.");
                    boolean isNotAcceptByOther = true;
                    // In state 5, the state set once Alerting has been confirmed, only the uid we
                    // are calling may answer. In state 4 any user in uidUsers may answer.
                    if (state == 5) {
                        isNotAcceptByOther = false;
                        if (startCallRes.fromUid != session.getTargetUid()) {
                            Logger.e("sdk-call", "StartCallResHandler uid not correct inUid(" + CallUtils.toUnsigned(startCallRes.fromUid) + ") targetUid(" + CallUtils.toUnsigned(session.getTargetUid()) + ")");
                            return;
                        }
                    }
                    CallUidUser userCreate = null;
                    // The pending retries of every listed user are cleared, not only those of the
                    // responder. With no break, userCreate ends up as the last user whose uid
                    // matches.
                    Iterator it = session.callInfo.uidUsers.iterator();
                    while (it.hasNext()) {
                        CallUidUser user = (CallUidUser) it.next();
                        if (user.uid == startCallRes.fromUid) {
                            userCreate = user;
                        }
                        synchronized (session.signaling) {
                            session.signaling.mCallSession.qaManager.removeDataFromQAList(user.resUri, user.reqUri);
                        }
                    }
                    // Only in state 4 is the list cut down to the responder, or emptied when the
                    // responder is not in it. In state 5 the list is left as it is.
                    if (isNotAcceptByOther) {
                        session.callInfo.uidUsers.clear();
                        if (userCreate != null) {
                            session.callInfo.uidUsers.add(userCreate);
                        }
                    }
                    // The peer's version, network and flag data are copied before onStartCallRes,
                    // so the session already holds them when it acts on accept and flags.
                    session.callInfo.sdkVersion = startCallRes.peerInfo.sdkVersion;
                    session.callInfo.protoVersion = startCallRes.peerInfo.protoVersion;
                    session.callInfo.networkType = startCallRes.peerInfo.networkType;
                    session.callInfo.extraFlags = startCallRes.peerInfo.extraFlags;
                    session.onStartCallRes(startCallRes.fromUid, startCallRes.accept, startCallRes.peerInfo.flags);
                    return;
                }
            }
            Logger.e("sdk-call", "StartCallResHandler session state = " + session.state);
        }
    }

    /**
     * Handles, on the callee side, the confirm that the caller's AlertingHandler sends on uri
     * 8648. It requires the manager to report state 7, the state handlePStartCall sets.
     */
    final class StartCallFirmHandler implements MessageHandler {

        @Override
        public final void handle(ByteBuffer in, int requestSeq) {
            Logger.v("sdk-call", "StartCallFirmHandler");
            StartCallConfirm startCallConfirm = new StartCallConfirm();
            in.order(ByteOrder.LITTLE_ENDIAN);
            try {
                startCallConfirm.unmarshall(in);
            } catch (InvalidProtocolData e) {
                Logger.w("sdk-call", "PStartCallConfirm unmarshal failed", e);
                return;
            }
            if (startCallConfirm.sid == 0) {
                Logger.e("sdk-call", "startCallConfirm.mSid == 0");
            } else if (CallMessageHandler.this.callManager.getState() != 7) {
                Logger.i("sdk-call", "StartCallFirmHandler session state error state = " + CallMessageHandler.this.callManager.getState());
            } else {
                CallSession2 session = CallMessageHandler.this.callManager.session;
                Logger.v("sdk-call", "startCallConfirm mSid:" + CallUtils.toUnsigned(startCallConfirm.sid) + "mDSrcId:" + CallUtils.toUnsigned(startCallConfirm.dSrcId));
                // Matching rule, also used by the confirm-ack handler: a nonzero dSrcId must equal
                // our ssrc id whatever the sid, and a zero dSrcId requires an equal sid. Example:
                // dSrcId 5 with our ssrc 5 matches. dSrcId 0 with a different sid is logged and
                // dropped.
                if (session != null && (startCallConfirm.dSrcId != 0 || session.callInfo.sid == startCallConfirm.sid)) {
                    if (startCallConfirm.dSrcId == 0 || session.callInfo.ssrcId == startCallConfirm.dSrcId) {
                        Logger.d2("sdk-call", "StartCallFirmHandler find session dsrcId=" + startCallConfirm.dSrcId + ", sid=" + CallUtils.toUnsigned(session.callInfo.sid));
                        int fromUid = startCallConfirm.fromUid;
                        Logger.v("sdk-call", "onStartCallConfirm");
                        CallSignalHandler signaling = session.signaling;
                        synchronized (signaling) {
                            session.lastAliveTime.set((int) SystemClock.elapsedRealtime());
                            // Moves to state 8 under the lock. The call is reported as arrived
                            // here only when the caller's user info is already known.
                            session.state = 8;
                            signaling.onPStartCallConfirm(fromUid);
                            if (session.callInfo.userInfo != null) {
                                session.serverHub.notifyCallArrived(session.callInfo.peerUid, session.callInfo);
                            }
                        }
                        session.logCallState("onStartCallConfirm ");
                        return;
                    }
                    Logger.e("sdk-call", "StartCallFirmAckHandler confirm.mDSrcId=" + startCallConfirm.dSrcId + " session.mUserInfo.mSSrcId=" + session.callInfo.ssrcId);
                } else if (session != null) {
                    Logger.e("sdk-call", "StartCallFirmAckHandler confirm.mSid=" + CallUtils.toUnsigned(startCallConfirm.sid) + " session.getSid()=" + CallUtils.toUnsigned(session.callInfo.sid));
                }
            }
        }
    }

    /**
     * Handles the callee's ack of our confirm. There is no state check, only the same
     * dSrcId-or-sid match. On a match it refreshes lastAliveTime, clears the pending retry keyed
     * on 8904 and reports step 4.
     */
    final class StartCallFirmAckHandler implements MessageHandler {

        @Override
        public final void handle(ByteBuffer in, int requestSeq) {
            Logger.v("sdk-call", "StartCallFirmAckHandler");
            StartCallConfirmAck startCallConfirmAck = new StartCallConfirmAck();
            in.order(ByteOrder.LITTLE_ENDIAN);
            try {
                startCallConfirmAck.unmarshall(in);
            } catch (InvalidProtocolData e) {
                Logger.w("sdk-call", "PStartCallConfirmAck unmarshal failed", e);
                return;
            }
            if (startCallConfirmAck.sid == 0) {
                Logger.e("sdk-call", "PStartCallConfirmAck.mSid == 0");
            } else {
                Logger.v("sdk-call", "startCallConfirmAck mSid:" + CallUtils.toUnsigned(startCallConfirmAck.sid) + " mDSrcId" + CallUtils.toUnsigned(startCallConfirmAck.dSrcId));
                CallSession2 session = CallMessageHandler.this.callManager.session;
                if (session != null && (startCallConfirmAck.dSrcId != 0 || session.callInfo.sid == startCallConfirmAck.sid)) {
                    if (startCallConfirmAck.dSrcId == 0 || session.callInfo.ssrcId == startCallConfirmAck.dSrcId) {
                        Logger.d2("sdk-call", "StartCallFirmAckHandler find session dsrcId=" + startCallConfirmAck.dSrcId + ", sid=" + CallUtils.toUnsigned(session.callInfo.sid));
                        int fromUid = startCallConfirmAck.fromUid;
                        Logger.v("sdk-call", "onStartCallConfirmAck");
                        CallSignalHandler signaling = session.signaling;
                        synchronized (signaling) {
                            session.lastAliveTime.set((int) SystemClock.elapsedRealtime());
                            Logger.v("sdk-call", "OnPStartCallConfirmAck from:" + CallUtils.toUnsigned(fromUid) + " sid:" + CallUtils.toUnsigned(signaling.mCallSession.callInfo.sid));
                            signaling.mCallSession.qaManager.removeDataFromQAList(8904, 0);
                            signaling.mCallSession.serverHub.reportCallStep(signaling.mCallSession.getSsrcId(), 4);
                        }
                        session.logCallState("onStartCallConfirmAck ");
                        return;
                    }
                    Logger.e("sdk-call", "StartCallFirmAckHandler confirm.mDSrcId=" + startCallConfirmAck.dSrcId + " session.mUserInfo.mSSrcId=" + session.callInfo.ssrcId);
                } else if (session != null) {
                    Logger.e("sdk-call", "StartCallFirmAckHandler confirmAck.mSid=" + CallUtils.toUnsigned(startCallConfirmAck.sid) + " session.getSid()=" + CallUtils.toUnsigned(session.callInfo.sid));
                }
            }
        }
    }

    /**
     * Handles the ack of our start call, but only in state 4 and only when the sid matches. It
     * resets the ack count of the retry entry for request uri 6088, then clears this message's key
     * from the filter's 2596 window.
     */
    final class StartCallAckHandler implements MessageHandler {

        @Override
        public final void handle(ByteBuffer in, int requestSeq) {
            Logger.v("sdk-call", "StartCallAckHandler state=" + CallMessageHandler.this.callManager.getState());
            StartCallAck startCallAck = new StartCallAck();
            try {
                startCallAck.unmarshall(in);
            } catch (InvalidProtocolData e) {
                Logger.w("sdk-call", "PStartCallAck unmarshal failed", e);
                return;
            }
            Logger.v("sdk-call", "StartCallAckHandler ack=" + startCallAck.toString());
            CallSession2 session = CallMessageHandler.this.callManager.session;
            if (session == null) {
                Logger.e("sdk-call", "StartCallAckHandler session == null");
            } else if (session.state == 4) {
                if (session.callInfo.sid != startCallAck.sid) {
                    Logger.e("sdk-call", "StartCallAckHandler sid not correct sid = " + CallUtils.toUnsigned(session.callInfo.sid) + ", remote = " + CallUtils.toUnsigned(startCallAck.sid));
                    return;
                }
                CallSignalHandler signaling = session.signaling;
                synchronized (signaling) {
                    QaRetryManager qaManager = signaling.mCallSession.qaManager;
                    Logger.i("sdk-call", "resetAckCheckTimesFromQAList reqUri:" + 6088);
                    // The retry map's own lock is taken inside the signalling lock, so the lock
                    // order is signalling first, then the map. An empty map is skipped and a
                    // missing entry is only logged.
                    synchronized (qaManager.qaElemMap) {
                        if (qaManager.qaElemMap.size() != 0) {
                            QaRetryManager.QaElem cachedElem = qaManager.qaElemMap.get(6088);
                            if (cachedElem == null) {
                                Logger.i("sdk-call", "checkResetValid mQAElemMap not find for req uri =" + 6088);
                            }
                            if (cachedElem == null) {
                                Logger.e("sdk-call", "resetAckCheckTimesFromQAList not find:cachedElem == null");
                            } else {
                                cachedElem.ackCount = 0;
                            }
                        }
                    }
                }
                session.logCallState("onStartCallAck ");
                CallMessageHandler.this.filter.removeKey(2596, requestSeq, startCallAck.fromUid);
            }
        }
    }

    /**
     * Handles the peer refusing our start call. It acts only in state 4 with a matching sid, and
     * finishes the session in state 10.
     */
    final class StartCallRefusedHandler implements MessageHandler {

        @Override
        public final void handle(ByteBuffer in, int requestSeq) {
            Logger.v("sdk-call", "StartCallRefusedHandler state=" + CallMessageHandler.this.callManager.getState());
            StartCallRefused startCallRefused = new StartCallRefused();
            try {
                startCallRefused.unmarshall(in);
            } catch (InvalidProtocolData e) {
                Logger.w("sdk-call", "PStartCallRefused unmarshal failed", e);
                return;
            }
            Logger.v("sdk-call", "StartCallRefusedHandler refused=" + startCallRefused.toString());
            CallSession2 session = CallMessageHandler.this.callManager.session;
            if (session == null) {
                Logger.e("sdk-call", "StartCallRefusedHandler session == null");
            } else if (session.state != 4) {
                Logger.e("sdk-call", "StartCallResHandler session state = " + session.state);
            } else if (session.callInfo.sid != startCallRefused.sid) {
                Logger.e("sdk-call", "StartCallRefusedHandler sid not correct sid = " + CallUtils.toUnsigned(session.callInfo.sid) + ", remote = " + CallUtils.toUnsigned(startCallRefused.sid));
            } else {
                // Maps the peer's reason to an end reason. 1 gives 25856, 3 gives 26368, 4 gives
                // 26624 and 5 gives 5888. Any other reason, 2 included, keeps 26112.
                int endReason = 26112;
                if (startCallRefused.reason == 1) {
                    endReason = 25856;
                } else if (startCallRefused.reason == 3) {
                    endReason = 26368;
                } else if (startCallRefused.reason == 4) {
                    endReason = 26624;
                } else if (startCallRefused.reason == 5) {
                    endReason = 5888;
                }
                int srcUid = startCallRefused.srcUid;
                Logger.v("sdk-call", "onStartCallRefused");
                // The keepalive timer is stopped and three retry entries are cleared before the
                // rejection is reported and the state becomes 10, so no further retries or
                // keepalives go out for this call.
                session.stopConnectAliveTimer();
                CallSignalHandler signaling = session.signaling;
                synchronized (signaling) {
                    Logger.v("sdk-call", "onPStartCallRefused srcUid:" + CallUtils.toUnsigned(srcUid) + " endReason:" + endReason);
                    signaling.mCallSession.qaManager.removeDataFromQAList(7112, 0);
                    signaling.mCallSession.qaManager.removeDataFromQAList(8904, 8648);
                    signaling.mCallSession.qaManager.removeDataFromQAList(2, 1);
                    session.serverHub.notifyCallReject(endReason, srcUid, session.callInfo.ssrcId);
                    session.state = 10;
                }
                session.logCallState("onStartCallRefused ");
            }
        }
    }

    /**
     * Handles, on the caller side, the callee's Alerting. In state 4 it adopts the callee's media
     * data, moves to state 5, confirms on uri 8648 and posts alerting info for the app. Alerting
     * that arrives in any other state may be answered with a stop call.
     */
    final class AlertingHandler implements MessageHandler {

        @Override
        public final void handle(ByteBuffer in, int requestSeq) {
            Logger.v("sdk-call", "AlertingHandler");
            Alerting pAlerting = new Alerting();
            try {
                pAlerting.unmarshall(in);
            } catch (InvalidProtocolData e) {
                Logger.w("sdk-call", "PAlerting unmarshal failed", e);
                return;
            }
            Logger.d2("sdk-call", "AlertingHandler SSrc:" + CallUtils.toUnsigned(pAlerting.ssrcId) + " DSrcId:" + CallUtils.toUnsigned(pAlerting.dSrcId) + " DecoderCfg:" + pAlerting.decoderCfg + " Platform:" + CallUtils.toUnsigned(pAlerting.platform) + " RemoteRtt:" + pAlerting.remoteRtt + " sid:" + CallUtils.toUnsigned(pAlerting.sid));
            if (CallMessageHandler.this.callManager.getState() == 4) {
                CallSession2 session = CallMessageHandler.this.callManager.session;
                // When either id is zero, the sid decides the match. Otherwise the callee's dSrcId
                // must equal our ssrc id. A mismatch is answered with a stop call carrying 6912.
                if (pAlerting.ssrcId == 0 || pAlerting.dSrcId == 0) {
                    if (session.callInfo.sid != pAlerting.sid) {
                        Logger.e("sdk-call", "AlertingHandler alerting.mSid=" + CallUtils.toUnsigned(pAlerting.sid) + " alerting.mSSrcId=" + pAlerting.ssrcId + " alerting.mDSrcId=" + pAlerting.dSrcId);
                        CallMessageHandler.this.handleInvalidPAlerting(pAlerting, 6912);
                        return;
                    }
                } else if (pAlerting.dSrcId != session.callInfo.ssrcId) {
                    Logger.e("sdk-call", "AlertingHandler alerting.mDSrcId=" + pAlerting.dSrcId + " session.mUserInfo.mSSrcId=" + session.callInfo.ssrcId);
                    CallMessageHandler.this.handleInvalidPAlerting(pAlerting, 6912);
                    return;
                }
                Logger.d2("sdk-call", "AlertingHandler confirm find session");
                // The first user whose uid matches the sender is kept, and uidUsers is cut down to
                // that user. sameApp is copied only when the sender was found.
                CallUidUser userCreate = null;
                Iterator it = session.callInfo.uidUsers.iterator();
                while (it.hasNext()) {
                    CallUidUser user = (CallUidUser) it.next();
                    if (user.uid == pAlerting.fromUid) {
                        userCreate = user;
                        break;
                    }
                }
                // The callee's ssrc id becomes our dSrcId. The confirm sent below and later
                // stop-call acks carry it back to the callee.
                session.callInfo.dSrcId = pAlerting.ssrcId;
                session.callInfo.decoderCfg = pAlerting.decoderCfg;
                session.callInfo.platform = pAlerting.platform;
                session.callInfo.peerUid = pAlerting.fromUid;
                session.callInfo.mediaCfg = pAlerting.mediaCfg;
                session.callInfo.networkType = pAlerting.networkType;
                session.callInfo.remoteRtt = pAlerting.remoteRtt;
                session.callInfo.uidUsers.clear();
                if (userCreate != null) {
                    session.callInfo.uidUsers.add(userCreate);
                    session.callInfo.sameApp = userCreate.sameApp;
                }
                session.callInfo.mediaFeatureMask = pAlerting.mediaFeatureMask;
                int mFromUid = pAlerting.fromUid;
                Logger.v("sdk-call", "onPAlertingNeedConfirm uid:" + mFromUid + ", remote platform:" + session.callInfo.platform);
                // The keepalive timer stays stopped and is restarted only for platforms 1 and 2,
                // after lastAliveTime has been refreshed under the lock.
                session.stopConnectAliveTimer();
                CallSignalHandler callSignalHandler = session.signaling;
                synchronized (session.signaling) {
                    session.lastAliveTime.set((int) SystemClock.elapsedRealtime());
                    if (session.callInfo.platform == 1 || session.callInfo.platform == 2) {
                        session.startConnectAliveTimer();
                    }
                    session.state = 5;
                    callSignalHandler.onPAlerting(mFromUid);
                    Logger.v("sdk-call", "SendPStartCallConfirm from:" + CallUtils.toUnsigned(callSignalHandler.mSelfUser.getUid()) + " sid:" + CallUtils.toUnsigned(callSignalHandler.mCallSession.callInfo.sid));
                    StartCallConfirm confirm = new StartCallConfirm();
                    confirm.sid = callSignalHandler.mCallSession.callInfo.sid;
                    confirm.fromUid = callSignalHandler.mSelfUser.getUid();
                    confirm.dSrcId = callSignalHandler.mCallSession.callInfo.dSrcId;
                    callSignalHandler.dispatchToPeer(8648, confirm, callSignalHandler.mCallSession.callInfo.peerUid);
                    int ssrcId = callSignalHandler.mCallSession.getSsrcId();
                    callSignalHandler.mCallSession.serverHub.reportCallStep(ssrcId, 3);
                    CallManager manager = session.serverHub;
                    CallInfo info = session.callInfo;
                    CallAlertingInfo alertingInfo = new CallAlertingInfo();
                    alertingInfo.fromUid = mFromUid;
                    alertingInfo.decoderCfg = info.decoderCfg;
                    alertingInfo.ssrcId = info.ssrcId;
                    alertingInfo.platform = info.platform;
                    alertingInfo.mediaCfg = info.mediaCfg;
                    alertingInfo.time = SystemClock.elapsedRealtime();
                    alertingInfo.remoteRtt = info.remoteRtt;
                    // userExtra comes from the one user left in uidUsers, when there is one.
                    alertingInfo.userExtra = info.uidUsers.size() == 0 ? "" : info.uidUsers.get(0).extra;
                    alertingInfo.mediaFeatureMask = info.mediaFeatureMask;
                    Logger.v("sdk-call", "CALL_Alerting mFromUid=" + mFromUid + " mSSrcId=" + CallUtils.toUnsigned(info.ssrcId));
                    // Message type 2 queues the alerting details for the app under our ssrc id.
                    manager.enqueueMessage(2, alertingInfo.ssrcId, alertingInfo, null);
                }
                session.logCallState("onPAlertingNeedConfirm ");
                return;
            }
            // Any state other than 4 is logged. When a session exists and is not connected, the
            // Alerting is answered with a stop call: 11008 when its dSrcId equals our ssrc id,
            // otherwise 6912. With no session, or with a connected one, nothing is sent.
            Logger.e("sdk-call", "AlertingHandler session state error state = " + CallMessageHandler.this.callManager.getState());
            if (CallMessageHandler.this.callManager.session != null && !CallMessageHandler.this.callManager.session.connected) {
                CallMessageHandler.this.handleInvalidPAlerting(pAlerting, pAlerting.dSrcId == CallMessageHandler.this.callManager.session.getSsrcId() ? 11008 : 6912);
            }
        }
    }

    /**
     * Handles the contract ack, only in state 6 and with the dSrcId-or-sid match. It clears the
     * retry entry for 7368 using the request uri the message carries, then reports step 26.
     */
    final class ContractAckHandler implements MessageHandler {

        @Override
        public final void handle(ByteBuffer in, int requestSeq) {
            Logger.v("sdk-call", "ContractAckHandler");
            CallAcceptRequest callAcceptRequest = new CallAcceptRequest();
            try {
                callAcceptRequest.unmarshall(in);
            } catch (InvalidProtocolData e) {
                Logger.w("sdk-call", "PContractAck unmarshal failed", e);
                return;
            }
            Logger.v("sdk-call", "ContractAckHandler ack.mSid:" + CallUtils.toUnsigned(callAcceptRequest.sid) + " ack.mDSrcId" + CallUtils.toUnsigned(callAcceptRequest.dSrcId));
            if (CallMessageHandler.this.callManager.getState() != 6) {
                Logger.e("sdk-call", "ContractAckHandler session state error state = " + CallMessageHandler.this.callManager.getState());
                return;
            }
            CallSession2 session = CallMessageHandler.this.callManager.session;
            if (callAcceptRequest.dSrcId == 0) {
                if (session.callInfo.sid != callAcceptRequest.sid) {
                    Logger.e("sdk-call", "ContractAckHandler ack.mSid=" + CallUtils.toUnsigned(callAcceptRequest.sid) + " session.getSid()=" + CallUtils.toUnsigned(session.callInfo.sid));
                    return;
                }
            } else if (callAcceptRequest.dSrcId != session.callInfo.ssrcId) {
                Logger.e("sdk-call", "ContractAckHandler ack.mDSrcId=" + callAcceptRequest.dSrcId + " session.mUserInfo.mSSrcId=" + session.callInfo.ssrcId);
                return;
            }
            Logger.v("sdk-call", "onPContractAck");
            CallSignalHandler callSignalHandler = session.signaling;
            synchronized (session.signaling) {
                callSignalHandler.mCallSession.qaManager.removeDataFromQAList(7368, callAcceptRequest.reqUri);
                callSignalHandler.mCallSession.serverHub.reportCallStep(callSignalHandler.mCallSession.getSsrcId(), 26);
            }
            session.logCallState("onPContractAck ");
        }
    }

    /**
     * Handles exchange info from the peer in any live session, meaning one that is not null and
     * not in state 10 or 1. No id matching is done. The data is queued for the app as message type
     * 8, then acked on 8392.
     */
    final class ExChangeInfoHandler implements MessageHandler {

        @Override
        public final void handle(ByteBuffer in, int requestSeq) {
            Logger.v("sdk-call", "ExChangeInfoHandler");
            ExChangeInfo pExChangeInfo = new ExChangeInfo();
            try {
                pExChangeInfo.unmarshall(in);
            } catch (InvalidProtocolData e) {
                Logger.w("sdk-call", "PExChangeInfo unmarshal failed", e);
                return;
            }
            Logger.d2("sdk-call", "ExChangeInfoHandler state=" + CallMessageHandler.this.callManager.getState());
            CallSession2 session = CallMessageHandler.this.callManager.session;
            if (session == null || session.state == 10 || session.state == 1) {
                Logger.e("sdk-call", "ExChangeInfoHandler not find session");
                return;
            }
            int mFromUid = pExChangeInfo.fromUid;
            Map<Integer, String> exChangeInfo = pExChangeInfo.infos;
            Logger.v("sdk-call", "onExChangeInfo");
            CallManager manager = session.serverHub;
            int ssrcId = session.callInfo.ssrcId;
            CallExChangeInfo info = new CallExChangeInfo();
            info.fromUid = mFromUid;
            info.extras = exChangeInfo;
            info.ssrcId = ssrcId;
            Logger.v("sdk-call", "notifyCallExchange ");
            // The app is notified before the ack is sent, and the notification runs outside the
            // signalling lock.
            manager.enqueueMessage(8, ssrcId, info, null);
            CallSignalHandler callSignalHandler = session.signaling;
            synchronized (session.signaling) {
                Logger.v("sdk-call", "exChangeInfoAck");
                ExChangeInfoAck ack = new ExChangeInfoAck();
                ack.fromUid = callSignalHandler.mCallSession.callInfo.uid;
                // The millisecond clock is cast to int, so only its low 32 bits are sent.
                ack.timestamp = (int) System.currentTimeMillis();
                // The ack goes to the sender's uid from the message, not to callInfo.peerUid.
                callSignalHandler.dispatchToPeer(8392, ack, mFromUid);
            }
            session.logCallState("onExChangeInfo ");
        }
    }

    /**
     * Handles the peer's ack of our exchange info in any live session. It only clears the pending
     * retry entry keyed on 8392 and 8136.
     */
    final class ExChangeInfoAckHandler implements MessageHandler {

        @Override
        public final void handle(ByteBuffer in, int requestSeq) {
            Logger.v("sdk-call", "ExChangeInfoAckHandler");
            ExChangeInfoAck pExChangeInfoAck = new ExChangeInfoAck();
            try {
                pExChangeInfoAck.unmarshall(in);
            } catch (InvalidProtocolData e) {
                Logger.w("sdk-call", "PExChangeInfoAck unmarshal failed", e);
                return;
            }
            Logger.d2("sdk-call", "ExChangeInfoAckHandler state=" + CallMessageHandler.this.callManager.getState());
            CallSession2 session = CallMessageHandler.this.callManager.session;
            if (session == null || session.state == 10 || session.state == 1) {
                Logger.e("sdk-call", "ExChangeInfoHandler not find session");
                return;
            }
            Logger.v("sdk-call", "onExChangeInfoAck");
            CallSignalHandler callSignalHandler = session.signaling;
            synchronized (session.signaling) {
                Logger.v("sdk-call", "onExChangeInfoAck");
                callSignalHandler.mCallSession.qaManager.removeDataFromQAList(8392, 8136);
            }
            session.logCallState("onExChangeInfoAck ");
        }
    }

    /**
     * Handles the peer hanging up. It requires a live session and the dSrcId-or-sid match,
     * releases the session, acks on 9160, and then either records a missed call or hangs up
     * locally.
     */
    final class StopCallHandler implements MessageHandler {

        @Override
        public final void handle(ByteBuffer in, int requestSeq) {
            Logger.v("sdk-call", "StopCallHandler");
            StopCall payload = new StopCall();
            try {
                payload.unmarshall(in);
            } catch (InvalidProtocolData e) {
                Logger.w("sdk-call", "PStopCall unmarshal failed", e);
                return;
            }
            Logger.d2("sdk-call", "StopCallHandler state=" + CallMessageHandler.this.callManager.getState() + ", reason=" + (int) payload.reason + ", dsrcId=" + CallUtils.toUnsigned(payload.dSrcId) + ", sid=" + CallUtils.toUnsigned(payload.sid));
            CallSession2 session = CallMessageHandler.this.callManager.session;
            if (session == null || session.state == 1 || session.state == 10) {
                Logger.e("sdk-call", "StopCallHandler session not alive state = " + CallMessageHandler.this.callManager.getState());
                return;
            }
            if (payload.dSrcId == 0) {
                if (session.callInfo.sid != payload.sid) {
                    Logger.e("sdk-call", "StopCallHandler stopcall.mSid=" + CallUtils.toUnsigned(payload.sid) + " session.getSid()=" + CallUtils.toUnsigned(session.callInfo.sid));
                    return;
                }
            } else if (payload.dSrcId != session.callInfo.ssrcId) {
                Logger.e("sdk-call", "StopCallHandler stopcall.mDSrcId=" + payload.dSrcId + " session.mUserInfo.mSSrcId=" + session.callInfo.ssrcId);
                return;
            }
            Logger.d2("sdk-call", "StopCallHandler confirm find session");
            int remoteUid = payload.fromUid;
            short reason = payload.reason;
            Logger.v("sdk-call", "onStopCall remoteUid:" + remoteUid);
            session.stopConnectAliveTimer();
            // release() comes before the ack, and the ack is built afterwards from callInfo and
            // the signalling object. The reported steps depend on direction: 8 and 9 for outgoing
            // calls, 28 and 29 for incoming ones.
            session.release();
            int stopStep = session.direction == CallDirection.OUTGOING ? 8 : 28;
            session.serverHub.reportCallStep(session.getSsrcId(), stopStep);
            CallSignalHandler callSignalHandler = session.signaling;
            int sid = session.callInfo.sid;
            int uid = session.callInfo.uid;
            Logger.v("sdk-call", "SendStopCallAck sid=" + CallUtils.toUnsigned(sid) + " to=" + CallUtils.toUnsigned(remoteUid));
            StopCallAck ack = new StopCallAck();
            ack.sid = sid;
            ack.fromUid = uid;
            ack.dSrcId = callSignalHandler.mCallSession.callInfo.dSrcId;
            callSignalHandler.dispatchToPeer(9160, ack, remoteUid);
            int ackStep = callSignalHandler.mCallSession.direction == CallDirection.OUTGOING ? 9 : 29;
            callSignalHandler.mCallSession.serverHub.reportCallStep(callSignalHandler.mCallSession.getSsrcId(), ackStep);
            // State 7 means an incoming call whose confirm never arrived. It is recorded as missed
            // with a call log carrying the peer's reason, and the state becomes 1 with no hang-up.
            // Every other state hangs up with that reason.
            if (session.state == 7) {
                session.serverHub.notifyMissCall(session.callInfo.peerUid, session.callInfo.sid, session.callInfo.dSrcId, session.callInfo.initCallType, session.callInfo.userInfo, session.callInfo.extraInfo);
                session.state = 1;
                session.serverHub.sendCallLogForIncoming(session.callInfo.sid, session.callInfo.peerUid, session.callInfo.dSrcId, reason);
            } else {
                session.hangUpCall(reason, true);
            }
            session.logCallState("onStopCall ");
        }
    }

    /**
     * Handles the ack of a stop call we sent. It matches only the manager's lastSession, and only
     * by sid. It reports event 10 for outgoing calls or 30 for incoming ones, then releases that
     * previous session.
     */
    final class StopCallAckHandler implements MessageHandler {

        @Override
        public final void handle(ByteBuffer in, int requestSeq) {
            Logger.v("sdk-call", "StopCallAckHandler");
            StopCallAck pStopCallAck = new StopCallAck();
            try {
                pStopCallAck.unmarshall(in);
            } catch (InvalidProtocolData e) {
                Logger.w("sdk-call", "PStopCallAck unmarshal failed", e);
                return;
            }
            CallSession2 preSession = CallMessageHandler.this.callManager.lastSession;
            // preSid stays 0 when there is no previous session. The match also requires a non-null
            // lastSession, so an ack with sid 0 matches nothing in that case.
            int preSid = 0;
            if (preSession != null) {
                preSid = preSession.callInfo.sid;
            }
            Logger.v("sdk-call", "StopCallAckHandler mSid:" + CallUtils.toUnsigned(pStopCallAck.sid) + " mDSrcId:" + CallUtils.toUnsigned(pStopCallAck.dSrcId) + " prev mSid:" + CallUtils.toUnsigned(preSid));
            if (preSession != null && preSid == pStopCallAck.sid) {
                Logger.v("sdk-call", "onStopCallAck");
                int event = preSession.direction == CallDirection.OUTGOING ? 10 : 30;
                CallEventCallback callback = preSession.serverHub.eventCallback;
                if (callback != null) {
                    try {
                        int uid;
                        int ssrcId;
                        // The key always names the caller's side: for an outgoing call our uid and
                        // ssrc id, for an incoming call the peer's uid and the peer's ssrc id held
                        // in dSrcId.
                        if (preSession.direction == CallDirection.OUTGOING) {
                            uid = preSession.callInfo.uid;
                            ssrcId = preSession.callInfo.ssrcId;
                        } else {
                            uid = preSession.callInfo.peerUid;
                            ssrcId = preSession.callInfo.dSrcId;
                        }
                        String callKey = CallUtils.unsignedPair(uid, ssrcId);
                        callback.onCallEvent(preSession.callInfo.ssrcId, callKey, event, System.currentTimeMillis());
                    } catch (RemoteException e) {
                        // A RemoteException from the callback is only logged, and the session is
                        // still released.
                        Logger.warn("sdk-call", "stop call ack callback throws exception");
                    }
                }
                preSession.release();
            }
        }
    }

    /**
     * Answers the peer's keepalive probe. It requires a live session that is not in state 6, and
     * the dSrcId must equal our ssrc id, with no fallback to the sid. It refreshes lastAliveTime
     * and replies on 9672.
     */
    final class CheckConnectionHandler implements MessageHandler {

        @Override
        public final void handle(ByteBuffer in, int requestSeq) {
            Logger.v("sdk-call", "CheckConnectionHandler");
            CheckConnection payload = new CheckConnection();
            try {
                payload.unmarshall(in);
            } catch (InvalidProtocolData e) {
                Logger.w("sdk-call", "unmarshal PCheckConnection failed", e);
                return;
            }
            Logger.d2("sdk-call", "CheckConnectionHandler state=" + CallMessageHandler.this.callManager.getState() + ", dsrcid=" + payload.dSrcId + ", sid=" + CallUtils.toUnsigned(payload.sid));
            CallSession2 session = CallMessageHandler.this.callManager.session;
            if (session == null || session.state == 10 || session.state == 1 || session.state == 6) {
                Logger.e("sdk-call", "CheckConnectionHandler not find session");
            } else if (payload.dSrcId != session.callInfo.ssrcId) {
                Logger.e("sdk-call", "CheckConnectionHandler ssrcId not correct info.mDSrcId=" + payload.dSrcId + " local mSSrcId=" + session.callInfo.ssrcId);
            } else {
                Logger.d2("sdk-call", "CheckConnectionHandler confirm find session");
                session.lastAliveTime.set((int) SystemClock.elapsedRealtime());
                Logger.v("sdk-call", "sendCheckConnectionAck ToUid=" + session.callInfo.peerUid);
                CallSignalHandler callSignalHandler = session.signaling;
                synchronized (session.signaling) {
                    int toUid = session.callInfo.peerUid;
                    Logger.v("sdk-call", "sendCheckConnectionAck toUid=" + CallUtils.toUnsigned(toUid));
                    CheckConnectionAck ack = new CheckConnectionAck();
                    ack.fromUid = callSignalHandler.mSelfUser.getUid();
                    ack.sid = callSignalHandler.mCallSession.callInfo.sid;
                    ack.dSrcId = callSignalHandler.mCallSession.callInfo.dSrcId;
                    callSignalHandler.dispatchToPeer(9672, ack, toUid);
                }
                session.logCallState("sendCheckConnectionAck ");
                session.logCallState("onCheckConnection ");
            }
        }
    }

    /**
     * Handles the reply to our keepalive probe under the same state and ssrc id checks. Its only
     * effect is to refresh lastAliveTime.
     */
    final class CheckConnectionAckHandler implements MessageHandler {

        @Override
        public final void handle(ByteBuffer in, int requestSeq) {
            Logger.v("sdk-call", "CheckConnectionAckHandler");
            CheckConnectionAck payload = new CheckConnectionAck();
            try {
                payload.unmarshall(in);
            } catch (InvalidProtocolData e) {
                Logger.w("sdk-call", "unmarshal PCheckConnectionAck failed", e);
                return;
            }
            Logger.d2("sdk-call", "CheckConnectionAckHandler state=" + CallMessageHandler.this.callManager.getState() + ", dsrcid=" + payload.dSrcId + ", sid=" + CallUtils.toUnsigned(payload.sid));
            CallSession2 session = CallMessageHandler.this.callManager.session;
            if (session == null || session.state == 10 || session.state == 1 || session.state == 6) {
                Logger.e("sdk-call", "ExChangeInfoHandler not find session");
            } else if (payload.dSrcId != session.callInfo.ssrcId) {
                Logger.e("sdk-call", "CheckConnectionAckHandler ssrcId not correct info.mDSrcId=" + payload.dSrcId + " local mSSrcId=" + session.callInfo.ssrcId);
            } else {
                Logger.d2("sdk-call", "CheckConnectionAckHandler confirm find session");
                session.lastAliveTime.set((int) SystemClock.elapsedRealtime());
                session.logCallState("onCheckConnectionAck ");
            }
        }
    }

    /**
     * Registers fourteen inner-uri handlers, sets up the filter windows for 2340 and 2596, and
     * only then subscribes to those two push uris.
     */
    public CallMessageHandler(Context context, AccountInfoProvider serviceProxy, ProtocolSender pcsClient, CallEventSender callEvents, CallManager callManager) {
        this.context = context;
        this.serviceClient = serviceProxy;
        this.pcsClient = pcsClient;
        this.callEvents = callEvents;
        this.callManager = callManager;
        this.handlers.put(6088, new StartCallHandler());
        this.handlers.put(6600, new StartCallResHandler());
        this.handlers.put(8648, new StartCallFirmHandler());
        this.handlers.put(8904, new StartCallFirmAckHandler());
        this.handlers.put(6344, new StopCallHandler());
        this.handlers.put(7112, new AlertingHandler());
        this.handlers.put(7368, new ContractAckHandler());
        this.handlers.put(8136, new ExChangeInfoHandler());
        this.handlers.put(8392, new ExChangeInfoAckHandler());
        this.handlers.put(9160, new StopCallAckHandler());
        this.handlers.put(9416, new CheckConnectionHandler());
        this.handlers.put(9672, new CheckConnectionAckHandler());
        this.handlers.put(11720, new StartCallRefusedHandler());
        this.handlers.put(11976, new StartCallAckHandler());
        this.filter.ensureWindow(2340);
        this.filter.ensureWindow(2596);
        pcsClient.addPushListener(2340, this);
        pcsClient.addPushListener(2596, this);
    }

    /**
     * Refuses an incoming start call. It builds a throwaway session that is never set as the
     * manager's session and sends a StartCallRes with accept false on 6600 to the caller.
     * callConfig holds endReason and the caller's ssrc id during the send and is reset to 5632 and
     * 0 afterwards.
     */
    final void handleInvalidStartCall(StartCall startcall, int endReason) {
        CallInfo callInfo = new CallInfo(CallMessageHandler.this.serviceClient.getUid());
        callInfo.peerUid = startcall.fromUid;
        callInfo.sid = startcall.sid;
        CallExtraKeys extra = startcall.params;
        callInfo.dSrcId = extra.ssrcId;
        callInfo.userInfo = extra.extras.get(CallExtraKeys.KEY_USER_INFO);
        callInfo.extraInfo = extra.extras.get(CallExtraKeys.KEY_EXTRA_INFO);
        CallSession2 session = new CallSession2(CallMessageHandler.this.callManager, callInfo, CallMessageHandler.this.context, CallMessageHandler.this.serviceClient, CallMessageHandler.this.pcsClient, CallMessageHandler.this.callEvents);
        CallMessageHandler.this.callManager.callConfig.setFlags(endReason);
        CallMessageHandler.this.callManager.callConfig.setMode(extra.ssrcId);
        Logger.d2("sdk-call", "handleInvalidStartCall endReason=" + CallUtils.toUnsigned(endReason) + ", DSsrcId=" + CallUtils.toUnsigned(extra.ssrcId));
        CallSignalHandler signaling = session.signaling;
        synchronized (signaling) {
            Logger.v("sdk-call", "OnInvalidStartCall reason:" + endReason + " sid:" + CallUtils.toUnsigned(signaling.mCallSession.callInfo.sid));
            StartCallRes startCallRes = new StartCallRes();
            startCallRes.accept = false;
            startCallRes.sid = signaling.mCallSession.callInfo.sid;
            startCallRes.fromUid = signaling.mCallSession.callInfo.uid;
            // peerInfo is the same params object the media controller holds, not a copy, so our
            // current media parameters go out with the refusal.
            startCallRes.peerInfo = signaling.mediaController.params;
            signaling.dispatchToPeer(6600, startCallRes, signaling.mCallSession.callInfo.peerUid);
            signaling.mCallSession.serverHub.reportCallStep(signaling.mCallSession.getSsrcId(), 5);
            // The throwaway session's retry thread is stopped right after the send, and the
            // session is set to state 1.
            session.qaManager.stopQAThread();
        }
        session.state = 1;
        session.logCallState("onInvalidStartCall ");
        CallMessageHandler.this.callManager.callConfig.setFlags(5632);
        CallMessageHandler.this.callManager.callConfig.setMode(0);
        // A missed call is reported for every refusal reason except 5888. The call log is always
        // written with 3584, whatever endReason was.
        if (endReason != 5888) {
            CallMessageHandler.this.callManager.notifyMissCall(startcall.fromUid, startcall.sid, callInfo.dSrcId, extra.initCallType, callInfo.userInfo, callInfo.extraInfo);
        }
        CallMessageHandler.this.callManager.sendCallLogForIncoming(callInfo.sid, callInfo.peerUid, callInfo.dSrcId, 3584);
    }

    /**
     * Entry point for pushes. Only uris 2340 and 2596 are unwrapped. Any other uri goes to the
     * handler lookup with its own buffer, seq 0 and uid 0.
     */
    @Override
    public final void onData(int uri, ByteBuffer in, boolean compressed) {
        Logger.v("sdk-call", "onData");
        int userUri = uri;
        int requestSeq = 0;
        int requestUid = 0;
        // Compressed pushes are read from byte 10 onwards.
        if (compressed) {
            in.position(10);
        }
        if (userUri == 2340) {
            ForwardToPeer forward = new ForwardToPeer();
            try {
                forward.unmarshall(in);
            } catch (InvalidProtocolData e) {
                Logger.w("sdk-call", "PCS_ForwardToPeer unmarshal failed", e);
                return;
            }
            userUri = forward.uri;
            // An empty payload, or an inner uri with no handler, makes onData rewind the outer
            // buffer and return without filtering or dispatching.
            if (forward.payload == null || this.handlers.indexOfKey(userUri) < 0) {
                in.rewind();
                return;
            }
            in = ByteBuffer.wrap(forward.payload);
            in.order(ByteOrder.LITTLE_ENDIAN);
            requestSeq = forward.header.seq;
            requestUid = forward.header.uid;
            // A PStartCall flagged by the filter is refused, unless the same call was handled already.
            if (userUri == 6088 && this.filter.isOutOfOrder(forward.header.uid, requestSeq)) {
                StartCall pstartcall = new StartCall();
                in.order(ByteOrder.LITTLE_ENDIAN);
                try {
                    pstartcall.unmarshall(in);
                } catch (InvalidProtocolData e2) {
                    Logger.w("sdk-call", "PStartCall unmarshal failed", e2);
                    return;
                }
                // When no call is in progress but a session object remains, the refusal is skipped
                // if that session's caller ssrc id and target uid equal this request's. A session
                // in state 10 or 1 yields cachedDSrcId 0, so it never blocks the refusal.
                if (!callManager.isExistCall() && CallMessageHandler.this.callManager.session != null) {
                    CallSession2 session = CallMessageHandler.this.callManager.session;
                    int cachedDSrcId = 0;
                    if (!(session.state == 10 || session.state == 1 || session.callInfo == null)) {
                        cachedDSrcId = session.callInfo.dSrcId;
                    }
                    int cachedDUid = CallMessageHandler.this.callManager.session.getTargetUid();
                    int newDSrcId = pstartcall.params.ssrcId;
                    int newDUid = pstartcall.fromUid;
                    if (cachedDSrcId != 0 && cachedDSrcId == newDSrcId && cachedDUid == newDUid) {
                        Logger.e("sdk-call", "Ignore handleInValidStartCall for has handled the same pStartCall.");
                        return;
                    }
                }
                // Any other flagged start call is refused with 6912, using the same path as other
                // refused start calls.
                handleInvalidStartCall(pstartcall, 6912);
                return;
            }
        } else if (userUri == 2596) {
            ForwardToPeerRes forwardRes = new ForwardToPeerRes();
            try {
                forwardRes.unmarshall(in);
            } catch (InvalidProtocolData e3) {
                Logger.w("sdk-call", "PCS_ForwardToPeerRes unmarshal failed", e3);
                return;
            }
            userUri = forwardRes.uri;
            if (forwardRes.payload == null || this.handlers.indexOfKey(userUri) < 0) {
                in.rewind();
                return;
            }
            in = ByteBuffer.wrap(forwardRes.payload);
            in.order(ByteOrder.LITTLE_ENDIAN);
            requestSeq = forwardRes.header.seq;
            requestUid = forwardRes.header.uid;
        }
        Logger.v("sdk-call", "onData userUri:" + userUri + " seq:" + requestSeq + " uid:" + CallUtils.toUnsigned(requestUid));
        // The duplicate check is keyed on the outer uri, not the inner one. Unwrapped pushes are
        // therefore checked with seq 0 and uid 0.
        if (this.filter.isDuplicate(uri, requestSeq, requestUid)) {
            Logger.v("sdk-call", "onData do filtermessage");
            return;
        }
        MessageHandler handler = this.handlers.get(userUri);
        if (handler != null) {
            handler.handle(in, requestSeq);
        } else {
            Logger.e("sdk-call", "onData userUri error");
        }
    }

    /**
     * Answers an Alerting that cannot be accepted with a stop call sent from a throwaway session
     * that is never installed in the manager. The session's ids are swapped from the Alerting's
     * view: our ssrc id is its dSrcId and the peer's is its ssrcId. The retry thread is stopped
     * afterwards, and the session ends in state 1.
     */
    final void handleInvalidPAlerting(Alerting alerting, int reason) {
        Logger.i("sdk-call", "handleInvalidPAlerting endReason=" + reason);
        CallInfo callInfo = new CallInfo(CallMessageHandler.this.serviceClient.getUid());
        callInfo.peerUid = alerting.fromUid;
        callInfo.sid = alerting.sid;
        callInfo.dSrcId = alerting.ssrcId;
        callInfo.ssrcId = alerting.dSrcId;
        CallSession2 cantContactCallSession = new CallSession2(CallMessageHandler.this.callManager, callInfo, CallMessageHandler.this.context, CallMessageHandler.this.serviceClient, CallMessageHandler.this.pcsClient, CallMessageHandler.this.callEvents);
        synchronized (cantContactCallSession.signaling) {
            cantContactCallSession.signaling.stopCall(reason, 512);
            cantContactCallSession.qaManager.stopQAThread();
        }
        cantContactCallSession.state = 1;
        cantContactCallSession.logCallState("onInvalidPAlerting ");
    }
}
