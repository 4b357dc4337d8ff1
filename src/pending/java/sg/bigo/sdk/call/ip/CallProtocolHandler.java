/*
 * Receives call-signalling packets on uris 2340 and 2596, unwraps the forwarded payload, and
 * dispatches it by inner uri to one of fourteen MessageHandler inner classes registered in the
 * constructor. Each handler unmarshals its protocol object and checks it against a
 * CallStateMachine from CallSessionManager by state, sid or source id. For stop-call acks that is
 * the previous session, and for the rest it is the current one. The handler then passes the event
 * to that session. An incoming StartCall either opens a new incoming session or is rejected
 * through a short-lived CallStateMachine that never becomes current. A PacketDeduper shared by
 * onData and the handlers drops repeats, and StartCall packets it reports as duplicate go through
 * a separate rejection path.
 */
package sg.bigo.sdk.call.ip;

import android.content.Context;
import android.util.SparseArray;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import sg.bigo.sdk.call.PacketDeduper;
import sg.bigo.sdk.call.CallUtil;
import sg.bigo.sdk.call.CallConfig;
import sg.bigo.sdk.call.data.CallDirection;
import sg.bigo.sdk.call.data.CallUidUser;
import sg.bigo.sdk.call.proto.PAlerting;
import sg.bigo.sdk.call.proto.PCheckConnection;
import sg.bigo.sdk.call.proto.PCheckConnectionAck;
import sg.bigo.sdk.call.proto.PContractAck;
import sg.bigo.sdk.call.proto.ExChangeInfo;
import sg.bigo.sdk.call.proto.ExChangeInfoAck;
import sg.bigo.sdk.call.proto.StartCall;
import sg.bigo.sdk.call.proto.PStartCallAck;
import sg.bigo.sdk.call.proto.PStartCallConfirm;
import sg.bigo.sdk.call.proto.PStartCallConfirmAck;
import sg.bigo.sdk.call.proto.PStartCallRefused;
import sg.bigo.sdk.call.proto.StartCallRes;
import sg.bigo.sdk.call.proto.PStopCall;
import sg.bigo.sdk.call.proto.PStopCallAck;
import sg.bigo.sdk.call.proto.CallExtraKeys;
import sg.bigo.svcapi.BaseService;
import sg.bigo.svcapi.ProtocolSender;
import sg.bigo.svcapi.log.SvcLog;
import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoHelper;
import sg.bigo.svcapi.proto.ProtocolListener;
import sg.bigo.svcapi.proto.forward.ForwardToPeer;
import sg.bigo.svcapi.proto.forward.ForwardToPeerRes;

/**
 * The registry delivers only the two outer uris to this listener; the handler table is keyed by
 * the inner uri found inside the forwarded packet, not by these outer uris.
 */
public class CallProtocolHandler implements ProtocolListener {
    private static final String TAG = "sdk-call";

    final ProtocolSender sender;
    final BaseService registry;
    final Context context;
    final CallConfig callConfig;
    final CallSessionManager sessionManager;

    /**
     * Shared by onData, which asks it whether to drop a packet by uri, seq and uid, and by the
     * handlers, which mark packets handled after acting on them; the constructor adds uris 2340
     * and 2596 to it.
     */
    private PacketDeduper callFilter = new PacketDeduper();

    /**
     * Implementations receive the unwrapped payload buffer, a sender string and the forwarding
     * header's seq; within this class onData passes an empty string as from on every call.
     */
    interface MessageHandler {
        void handle(ByteBuffer in, String from, int seq);
    }

    /**
     * Keyed by inner uri; onData also calls indexOfKey on it to drop forwards whose inner uri has
     * no handler before any unwrapping.
     */
    private SparseArray<MessageHandler> handlers = new SparseArray<>();

    /**
     * Acts only when the current session is in state 4 and its sid equals the ack's sid; in any
     * other state the ack is dropped without a log line.
     */
    class StartCallAckHandler implements MessageHandler {
        @Override
        public void handle(ByteBuffer in, String from, int seq) {
            SvcLog.verbose(TAG, "StartCallAckHandler state=" + sessionManager.getState());
            PStartCallAck ack = new PStartCallAck();
            try {
                ack.unmarshall(in);
            } catch (InvalidProtocolData e) {
                SvcLog.warn(TAG, "PStartCallAck unmarshal failed", e);
                return;
            }
            SvcLog.verbose(TAG, "StartCallAckHandler ack=" + ack.toString());
            CallStateMachine session = sessionManager.getCurrentSession();
            if (session == null) {
                SvcLog.error(TAG, "StartCallAckHandler session == null");
            } else {
                if (session.getState() == 4) {
                    if (session.mUserInfo.mSid != ack.mSid) {
                        SvcLog.error(TAG, "StartCallAckHandler sid not correct sid = " + CallUtil.formatInt(session.mUserInfo.mSid) + ", remote = " + CallUtil.formatInt(ack.mSid));
                    } else {
                        // The session is told first, and only then does the filter record uri 2596
                        // with this seq and the ack's uid.
                        session.onStartCallAck();
                        callFilter.markHandled(2596, seq, ack.mUid);
                    }
                }
            }
        }
    }

    /**
     * Uses the same state-4 and sid gate as StartCallAckHandler, but here a state mismatch is
     * logged.
     */
    class StartCallRefusedHandler implements MessageHandler {

        @Override
        public void handle(ByteBuffer in, String from, int seq) {
            SvcLog.verbose(TAG, "StartCallRefusedHandler state=" + sessionManager.getState());
            PStartCallRefused refused = new PStartCallRefused();
            try {
                refused.unmarshall(in);
            } catch (InvalidProtocolData e) {
                SvcLog.warn(TAG, "PStartCallRefused unmarshal failed", e);
                return;
            }
            SvcLog.verbose(TAG, "StartCallRefusedHandler refused=" + refused.toString());
            CallStateMachine session = sessionManager.getCurrentSession();
            if (session == null) {
                SvcLog.error(TAG, "StartCallRefusedHandler session == null");
            } else {
                if (session.getState() == 4) {
                    if (session.mUserInfo.mSid != refused.mSid) {
                        SvcLog.error(TAG, "StartCallRefusedHandler sid not correct sid = " + CallUtil.formatInt(session.mUserInfo.mSid) + ", remote = " + CallUtil.formatInt(refused.mSid));
                    } else {
                        // Map the peer's refuse reason to an end reason.
                        int endReason;
                        // Example: mReason 3 gives 26368, while an unlisted value such as 0 or 2
                        // falls to default and gives 26112.
                        switch(refused.mReason) {
                            case 1:
                                endReason = 25856;
                                break;
                            case 3:
                                endReason = 26368;
                                break;
                            case 4:
                                endReason = 26624;
                                break;
                            case 5:
                                endReason = 5888;
                                break;
                            default:
                                endReason = 26112;
                                break;
                        }
                        // Only the refusing uid and the mapped end reason reach the session; the
                        // raw mReason is not passed on.
                        session.onStartCallRefused(refused.mUid, endReason);
                    }
                } else {
                    SvcLog.error(TAG, "StartCallResHandler session state = " + session.getState());
                }
            }
        }
    }

    /**
     * Accepts the response only in session state 4 or 5, and only when it names this side's source
     * id and sid; in state 5 it also requires the responding uid to equal the target uid.
     */
    class StartCallResHandler implements MessageHandler {
        @Override
        public void handle(ByteBuffer in, String from, int seq) {
            SvcLog.verbose(TAG, "StartCallResHandler");
            StartCallRes res = new StartCallRes();
            try {
                res.unmarshall(in);
            } catch (InvalidProtocolData e) {
                SvcLog.warn(TAG, "PStartCallRes unmarshal failed", e);
                return;
            }
            SvcLog.verbose(TAG, "StartCallResHandler mPeerInfo = " + res.mPeerInfo.toString());
            SvcLog.verbose(TAG, "StartCallResHandler mSid:" + CallUtil.formatInt(res.mSid) + ", mDSrcId:" + CallUtil.formatInt(res.mPeerInfo.mSrcId) + ", mNetworkType:" + (int) res.mPeerInfo.mNetworkType);
            SvcLog.debug(TAG, "StartCallResHandler state=" + sessionManager.getState() + ", mAccept=" + res.mAccept + ", dsrcId=" + res.mPeerInfo.mSrcId + ", sid=" + CallUtil.formatInt(res.mSid) + ", mNetworkType=" + (int) res.mPeerInfo.mNetworkType);
            CallStateMachine session = sessionManager.getCurrentSession();
            if (session == null) {
                SvcLog.error(TAG, "StartCallResHandler session == null");
            } else {
                int state = session.getState();
                if (state != 5 && state != 4) {
                    SvcLog.error(TAG, "StartCallResHandler session state = " + session.getState());
                } else {
                    // The peer block's mSrcId is compared with our own mSSrcId, so the response
                    // must be addressed to this side's source id.
                    if (res.mPeerInfo.mSrcId != session.mUserInfo.mSSrcId) {
                        SvcLog.error(TAG, "StartCallResHandler startcallRes.mDSrcId=" + res.mPeerInfo.mSrcId + " session.mUserInfo.mSSrcId=" + session.mUserInfo.mSSrcId);
                    } else if (session.mUserInfo.mSid != res.mSid) {
                        SvcLog.error(TAG, "StartCallResHandler sid not correct sid = " + CallUtil.formatInt(session.mUserInfo.mSid) + ", remote = " + CallUtil.formatInt(res.mSid));
                    } else {
                        SvcLog.verbose(TAG, "StartCallResHandler session ok.");
                        boolean changeCallIp = false;
                        // State 5 keeps the peer user list as is; state 4 sets changeCallIp so the
                        // list is narrowed below to the responding user.
                        if (state == 5) {
                            if (res.mUid != session.getTargetUid()) {
                                SvcLog.error(TAG, "StartCallResHandler uid not correct inUid(" + CallUtil.formatInt(res.mUid) + ") targetUid(" + CallUtil.formatInt(session.getTargetUid()) + ")");
                                return;
                            }
                            changeCallIp = false;
                        } else {
                            changeCallIp = true;
                        }

                        CallUidUser callUidUser = null;
                        // The loop does not break: onUidUser is called for every peer user, and if
                        // several share res.mUid the last of them is kept.
                        for (CallUidUser user : session.mUserInfo.mPeerUsers) {
                            if (user.uid == res.mUid) {
                                callUidUser = user;
                            }
                            session.onUidUser(user);
                        }

                        // After narrowing, the list holds only the matching user, or is empty when
                        // no peer user had res.mUid.
                        if (changeCallIp) {
                            session.mUserInfo.mPeerUsers.clear();
                            if (callUidUser != null) {
                                session.mUserInfo.mPeerUsers.add(callUidUser);
                            }
                        }
                        // Link, network and capability fields are copied into mUserInfo before
                        // onStartCallRes, so they are already in place when the session handles
                        // the result.
                        session.mUserInfo.mLinkInfo = res.mPeerInfo.mLinkInfo;
                        session.mUserInfo.mLinkParams = res.mPeerInfo.mLinkParams;
                        session.mUserInfo.mNet = res.mPeerInfo.mNetworkType;
                        session.mUserInfo.mPeerCapabilities = res.mPeerInfo.mCapabilities;
                        session.onStartCallRes(res.mUid, res.mAccept, res.mPeerInfo.mAttrs);
                    }
                }
            }
        }
    }

    /**
     * Checks run in a fixed order: system phone idle, incoming calls forbidden, then busy. The
     * first check that fails picks the rejection's end reason, and only a packet that passes all
     * three starts a session.
     */
    class StartCallHandler implements MessageHandler {
        @Override
        public void handle(ByteBuffer in, String from, int seq) {
            SvcLog.verbose(TAG, "StartCallHandler");
            StartCall pStartCall = new StartCall();
            // The buffer is set to little-endian before unmarshalling, so parsing does not depend
            // on the byte order the caller left on it.
            in.order(ByteOrder.LITTLE_ENDIAN);
            try {
                pStartCall.unmarshall(in);
            } catch (InvalidProtocolData e) {
                SvcLog.warn(TAG, "PStartCall unmarshal failed", e);
                return;
            }
            // A zero sid is treated as invalid; the packet is dropped and no rejection is sent.
            if (pStartCall.mSid == 0) {
                SvcLog.error(TAG, "startcall.mSid == 0");
                return;
            }
            // A non-idle system phone and a forbidden incoming call both reject with the same end
            // reason, 6144.
            if (!CallUtil.isSysPhoneIdle(context)) {
                SvcLog.error(TAG, "StartCallHandler SysPhoneCall busy");
                handleInvalidStartCall(pStartCall, 6144, from);
            } else if (sessionManager.isIncomingCallForbidden()) {
                SvcLog.error(TAG, "StartCallHandler isIncomingCallForbidded.");
                handleInvalidStartCall(pStartCall, 6144, from);
            } else if (sessionManager.isBusy()) {
                // The busy default is 6912. A current session in state 6 changes it to 7168, and
                // otherwise an incoming current session changes it to 6656. Only 6912 goes on to
                // the simultaneous-call check below.
                int endReason = 6912;
                if (sessionManager.getCurrentSession() != null) {
                    if (sessionManager.getCurrentSession().getState() == 6) {
                        endReason = 7168;
                    } else {
                        if (sessionManager.getCurrentSession().getDirection() == CallDirection.INCOMING) {
                            endReason = 6656;
                        }
                    }
                }
                // Both users may call each other at once; the ssrc ids decide which call goes on.
                if (endReason == 6912 && sessionManager.getCurrentSession() != null) {
                    // localOutSsrcId holds the uid this side is calling and localInSsrcId holds
                    // the incoming caller's uid; the two are equal when both users are calling
                    // each other.
                    int localOutSsrcId = sessionManager.getCurrentSession().getTargetUid();
                    int localInSsrcId = pStartCall.mFromUid;
                    int localSsrcId = sessionManager.getCurrentSession().getSSrcId();
                    int remoteSsrcId = pStartCall.mPeerInfo.mSrcId;
                    SvcLog.verbose(TAG, "StartCallHandler localOut(" + CallUtil.formatInt(localOutSsrcId) + ") localIn(" + CallUtil.formatInt(localInSsrcId) + ") localSsrcId(" + localSsrcId + ") remoteSsrcId(" + remoteSsrcId + ")");
                    // Example: local ssrc 100 and remote 200 returns with no reply, leaving the
                    // local call alone. Local 300 and remote 200 stops the local call with 6912,
                    // marks the packet handled, and returns without opening a session. Equal
                    // values fall through to rejection.
                    if (localOutSsrcId == localInSsrcId) {
                        if (localSsrcId < remoteSsrcId) {
                            return;
                        } else if (localSsrcId > remoteSsrcId) {
                            sessionManager.getCurrentSession().stopCall(pStartCall.mFromUid, false, endReason);
                            // Records uri 2340 with this seq and the caller's uid in the filter,
                            // which onData consults when a StartCall arrives again.
                            callFilter.markHandled(2340, seq, pStartCall.mFromUid);
                            return;
                        }
                    }
                }
                // Reached for every busy case not settled above, including a simultaneous call
                // whose ssrc values are equal.
                handleInvalidStartCall(pStartCall, endReason, from);
            } else {
                handleValidStartCall(pStartCall, from);
            }
        }
    }

    /**
     * Handled only while the session manager reports state 7. The confirm is matched by sid when
     * its mDSrcId is 0, and against our mSSrcId otherwise.
     */
    class StartCallFirmHandler implements MessageHandler {

        @Override
        public void handle(ByteBuffer in, String from, int seq) {
            SvcLog.verbose(TAG, "StartCallFirmHandler");
            PStartCallConfirm startCallConfirm = new PStartCallConfirm();
            in.order(ByteOrder.LITTLE_ENDIAN);
            try {
                startCallConfirm.unmarshall(in);
            } catch (InvalidProtocolData e) {
                SvcLog.warn(TAG, "PStartCallConfirm unmarshal failed", e);
                return;
            }
            if (startCallConfirm.mSid == 0) {
                SvcLog.error(TAG, "startCallConfirm.mSid == 0");
                return;
            }

            if (sessionManager.getState() != 7) {
                SvcLog.info(TAG, "StartCallFirmHandler session state error state = " + sessionManager.getState());
                return;
            }

            CallStateMachine session = sessionManager.getCurrentSession();
            SvcLog.verbose(TAG, "startCallConfirm mSid:" + CallUtil.formatInt(startCallConfirm.mSid)
                + "mDSrcId:" + CallUtil.formatInt(startCallConfirm.mDSrcId));
            // With no current session the confirm is dropped without a log line.
            if (session != null) {
                // Example: mDSrcId 0 with a different sid is dropped, while mDSrcId 55 is accepted
                // whenever our mSSrcId is 55, whatever the sid.
                if (startCallConfirm.mDSrcId == 0 && session.mUserInfo.mSid != startCallConfirm.mSid) {
                    SvcLog.error(TAG, "StartCallFirmAckHandler confirm.mSid=" + CallUtil.formatInt(startCallConfirm.mSid) + " session.getSid()=" + CallUtil.formatInt(session.mUserInfo.mSid));
                } else if (startCallConfirm.mDSrcId != 0 && session.mUserInfo.mSSrcId != startCallConfirm.mDSrcId) {
                    SvcLog.error(TAG, "StartCallFirmAckHandler confirm.mDSrcId=" + startCallConfirm.mDSrcId + " session.mUserInfo.mSSrcId=" + session.mUserInfo.mSSrcId);
                } else {
                    SvcLog.debug(TAG, "StartCallFirmHandler find session dsrcId=" + startCallConfirm.mDSrcId + ", sid=" + CallUtil.formatInt(session.mUserInfo.mSid));
                    session.onStartCallConfirm(startCallConfirm.mUid);
                }
            }
        }
    }

    /**
     * Uses the same sid-or-source-id matching as StartCallFirmHandler but has no state check, so a
     * current session in any state can receive the ack.
     */
    class StartCallFirmAckHandler implements MessageHandler {

        @Override
        public void handle(ByteBuffer in, String from, int seq) {
            SvcLog.verbose(TAG, "StartCallFirmAckHandler");
            PStartCallConfirmAck startCallConfirmAck = new PStartCallConfirmAck();
            in.order(ByteOrder.LITTLE_ENDIAN);
            try {
                startCallConfirmAck.unmarshall(in);
            } catch (InvalidProtocolData e) {
                SvcLog.warn(TAG, "PStartCallConfirmAck unmarshal failed", e);
                return;
            }
            if (startCallConfirmAck.mSid == 0) {
                SvcLog.error(TAG, "PStartCallConfirmAck.mSid == 0");
                return;
            }
            SvcLog.verbose(TAG, "startCallConfirmAck mSid:" + CallUtil.formatInt(startCallConfirmAck.mSid) +
                " mDSrcId" + CallUtil.formatInt(startCallConfirmAck.mDSrcId));

            CallStateMachine session = sessionManager.getCurrentSession();
            if (session == null) {
                // A missing current session drops the ack silently.
                return;
            }
            if (startCallConfirmAck.mDSrcId == 0 && session.mUserInfo.mSid != startCallConfirmAck.mSid) {
                SvcLog.error(TAG, "StartCallFirmAckHandler confirmAck.mSid=" + CallUtil.formatInt(startCallConfirmAck.mSid) + " session.getSid()=" + CallUtil.formatInt(session.mUserInfo.mSid));
            } else if (startCallConfirmAck.mDSrcId != 0 && session.mUserInfo.mSSrcId != startCallConfirmAck.mDSrcId) {
                SvcLog.error(TAG, "StartCallFirmAckHandler confirm.mDSrcId=" + startCallConfirmAck.mDSrcId + " session.mUserInfo.mSSrcId=" + session.mUserInfo.mSSrcId);
            } else {
                SvcLog.debug(TAG, "StartCallFirmAckHandler find session dsrcId=" + startCallConfirmAck.mDSrcId + ", sid="
                        + CallUtil.formatInt(session.mUserInfo.mSid));
                session.onStartCallConfirmAck(startCallConfirmAck.mUid);
            }

        }
    }

    /**
     * Ignored when there is no session or it is in state 1 or 10. Otherwise it is matched by sid
     * when mDSrcId is 0 and by source id when it is not, and onStopCall then gets the sender uid
     * and the peer's reason.
     */
    class StopCallHandler implements MessageHandler {
        @Override
        public void handle(ByteBuffer in, String from, int seq) {
            SvcLog.verbose(TAG, "StopCallHandler");
            PStopCall stopcall = new PStopCall();
            try {
                stopcall.unmarshall(in);
            } catch (InvalidProtocolData e) {
                SvcLog.warn(TAG, "PStopCall unmarshal failed", e);
                return;
            }
            SvcLog.debug(TAG, "StopCallHandler state=" + sessionManager.getState() + ", reason=" + (int) stopcall.mReason + ", dsrcId=" + CallUtil.formatInt(stopcall.mDSrcId)
                + ", sid=" + CallUtil.formatInt(stopcall.mSid));
            CallStateMachine session = sessionManager.getCurrentSession();
            // The error log here prints the manager's state, which is the same value the
            // session-level checks use elsewhere in this handler.
            if (session == null || session.getState() == 1 || session.getState() == 10) {
                SvcLog.error(TAG, "StopCallHandler session not alive state = " + sessionManager.getState());
            } else {
                if (stopcall.mDSrcId == 0 && session.mUserInfo.mSid != stopcall.mSid) {
                    SvcLog.error(TAG, "StopCallHandler stopcall.mSid=" + CallUtil.formatInt(stopcall.mSid) + " session.getSid()=" + CallUtil.formatInt(session.mUserInfo.mSid));
                } else if (stopcall.mDSrcId != 0 && stopcall.mDSrcId != session.mUserInfo.mSSrcId) {
                    SvcLog.error(TAG, "StopCallHandler stopcall.mDSrcId=" + stopcall.mDSrcId + " session.mUserInfo.mSSrcId=" + session.mUserInfo.mSSrcId);
                } else {
                    SvcLog.debug(TAG, "StopCallHandler confirm find session");
                    session.onStopCall(stopcall.mUid, stopcall.mReason);
                }
            }
        }
    }

    /**
     * Requires manager state 6, then applies the same sid-or-source-id match, and hands the whole
     * ack object to the session rather than single fields.
     */
    class ContractAckHandler implements MessageHandler {
        @Override
        public void handle(ByteBuffer in, String from, int seq) {
            SvcLog.verbose(TAG, "ContractAckHandler");
            PContractAck ack = new PContractAck();
            try {
                ack.unmarshall(in);
            } catch (InvalidProtocolData e) {
                SvcLog.warn(TAG, "PContractAck unmarshal failed", e);
                return;
            }
            SvcLog.verbose(TAG, "ContractAckHandler ack.mSid:" + CallUtil.formatInt(ack.mSid) + " ack.mDSrcId" + CallUtil.formatInt(ack.mDSrcId));

            if (sessionManager.getState() != 6) {
                SvcLog.error(TAG, "ContractAckHandler session state error state = " + sessionManager.getState());
                return;
            }

            CallStateMachine session = sessionManager.getCurrentSession();
            if (ack.mDSrcId == 0) {
                if (session.mUserInfo.mSid != ack.mSid) {
                    SvcLog.error(TAG, "ContractAckHandler ack.mSid=" + CallUtil.formatInt(ack.mSid) + " session.getSid()=" + CallUtil.formatInt(session.mUserInfo.mSid));
                    return;
                }
            } else {
                if (ack.mDSrcId != session.mUserInfo.mSSrcId) {
                    SvcLog.error(TAG, "ContractAckHandler ack.mDSrcId=" + ack.mDSrcId + " session.mUserInfo.mSSrcId=" + session.mUserInfo.mSSrcId);
                    return;
                }
            }

            session.onContractAck(ack);
        }
    }

    /**
     * Besides accepting a matching alerting in state 4, this handler actively rejects alertings it
     * cannot place, through handleInvalidPAlerting.
     */
    class AlertingHandler implements MessageHandler {

        @Override
        public void handle(ByteBuffer in, String from, int seq) {
            SvcLog.verbose(TAG, "AlertingHandler");

            PAlerting pAlerting = new PAlerting();
            try {
                pAlerting.unmarshall(in);
            } catch (InvalidProtocolData e) {
                SvcLog.warn(TAG, "PAlerting unmarshal failed", e);
                return;
            }
            SvcLog.debug(TAG, "AlertingHandler SSrc:" + CallUtil.formatInt(pAlerting.mSSrcId) + " DSrcId:" + CallUtil.formatInt(pAlerting.mDSrcId)
                + " DecoderCfg:" + pAlerting.mDecoderCfg + " Platform:" + CallUtil.formatInt(pAlerting.mPlatform) + " RemoteRtt:" + pAlerting.mRemoteRtt
                + " sid:" + CallUtil.formatInt(pAlerting.mSid));

            // Outside state 4, an alerting is still answered with a rejection when an unfinished
            // current session exists: 11008 if its mDSrcId equals the current SSrcId, 6912
            // otherwise. With no session or a finished one it is only logged and dropped.
            if (sessionManager.getState() != 4) {
                SvcLog.error(TAG, "AlertingHandler session state error state = " + sessionManager.getState());
                if (sessionManager.getCurrentSession() != null && !sessionManager.getCurrentSession().isFinished()) {
                    int endReason = 6912;
                    if (pAlerting.mDSrcId == sessionManager.getCurrentSession().getSSrcId()) {
                        endReason = 11008;
                    }
                    handleInvalidPAlerting(pAlerting.mUid, pAlerting.mSid, pAlerting.mDSrcId, pAlerting.mSSrcId, endReason);
                }
                return;
            }

            CallStateMachine session = sessionManager.getCurrentSession();
            // If either source id is 0 the alerting is matched by sid; with both present it must
            // target our mSSrcId. A mismatch in either case sends a rejection with 6912.
            if (pAlerting.mSSrcId == 0 || pAlerting.mDSrcId == 0) {
                if (session.mUserInfo.mSid != pAlerting.mSid) {
                    SvcLog.error(TAG, "AlertingHandler alerting.mSid=" + CallUtil.formatInt(pAlerting.mSid) + " alerting.mSSrcId=" + pAlerting.mSSrcId + " alerting.mDSrcId=" + pAlerting.mDSrcId);
                    handleInvalidPAlerting(pAlerting.mUid, pAlerting.mSid, pAlerting.mDSrcId, pAlerting.mSSrcId, 6912);
                    return;
                }
            } else {
                if (pAlerting.mDSrcId != session.mUserInfo.mSSrcId){
                    SvcLog.error(TAG, "AlertingHandler alerting.mDSrcId=" + pAlerting.mDSrcId + " session.mUserInfo.mSSrcId=" + session.mUserInfo.mSSrcId);
                    handleInvalidPAlerting(pAlerting.mUid, pAlerting.mSid, pAlerting.mDSrcId, pAlerting.mSSrcId, 6912);
                    return;
                }
            }
            SvcLog.debug(TAG, "AlertingHandler confirm find session");

            CallUidUser callUidUser = null;
            // Unlike the loop in StartCallResHandler, this one stops at the first peer user with
            // the alerting's uid.
            for (CallUidUser uidUser : session.mUserInfo.mPeerUsers) {
                if (uidUser.uid == pAlerting.mUid) {
                    callUidUser = uidUser;
                    break;
                }
            }

            // The peer's own source id, carried as mSSrcId in the alerting, becomes this side's
            // destination source id.
            session.mUserInfo.mDSrcId = pAlerting.mSSrcId;
            session.mUserInfo.mDecoderCfg = pAlerting.mDecoderCfg;
            session.mUserInfo.mPlatform = pAlerting.mPlatform;
            session.mUserInfo.mUid = pAlerting.mUid;
            session.mUserInfo.mPeerVersion = pAlerting.mVersion;
            session.mUserInfo.mNet = pAlerting.mNetworkType;
            session.mUserInfo.mRemoteRtt = pAlerting.mRemoteRtt;

            // The peer list is cut down to the one responding user. mPeerAppType is updated only
            // when that user was found, and otherwise keeps its earlier value.
            session.mUserInfo.mPeerUsers.clear();
            if (callUidUser != null) {
                session.mUserInfo.mPeerUsers.add(callUidUser);
                session.mUserInfo.mPeerAppType = callUidUser.appType;
            }
            session.mUserInfo.mMediaFeatureMask = pAlerting.mMediaFeatureMask;

            // Every field is stored before onAlerting, so the session handles the event with the
            // peer's data already in mUserInfo.
            session.onAlerting(pAlerting.mUid);
        }
    }

    /**
     * Passes the exchanged info and sender uid to any current session not in state 1 or 10; no sid
     * or source id check is made.
     */
    class ExChangeInfoHandler implements MessageHandler {

        @Override
        public void handle(ByteBuffer in, String from, int seq) {
            SvcLog.verbose(TAG, "ExChangeInfoHandler");

            ExChangeInfo exchangeInfo = new ExChangeInfo();
            try {
                exchangeInfo.unmarshall(in);
            } catch (InvalidProtocolData e) {
                SvcLog.warn(TAG, "PExChangeInfo unmarshal failed", e);
                return;
            }
            SvcLog.debug(TAG, "ExChangeInfoHandler state=" + sessionManager.getState());
            CallStateMachine session = sessionManager.getCurrentSession();
            if (session == null || session.getState() == 10 ||
                session.getState() == 1) {
                SvcLog.error(TAG, "ExChangeInfoHandler not find session");
                return;
            }

            session.onExChangeInfo(exchangeInfo.mUid, exchangeInfo.mInfo);
        }
    }

    /**
     * Uses the same state gate as ExChangeInfoHandler; only the info payload reaches the session,
     * without the sender uid.
     */
    class ExChangeInfoAckHandler implements MessageHandler {

        @Override
        public void handle(ByteBuffer in, String from, int seq) {
            SvcLog.verbose(TAG, "ExChangeInfoAckHandler");

            ExChangeInfoAck exChangeInfoAck = new ExChangeInfoAck();
            try {
                exChangeInfoAck.unmarshall(in);
            } catch (InvalidProtocolData e) {
                SvcLog.warn(TAG, "PExChangeInfoAck unmarshal failed", e);
                return;
            }
            SvcLog.debug(TAG, "ExChangeInfoAckHandler state=" + sessionManager.getState());
            CallStateMachine session = sessionManager.getCurrentSession();
            if (session == null || session.getState() == 10 || session.getState() == 1) {
                SvcLog.error(TAG, "ExChangeInfoHandler not find session");
                return;
            }

            session.onExChangeInfoAck(exChangeInfoAck.mInfo);
        }
    }

    /**
     * Also skips sessions in state 6, and matches only mDSrcId against our mSSrcId; the packet's
     * sid is logged but never compared.
     */
    class CheckConnectionHandler implements MessageHandler {
        @Override
        public void handle(ByteBuffer in, String from, int seq) {
            SvcLog.verbose(TAG, "CheckConnectionHandler");

            PCheckConnection checkConnection = new PCheckConnection();
            try {
                checkConnection.unmarshall(in);
            } catch (InvalidProtocolData e) {
                SvcLog.warn(TAG, "unmarshal PCheckConnection failed", e);
                return;
            }
            SvcLog.debug(TAG, "CheckConnectionHandler state=" + sessionManager.getState()
                    + ", dsrcid=" + checkConnection.mDSrcId + ", sid=" + CallUtil.formatInt(checkConnection.mSid));
            CallStateMachine session = sessionManager.getCurrentSession();
            if (session == null || session.getState() == 10 || session.getState() == 1 || session.getState() == 6) {
                SvcLog.error(TAG, "CheckConnectionHandler not find session");
            } else {
                if (checkConnection.mDSrcId == session.mUserInfo.mSSrcId) {
                    SvcLog.debug(TAG, "CheckConnectionHandler confirm find session");
                    session.onCheckConnection();
                } else {
                    SvcLog.error(TAG, "CheckConnectionHandler ssrcId not correct info.mDSrcId=" + checkConnection.mDSrcId +
                        " local mSSrcId=" + session.mUserInfo.mSSrcId);
                }
            }
        }
    }

    /**
     * Mirrors CheckConnectionHandler, with the same excluded states and the same source-id match,
     * but calls onCheckConnectionAck.
     */
    class CheckConnectionAckHandler implements MessageHandler {
        @Override
        public void handle(ByteBuffer in, String from, int seq) {
            SvcLog.verbose(TAG, "CheckConnectionAckHandler");

            PCheckConnectionAck checkConnectionAck = new PCheckConnectionAck();
            try {
                checkConnectionAck.unmarshall(in);
            } catch (InvalidProtocolData e) {
                SvcLog.warn(TAG, "unmarshal PCheckConnectionAck failed", e);
                return;
            }
            SvcLog.debug(TAG, "CheckConnectionAckHandler state=" + sessionManager.getState()
                    + ", dsrcid=" + checkConnectionAck.mDSrcId + ", sid=" + CallUtil.formatInt(checkConnectionAck.mSid));
            CallStateMachine session = sessionManager.getCurrentSession();
            if (session == null || session.getState() == 10 || session.getState() == 1 || session.getState() == 6) {
                SvcLog.error(TAG, "ExChangeInfoHandler not find session");
            } else {
                if (checkConnectionAck.mDSrcId == session.mUserInfo.mSSrcId) {
                    SvcLog.debug(TAG, "CheckConnectionAckHandler confirm find session");
                    session.onCheckConnectionAck();
                } else {
                    SvcLog.error(TAG, "CheckConnectionAckHandler ssrcId not correct info.mDSrcId=" + checkConnectionAck.mDSrcId +
                            " local mSSrcId=" + session.mUserInfo.mSSrcId);
                }
            }
        }
    }

    class StopCallAckHandler implements MessageHandler {
        @Override
        public void handle(ByteBuffer in, String from, int seq) {
            SvcLog.verbose(TAG, "StopCallAckHandler");

            PStopCallAck stopCallAck = new PStopCallAck();
            try {
                stopCallAck.unmarshall(in);
            } catch (InvalidProtocolData e) {
                SvcLog.warn(TAG, "PStopCallAck unmarshal failed", e);
                return;
            }
            // Unlike the other handlers, this one uses the manager's previous session rather than
            // the current one, and matches the ack only by sid.
            CallStateMachine session = sessionManager.getPrevSession();
            // With no previous session, sid is 0 for the log line only; the null check below keeps
            // a zero-sid ack from matching.
            int sid = session == null ? 0 : session.mUserInfo.mSid;
            SvcLog.verbose(TAG, "StopCallAckHandler mSid:" + CallUtil.formatInt(stopCallAck.mSid)
                + " mDSrcId:" + CallUtil.formatInt(stopCallAck.mDSrcId) + " prev mSid:" + CallUtil.formatInt(sid));
            if (session != null && sid == stopCallAck.mSid) {
                // onStopCallAck runs before release, and both run only when the sid matches.
                session.onStopCallAck();
                session.release();
            }
        }
    }

    /**
     * Fills the handler table with fourteen inner uris, then sets up the filter and registers this
     * listener for the two outer uris. The handlers must be in place before registration, because
     * onData looks them up for every forward.
     */
    public CallProtocolHandler(Context context, ProtocolSender sender, BaseService registry, CallConfig callConfig, CallSessionManager sessionManager) {
        this.context = context;
        this.sender = sender;
        this.registry = registry;
        this.callConfig = callConfig;
        this.sessionManager = sessionManager;

        handlers.put(6088, new StartCallHandler());
        handlers.put(6600, new StartCallResHandler());
        handlers.put(8648, new StartCallFirmHandler());
        handlers.put(8904, new StartCallFirmAckHandler());
        handlers.put(6344, new StopCallHandler());
        handlers.put(7112, new AlertingHandler());
        handlers.put(7368, new ContractAckHandler());
        handlers.put(8136, new ExChangeInfoHandler());
        handlers.put(8392, new ExChangeInfoAckHandler());
        handlers.put(9160, new StopCallAckHandler());
        handlers.put(9416, new CheckConnectionHandler());
        handlers.put(9672, new CheckConnectionAckHandler());
        handlers.put(11720, new StartCallRefusedHandler());
        handlers.put(11976, new StartCallAckHandler());

        // The filter is given the same two outer uris that markHandled and shouldFilter are later
        // called with.
        callFilter.addUri(2340);
        callFilter.addUri(2596);
        registry.registerListener(2340, this);
        registry.registerListener(2596, this);
    }

    /**
     * Builds a CallInfo and a CallStateMachine that is never made the current session, used only
     * to send the alerting rejection with the given end reason.
     */
    private void handleInvalidPAlerting(int mUid, int callId, int ssrcId, int dsrcId, int endReason) {
        SvcLog.info(TAG, "handleInvalidPAlerting endReason=" + endReason);
        CallInfo info = new CallInfo(sender.uid());
        info.mUid = mUid;
        info.mSid = callId;
        info.mDSrcId = dsrcId;
        info.mSSrcId = ssrcId;

        CallStateMachine session = new CallStateMachine(sessionManager, info,
                context, sender, registry, callConfig);
        session.rejectAlerting(endReason);
    }

    // Handles a StartCall that the filter has already seen.
    private void handleStartCallData(ByteBuffer startCallData, String from) {
        StartCall pStartCall = new StartCall();
        startCallData.order(ByteOrder.LITTLE_ENDIAN);
        try {
            pStartCall.unmarshall(startCallData);
        } catch (InvalidProtocolData e) {
            SvcLog.warn(TAG, "PStartCall unmarshal failed", e);
            return;
        }
        // When the manager is not busy and a current session exists, a repeat that matches it is
        // ignored. A match means the session's destination source id is nonzero and equals the
        // packet's source id, and its target uid equals the caller uid. Every other repeat,
        // including all repeats while busy, is rejected with 6912.
        CallStateMachine current = sessionManager.getCurrentSession();
        if (!sessionManager.isBusy() && current != null) {
            int ssrcId = current.getDSrcId();
            int localSSrcId = current.getTargetUid();
            int dSrcId = pStartCall.mPeerInfo.mSrcId;
            int sSrcId = pStartCall.mFromUid;
            // Example: a current DSrcId of 0 always leads to rejection, while DSrcId 42 with
            // packet srcId 42 and a matching caller uid is ignored.
            if (ssrcId == 0 || ssrcId != dSrcId || localSSrcId != sSrcId) {
            } else {
                SvcLog.error(TAG, "Ignore handleInValidStartCall for has handled the same pStartCall.");
                return;
            }
        }
        handleInvalidStartCall(pStartCall, 6912, from);
    }

    /**
     * Rejects a StartCall through a new CallStateMachine that is not made current, then records
     * the incoming call and reports the call end.
     */
    private void handleInvalidStartCall(StartCall pStartCall, int endReason, String from) {
        CallInfo info = new CallInfo(sender.uid());
        info.mUid = pStartCall.mFromUid;
        info.mSid = pStartCall.mSid;
        CallExtraKeys peerInfoBlock = pStartCall.mPeerInfo;
        info.mDSrcId = peerInfoBlock.mSrcId;
        // Only the two extras keys are read from the peer block; other peer fields are not needed
        // for a rejection.
        info.mExtraInfo = peerInfoBlock.mExtras.get(CallExtraKeys.KEY_EXTRA_INFO);
        info.mExtraData = peerInfoBlock.mExtras.get(CallExtraKeys.KEY_EXTRA_DATA);

        CallStateMachine session = new CallStateMachine(sessionManager, info,
                context, sender, registry, callConfig);

        // endInfo holds this rejection's reason and peer source id only around rejectStartCall;
        // afterwards they are reset to 5632 and 0.
        sessionManager.endInfo.setEndReason(endReason);
        sessionManager.endInfo.setDSrcId(peerInfoBlock.mSrcId);
        SvcLog.debug(TAG, "handleInvalidStartCall endReason=" + CallUtil.formatInt(endReason) + ", DSsrcId=" + CallUtil.formatInt(peerInfoBlock.mSrcId));

        session.rejectStartCall(endReason);

        sessionManager.endInfo.setEndReason(5632);
        sessionManager.endInfo.setDSrcId(0);

        // Every reason except 5888 is recorded as an incoming call, while notifyCallEnd runs for
        // all reasons with 3584.
        if (endReason != 5888) {
            sessionManager.recordIncomingCall(pStartCall.mFromUid, pStartCall.mSid, info.mDSrcId, peerInfoBlock.mCallType, info.mExtraInfo, info.mExtraData);
        }
        sessionManager.notifyCallEnd(info.mSid, info.mUid, info.mDSrcId, 3584);
    }

    /**
     * Builds the CallInfo for an accepted incoming StartCall from the packet's peer block, then
     * installs a new session as current before starting it.
     */
    private void handleValidStartCall(StartCall pStartCall, String from) {
        CallInfo info = new CallInfo(sender.uid());
        info.mUid = pStartCall.mFromUid;
        info.mSid = pStartCall.mSid;
        // The packet's uid user is kept as a self user only when it carries this side's own uid; a
        // null uid user is skipped.
        if (pStartCall.mUidUser != null && pStartCall.mUidUser.uid == sender.uid()) {
            info.mSelfUsers.add(pStartCall.mUidUser);
        }

        CallExtraKeys peerInfoBlock = pStartCall.mPeerInfo;

        info.mLinkInfo = peerInfoBlock.mLinkInfo;
        info.mLinkParams = peerInfoBlock.mLinkParams;
        info.mNet = peerInfoBlock.mNetworkType;
        info.mDecoderCfg = peerInfoBlock.mDecoderCfg;
        info.mPlatform = peerInfoBlock.mPlatform;
        info.mDSrcId = peerInfoBlock.mSrcId;
        info.mPeerVersion = peerInfoBlock.mVersion;
        info.mInitCallType = peerInfoBlock.mCallType;
        info.mExtraInfo = peerInfoBlock.mExtras.get(CallExtraKeys.KEY_EXTRA_INFO);
        info.mExtraData = peerInfoBlock.mExtras.get(CallExtraKeys.KEY_EXTRA_DATA);
        info.mMediaFeatureMask = peerInfoBlock.mMediaFeatureMask;
        // mPeerAppType is 1 when the caller's app id equals ours, and 0 otherwise.
        info.mPeerAppType = peerInfoBlock.mAppId == sender.appId() ? 1 : 0;
        // Example: mFlag 3 has the bit with value 2 set and gives call type 2, while mFlag 1 gives
        // 0.
        if ((pStartCall.mFlag & 2) != 0) {
            info.mCallType = 2;
        } else {
            info.mCallType = 0;
        }

        SvcLog.debug(TAG, "handleValidPStartCall mDSrcId=" + CallUtil.formatInt(info.mDSrcId) + ", mFlag=" + (int) pStartCall.mFlag);
        SvcLog.verbose(TAG, "StartCallHandler mDecoderCfg:" + info.mDecoderCfg + " mDSrcId:" + CallUtil.formatInt(info.mDSrcId)
            + " mNet:" + info.mNet + " mPlatform:" + CallUtil.formatInt(info.mPlatform) + " mMediaFeatureMask:" + CallUtil.formatInt(info.mMediaFeatureMask)
            + "\tmCallType:" + info.mCallType + ", mInitCallType:" + info.mInitCallType);

        CallStateMachine session = new CallStateMachine(sessionManager, info,
                context, sender, registry, callConfig);
        // setCurrentSession comes before startIncoming, so the manager already reports this
        // session as current while it starts.
        sessionManager.setCurrentSession(session);
        session.startIncoming();
    }

    /**
     * Unwraps forwarded packets, filters repeats and dispatches by inner uri. For any other uri
     * the buffer is dispatched as is, with seq and uid left at 0.
     */
    @Override
    public void onData(int uri, ByteBuffer data, boolean raw) {
        SvcLog.verbose(TAG, "onData");
        int realUri = uri;
        int realFromUid = 0;
        int realSeq = 0;
        // Raw buffers still carry the protocol header, which is skipped so unmarshalling starts at
        // the body.
        if (raw) {
            ProtoHelper.skipHeader(data);
        }

        // Forwarded packets carry the call protocol message in their payload.
        ByteBuffer in = data;
        if (uri == 2340) {
            ForwardToPeer fp = new ForwardToPeer();
            try {
                fp.unmarshall(in);
            } catch (InvalidProtocolData e) {
                SvcLog.warn(TAG, "PCS_ForwardToPeer unmarshal failed", e);
                return;
            }
            realUri = fp.uri;
            // A forward with no payload, or whose inner uri has no handler, is dropped, and the
            // outer buffer is rewound to its start.
            if (null == fp.payload ||
                    handlers.indexOfKey(realUri) < 0) {
                ((Buffer) data).rewind();
                return;
            }
            data = ByteBuffer.wrap(fp.payload);
            data.order(ByteOrder.LITTLE_ENDIAN);
            // The forwarding header supplies the sender uid and seq that the filter and handlers
            // use.
            realFromUid = fp.header.uid;
            realSeq = fp.header.seq;

            // A StartCall that the filter reports as duplicate bypasses shouldFilter and the
            // normal handler, and goes to handleStartCallData instead.
            if (realUri == 6088 &&
                    callFilter.isDuplicate(fp.header.uid, fp.header.seq)) {
                handleStartCallData(data, "");
                return;
            }
        } else if (uri == 2596) {
            ForwardToPeerRes fp = new ForwardToPeerRes();
            try {
                fp.unmarshall(in);
            } catch (InvalidProtocolData e) {
                SvcLog.warn(TAG, "PCS_ForwardToPeerRes unmarshal failed", e);
                return;
            }
            realUri = fp.uri;
            if (null == fp.payload ||
                    handlers.indexOfKey(realUri) < 0) {
                ((Buffer) data).rewind();
                return;
            }
            data = ByteBuffer.wrap(fp.payload);
            data.order(ByteOrder.LITTLE_ENDIAN);
            realFromUid = fp.header.uid;
            realSeq = fp.header.seq;
        }

        SvcLog.verbose(TAG, "onData userUri:" + realUri + " seq:" + realSeq + " uid:" + CallUtil.formatInt(realFromUid));
        // Filtering uses the outer uri together with the forward header's seq and uid, not the
        // inner uri.
        if (callFilter.shouldFilter(uri, realSeq, realFromUid)) {
            SvcLog.verbose(TAG, "onData do filtermessage");
            return;
        }

        MessageHandler handler = handlers.get(realUri);
        if (handler != null) {
            // The handler receives the unwrapped little-endian payload, an empty from string and
            // the forward seq.
            handler.handle(data, "", realSeq);
        } else {
            SvcLog.error(TAG, "onData userUri error");
        }
    }
}
