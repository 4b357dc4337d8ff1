/*
 * Drives the signalling side of a call session: it takes channel and media-server replies, pages
 * callees with StartCall packets, answers the peer's start-call reply, alerting and confirm
 * messages, and sends StopCall. Every outgoing packet goes through dispatchToPeer. That method
 * wraps the packet in a forward packet, sends it on the transport and records it in the session's
 * QA manager, so later replies can clear it with removeDataFromQAList. All call data lives in the
 * shared CallSession2 and its callInfo, which these methods read and overwrite. Delayed work and
 * async replies first check that the hub's current session is still this one before acting.
 */
package sg.bigo.sdk.call.media;

import android.os.SystemClock;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

import sg.bigo.chunk.Logger;
import sg.bigo.sdk.call.CallUtils;
import sg.bigo.sdk.call.channel.CallEventSender;
import sg.bigo.sdk.call.channel.CallResponseCallback;
import sg.bigo.sdk.call.data.CallDirection;
import sg.bigo.sdk.call.data.CallType;
import sg.bigo.sdk.call.data.CallUidUser;
import sg.bigo.sdk.call.proto.CallAcceptRequest;
import sg.bigo.sdk.call.proto.CallExtraKeys;
import sg.bigo.sdk.call.proto.PYYMediaServerInfo;
import sg.bigo.sdk.call.proto.StartCall;
import sg.bigo.sdk.call.proto.StartCallConfirmAck;
import sg.bigo.sdk.call.proto.StopCall;
import sg.bigo.svcapi.AccountInfoProvider;
import sg.bigo.svcapi.ProtocolSender;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoEncoder;
import sg.bigo.svcapi.proto.forward.ForwardHeader;
import sg.bigo.svcapi.proto.forward.ForwardPacket;
import sg.bigo.svcapi.util.MainHandler;

/**
 * Has no state of its own beyond the references set in the constructor; all call data is read from
 * and written to mCallSession.
 */
final class CallSignalHandler {
    /**
     * 呼叫会话
     */
    final CallSession2 mCallSession;
    /**
     * Source of the local uid and app id; the uid is matched against media-server entries to find
     * this client's own entry.
     */
    final AccountInfoProvider mSelfUser;
    /**
     * Sends the encoded packets and reports the network type and connection state.
     */
    final ProtocolSender mTransport;
    /**
     * Issues the join-channel request whose reply is handled inside sendJoinChannel.
     */
    final CallEventSender mRequestSender;
    /**
     * 媒体参数持有器, 发起呼叫时使用其参数
     */
    final CallManager.CallConfigHolder mediaController;

    /**
     * @param session          呼叫会话
     * @param selfUser         用户自身信息
     * @param pcsTransport     协议收发器
     * @param requestSender    请求收发器
     * @param mediaController  媒体参数持有器
     */
    public CallSignalHandler(CallSession2 session, AccountInfoProvider selfUser, ProtocolSender pcsTransport,
                              CallEventSender requestSender, CallManager.CallConfigHolder mediaController) {
        this.mCallSession = session;
        this.mSelfUser = selfUser;
        this.mTransport = pcsTransport;
        this.mRequestSender = requestSender;
        this.mediaController = mediaController;
    }

    /**
     * Stores a channel reply in callInfo and starts media and paging when the list holds an entry
     * for the local uid. A zero sid or a null or empty list returns false with callInfo untouched.
     * Otherwise sid and msInfos are overwritten before the own-entry check, so even a false result
     * leaves the new server list in place.
     */
    public final boolean onRequestChannelRes(int sid, List<PYYMediaServerInfo> msInfos) {
        int objsSize = (msInfos == null) ? 0 : msInfos.size();
        Logger.v("sdk-call", "OnRequestChannelRes sid:" + CallUtils.toUnsigned(sid)
                + " mMsInfos.len=" + objsSize);
        if ((sid == 0) || objsSize == 0) {
            Logger.e("sdk-call", "handleRequestChannelRes sid == 0 or objsSize size == 0");
            return false;
        }
        PYYMediaServerInfo ownMediaProxyInfo = null;
        int remoteUid = 0;
        // resTs is stamped before the entries are checked, so it marks the arrival of any
        // non-empty reply.
        mCallSession.resTs = SystemClock.elapsedRealtime();
        mCallSession.callInfo.sid = sid;
        mCallSession.callInfo.msInfos.clear();
        int myUid = mSelfUser.getUid();
        for (int i = 0; i < objsSize; i++) {
            Object object = msInfos.get(i);
            if (object instanceof PYYMediaServerInfo) {
                PYYMediaServerInfo info = (PYYMediaServerInfo) object;
                mCallSession.callInfo.msInfos.add(info);
                // If several entries belong to other uids, the last one seen becomes remoteUid.
                if (info.uid == myUid) {
                    ownMediaProxyInfo = info;
                    Logger.i("sdk-call", "onRequestChannelRes ownUid.");
                } else {
                    remoteUid = info.uid;
                    Logger.i("sdk-call", "onRequestChannelRes remoteUid(" + CallUtils.toUnsigned(remoteUid) + ")");
                }
            }
        }

        // Only a connected session with a remote entry has its callee list replaced by that single
        // peer with status 0; sendPagingCalls then pages just this uid.
        if (mCallSession.connected && remoteUid != 0) {
            CallUidUser tPeerInfo = new CallUidUser();
            tPeerInfo.uid = remoteUid;
            tPeerInfo.status = 0;
            tPeerInfo.mediaFlags = mCallSession.callInfo.mediaFlags;
            mCallSession.callInfo.uidUsers.clear();
            mCallSession.callInfo.uidUsers.add(tPeerInfo);
            mCallSession.callInfo.peerUid = remoteUid;
        }

        if (ownMediaProxyInfo == null) {
            Logger.e("sdk-call", "onRequestChannelRes msinfo == null");
            return false;
        } else {
            // Media start comes first; sendPagingCalls then sends the first page at once and
            // schedules the rest.
            mCallSession.startAVServer();
            sendPagingCalls();
            return true;
        }
    }

    /**
     * Runs the same own-entry check as onRequestChannelRes on an existing list, with the result
     * inverted: true means a new channel must be requested. It stores neither sid nor list. A
     * non-null empty list yields true because no own entry is found, and finding the local uid
     * starts media and pages callees immediately.
     */
    public final boolean isNeedRequestChannel(int sid, List<PYYMediaServerInfo> msInfos) {
        if (sid == 0 || msInfos == null) {
            Logger.e("sdk-call", "isNeedRequestChannel sid == " + sid + " msInfos=" + msInfos);
            return true;
        }

        PYYMediaServerInfo ownMediaProxyInfo = null;
        for (int i = 0; i < msInfos.size(); i++) {
            if (msInfos.get(i).uid == mSelfUser.getUid()) {
                ownMediaProxyInfo = msInfos.get(i);
                Logger.i("sdk-call", "isNeedRequestChannel ownUid.");
            } else {
                Logger.i("sdk-call", "isNeedRequestChannel remoteUid("
                        + CallUtils.toUnsigned(msInfos.get(i).uid) + ")");
            }
        }

        if (ownMediaProxyInfo == null) {
            Logger.e("sdk-call", "isNeedRequestChannel msinfo == null");
            return true;
        } else {
            mCallSession.startAVServer();
            sendPagingCalls();
            return false;
        }
    }

    /**
     * Schedules one StartCall retry on the main thread after delayMs.
     */
    private void doStartPagingCall(final int ssrcId, final int uid, final int uri, int delayMs) {
        Logger.v("sdk-call", "doStartPagingCall uid(" + CallUtils.toUnsigned(uid) + ")"
                + " uri(" + uri + ") delayMs(" + delayMs + ")");
        MainHandler.get().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The check runs when the task fires, not when it is posted: if the hub has moved
                // to another session, the session has left state 4, or its ssrcId changed, the
                // page is dropped.
                CallSession2 session = mCallSession.serverHub.session;
                if (session != null
                        && session.state == 4
                        && session.getSsrcId() == ssrcId) {
                    sendPStartCall(uid, uri);
                }
            }
        }, delayMs);
    }

    /**
     * Pages every callee in callInfo.uidUsers. The first gets a StartCall with uri 6088 at once;
     * the rest get delayed pages that use successive entries of QaRetryManager.oddSeq.
     */
    private void sendPagingCalls() {
        int totalSize = mCallSession.callInfo.uidUsers.size();
        int conningSize = 0;
        for (CallUidUser tUser : mCallSession.callInfo.uidUsers) {
            if (tUser.status == 0) {
                conningSize++;
            }
        }
        // 既有状态为0的用户又有其他用户时, 状态为0的用户排在后面并延迟更久
        boolean needSplit = (conningSize != 0 && totalSize != conningSize);

        // Captured now so each delayed task can tell whether its call is still the active one.
        final int ssrcId = mCallSession.callInfo.ssrcId;
        int delayIndex = 0;
        ArrayList<Integer> normalUids = new ArrayList<>();
        ArrayList<Integer> doubleUids = new ArrayList<>();
        // Example: users A (status 1), B (status 0) and C (status 2) give conningSize 1 of 3, so
        // needSplit is true; normalUids becomes [A, C] and doubleUids [B]. If every user has
        // status 0, needSplit is false and all of them go to normalUids.
        for (CallUidUser tUser : mCallSession.callInfo.uidUsers) {
            if (tUser.status == 0 && needSplit) {
                doubleUids.add(tUser.uid);
            } else {
                normalUids.add(tUser.uid);
            }
        }

        int uriIndex = 0;
        // Continuing the example: A is sent uri 6088 now, and C gets oddSeq[0] after 3000 ms. Each
        // further normal uid waits 1000 ms more and takes the next oddSeq entry.
        for (Integer tUid : normalUids) {
            if (uriIndex == 0) {
                sendPStartCall(tUid, 6088);
            } else {
                // When oddSeq runs out the method returns, so the remaining users are not paged
                // and notifyCallAlerting at the end is not reached.
                if (uriIndex > QaRetryManager.oddSeq.length) {
                    return;
                }
                int delayMs = (delayIndex * 1000) + 3000;
                doStartPagingCall(ssrcId, tUid, QaRetryManager.oddSeq[uriIndex - 1], delayMs);
                delayIndex++;
            }
            uriIndex++;
        }

        // Status-0 users continue the same uriIndex sequence but restart the delay at 5000 ms. In
        // the example B gets oddSeq[1] after 5000 ms, provided oddSeq has at least two entries.
        if (doubleUids.size() > 0 && uriIndex <= QaRetryManager.oddSeq.length) {
            delayIndex = 0;
            int delayMs;
            for (Integer tUid : doubleUids) {
                if (uriIndex > QaRetryManager.oddSeq.length) {
                    return;
                }
                delayMs = (delayIndex * 1000) + 5000;
                doStartPagingCall(ssrcId, tUid, QaRetryManager.oddSeq[uriIndex - 1], delayMs);
                uriIndex++;
                delayIndex++;
            }
        }

        mCallSession.serverHub.notifyCallAlerting(ssrcId, 1);
    }

    /**
     * On the first user whose uid matches, records the request uri just sent and the reply uri
     * expected: 6088 expects 7112, and any uri within the oddSeq range expects uri + 1. Other uris
     * leave the user unchanged, and so does a uid that is not in the list.
     */
    private void updateUserState(int uid, int uri) {
        for (CallUidUser tUser : mCallSession.callInfo.uidUsers) {
            if (tUser.uid != uid) {
                continue;
            }
            if (uri == 6088) {
                tUser.reqUri = uri;
                tUser.resUri = 7112;
            } else {
                int len = QaRetryManager.oddSeq.length;
                if (uri >= QaRetryManager.oddSeq[0] && uri <= QaRetryManager.oddSeq[len - 1]) {
                    tUser.reqUri = uri;
                    tUser.resUri = uri + 1;
                }
            }
            break;
        }
    }

    /**
     * Builds one StartCall for toUid with the given uri and hands it to dispatchToPeer, which
     * sends it and records it in the QA list.
     */
    final void sendPStartCall(int toUid, int uri) {
        Logger.v("sdk-call", "SendPStartCall remote:" + CallUtils.toUnsigned(toUid)
                + " sid:" + CallUtils.toUnsigned(mCallSession.callInfo.sid)
                + " appId:" + mSelfUser.getAppId()
                + " w:" + (int) mediaController.params.width
                + " h:" + (int) mediaController.params.height
        );
        // The config holder's mode is set to this call's ssrcId while the packet is built and
        // sent, and reset to 0 afterwards.
        mediaController.setMode(mCallSession.callInfo.ssrcId);
        updateUserState(toUid, uri);

        StartCall startCall = new StartCall();
        startCall.fromUid = mCallSession.callInfo.selfUid;
        startCall.toUid = toUid;

        // The peer's media-server entry is attached only when msInfos has one for toUid; otherwise
        // hasMsInfo stays 0 and msInfo is left unset.
        startCall.hasMsInfo = 0;
        PYYMediaServerInfo tMsInfo = null;
        List<PYYMediaServerInfo> msInfos = mCallSession.callInfo.msInfos;
        if (msInfos != null) {
            for (PYYMediaServerInfo tInfo : msInfos) {
                if (tInfo.uid == toUid) {
                    tMsInfo = tInfo;
                    break;
                }
            }
        }
        if (tMsInfo != null) {
            startCall.hasMsInfo = 1;
            startCall.msInfo = tMsInfo;
        }

        startCall.sid = mCallSession.callInfo.sid;
        startCall.timestamp = (int) System.currentTimeMillis();
        // Base flags are 17; a callType of 2 adds bit 2, giving 19.
        startCall.flags = 17;

        if (mCallSession.callInfo.callType == 2) {
            startCall.flags |= 2;
        }

        // This assigns the holder's own params object, so the call type, mode, app id, version and
        // extras written below stay on mediaController.params after the call.
        startCall.params = mediaController.params;
        startCall.params.callType = (byte) mCallSession.callInfo.callType;
        startCall.params.callMode = (byte) mCallSession.callInfo.callMode;
        startCall.params.appId = mSelfUser.getAppId();
        startCall.params.version = 1;

        if (mCallSession.callInfo.callerExtras != null) {
            startCall.params.extras.put(
                    CallExtraKeys.CALLER, mCallSession.callInfo.callerExtras);
        }
        if (mCallSession.callInfo.calleeExtras != null) {
            startCall.params.extras.put(
                    CallExtraKeys.CALLEE, mCallSession.callInfo.calleeExtras);
        }

        dispatchToPeer(uri, startCall, toUid);

        mediaController.setMode(0);
    }

    /**
     * Handles the peer's reply to StartCall. The accept flag and endReason are only logged. In
     * every case the pending QA entries for these uri pairs are removed, a CallAcceptRequest is
     * sent to uid under uri 7368, and alerts 5 and 6 bracket the send.
     */
    public final void onPStartCallRes(int uid, boolean accept, int endReason) {
        Logger.v("sdk-call", "OnPStartCallRes srcUid:" + CallUtils.toUnsigned(uid)
                + " accept:" + accept + " endReason:" + endReason);

        mCallSession.qaManager.removeDataFromQAList(7112, 0);
        mCallSession.qaManager.removeDataFromQAList(8904, 8648);
        mCallSession.qaManager.removeDataFromQAList(2, 1);
        mCallSession.serverHub.notifyCallAlerting(mCallSession.getSsrcId(), 5);

        CallAcceptRequest ackReq = new CallAcceptRequest();
        ackReq.reqUri = 6600;
        ackReq.sid = mCallSession.callInfo.sid;
        ackReq.uid = mCallSession.callInfo.selfUid;
        ackReq.dSrcId = mCallSession.callInfo.dSrcId;
        dispatchToPeer(7368, ackReq, uid);

        mCallSession.serverHub.notifyCallAlerting(mCallSession.getSsrcId(), 6);
    }

    /**
     * Handles the callee's alerting message. It removes the pending 7112 entry and every evenSeq
     * entry, passes the local and remote network types to the QA manager, then raises alert 2.
     */
    public final void onPAlerting(int from) {
        Logger.v("sdk-call", "OnPAlerting from:" + CallUtils.toUnsigned(from)
                + " sid:" + CallUtils.toUnsigned(mCallSession.callInfo.sid));

        mCallSession.qaManager.removeDataFromQAList(7112, 0);
        for (int tUri : QaRetryManager.evenSeq) {
            mCallSession.qaManager.removeDataFromQAList(tUri, 0);
        }

        byte callerNetType = mediaController.params.localNetType;
        int calleeNetType = mCallSession.callInfo.remoteNetType;
        mCallSession.qaManager.refreshNetworkType(callerNetType, calleeNetType);

        int ssrcId = mCallSession.getSsrcId();
        mCallSession.serverHub.notifyCallAlerting(ssrcId, 2);
    }

    /**
     * Clears the pending 8648 entry and sends the StartCallConfirmAck to callInfo.peerUid rather
     * than to uid, with alerts 23 and 24 around the send.
     */
    public final void onPStartCallConfirm(int uid) {
        Logger.v("sdk-call", "OnPStartCallConfirm uid:" + CallUtils.toUnsigned(uid));

        mCallSession.qaManager.removeDataFromQAList(8648, 0);
        mCallSession.serverHub.notifyCallAlerting(mCallSession.getSsrcId(), 23);

        Logger.v("sdk-call", "SendPStartCallConfirmAck from:"
                + CallUtils.toUnsigned(mSelfUser.getUid())
                + " sid:" + CallUtils.toUnsigned(mCallSession.callInfo.sid));
        StartCallConfirmAck ackRes = new StartCallConfirmAck();
        ackRes.sid = mCallSession.callInfo.sid;
        ackRes.fromUid = mSelfUser.getUid();
        ackRes.dSrcId = mCallSession.callInfo.dSrcId;
        dispatchToPeer(8904, ackRes, mCallSession.callInfo.peerUid);

        mCallSession.serverHub.notifyCallAlerting(mCallSession.getSsrcId(), 24);

        // If the local uid already has a media-server entry, the media server starts directly;
        // otherwise a join-channel request is made and media starts from its reply.
        boolean isJoin = false;
        if (mCallSession.callInfo.msInfos != null) {
            for (PYYMediaServerInfo tInfo : mCallSession.callInfo.msInfos) {
                if (tInfo.uid == mSelfUser.getUid()) {
                    isJoin = true;
                    break;
                }
            }
        }

        if (!isJoin) {
            sendJoinChannel(mCallSession.callInfo);
            return;
        }

        Logger.v("sdk-call", "onPStartCallConfirm msInfos:" + mCallSession.callInfo.msInfos.toString());
        mCallSession.startAVServer();
    }

    /**
     * Sends StopCall to the current callInfo.peerUid.
     */
    public final void stopCall(int reason, int error) {
        Logger.v("sdk-call", "sendStopCall reason:" + reason + " error:" + error);

        sendStopCallTo(reason, error, mCallSession.callInfo.peerUid);
    }

    /**
     * Sends a StopCall to toUid, then raises alert 7 for outgoing sessions or 27 for any other
     * direction.
     */
    public final void sendStopCallTo(int reason, int error, int toUid) {
        Logger.v("sdk-call", "SendStopCall reason:" +
                reason + " error:"
                + error + " to:" + CallUtils.toUnsigned(toUid)
                + " sid:" + CallUtils.toUnsigned(mCallSession.callInfo.sid)
                + " dsrcId:" + CallUtils.toUnsigned(mCallSession.callInfo.dSrcId));

        StopCall stopCall = new StopCall();
        stopCall.sid = mCallSession.callInfo.sid;
        stopCall.fromUid = mCallSession.callInfo.selfUid;
        // reason and error are narrowed to short, so values above 32767 wrap; for example 40000
        // becomes -25536.
        stopCall.reason = (short) reason;
        stopCall.error = (short) error;
        stopCall.dSrcId = mCallSession.callInfo.dSrcId;

        mCallSession.qaManager.stopQAThread();

        dispatchToPeer(6344, stopCall, toUid);

        int errorCode =
                (mCallSession.direction == CallDirection.OUTGOING
                        ? 7
                        : 27
                );

        mCallSession.serverHub.notifyCallAlerting(mCallSession.getSsrcId(), errorCode);
    }

    /**
     * Asks mRequestSender to join the channel for callInfo.sid and starts media from the reply. A
     * callType of 0 maps to AUDIO_ONLY and any other value to AUDIO_VIDEO. reqTs and netType are
     * recorded on the session before the request goes out.
     */
    private void sendJoinChannel(final CallInfo callInfo) {
        Logger.v("sdk-call", "sendJoinChannel");
        final int netType = mTransport.getNetType();
        final CallType type = (mCallSession.callInfo.callType == 0)
                ? CallType.AUDIO_ONLY : CallType.AUDIO_VIDEO;
        mCallSession.reqTs = SystemClock.elapsedRealtime();
        mCallSession.netType = netType;
        mRequestSender.joinChannel(netType, callInfo.sid, type, new CallResponseCallback() {
            @Override
            public void onResponse(CallResponse response) {
                // A reply for a replaced session, or for one in state 10 or 1, is dropped.
                if (!isSessionAlive(CallSignalHandler.this)) {
                    Logger.e("sdk-call", "ignore sendJoinChannel res.");
                    return;
                }

                int resultCode = response.resCode;
                int sid = response.sid;
                List<PYYMediaServerInfo> msInfos = response.mediaServers;
                // resTs is not stamped when the result code is 13.
                if (resultCode != 13) {
                    mCallSession.resTs = SystemClock.elapsedRealtime();
                }

                boolean result;
                int objsSize = (msInfos == null) ? 0 : msInfos.size();

                Logger.v("sdk-call", "handleOnJoinChannelRes sid:" + CallUtils.toUnsigned(sid)
                        + " mMsInfos.len=" + objsSize);
                PYYMediaServerInfo ownMediaProxyInfo;
                if ((sid == 0) || objsSize == 0) {
                    Logger.e("sdk-call", "handleOnJoinChannelRes res sid == 0 or objsSize size == 0");
                    result = false;
                } else {
                    ownMediaProxyInfo = null;
                    // Only the first server entry is used, and it is taken as the local one
                    // whatever its uid.
                    Object obj = msInfos.get(0);
                    if (obj instanceof PYYMediaServerInfo) {
                        PYYMediaServerInfo info = PYYMediaServerInfo.class.cast(obj);
                        ownMediaProxyInfo = info;
                    }
                    // The entry must carry a non-empty token and a non-null ips list before it
                    // replaces msInfos.
                    if (sid == 0 || ownMediaProxyInfo == null
                            || ownMediaProxyInfo.token == null
                            || ownMediaProxyInfo.token.length == 0
                            || ownMediaProxyInfo.ips == null
                            || ownMediaProxyInfo.ips.size() < 0) {
                        Logger.i("sdk-call", "handleOnJoinChannelRes mSid == 0 or mMediaProxyInfo empty");
                        result = false;
                    } else {
                        mCallSession.callInfo.sid = sid;
                        mCallSession.callInfo.msInfos.clear();
                        mCallSession.callInfo.msInfos.add(ownMediaProxyInfo);
                        Logger.v("sdk-call", "handleOnJoinChannelRes msInfos:" + mCallSession.callInfo.msInfos.toString());
                        mCallSession.startAVServer();
                        result = true;
                    }
                }
                // Any failure sends StopCall with reason 7424 and error 512 to the peer, then
                // hangs up with 2304.
                if (!result) {
                    sendStopCallTo(7424, 512, callInfo.peerUid);
                    mCallSession.hangUpCall(2304, false);
                }
            }
        });
    }

    /**
     * Validates a re-fetched server list the same way as the join reply: a zero sid, an empty
     * list, or a first entry without token or ips returns false. On success the first entry's ips
     * and vsIps are stored on callInfo, and message 9 is enqueued on the hub with a new entry for
     * the local uid. msInfos itself is not replaced.
     */
    public final boolean onRegetMsListRes(int sid, List<PYYMediaServerInfo> msInfos) {
        int objsSize = (msInfos == null) ? 0 : msInfos.size();
        Logger.v("sdk-call", "handleOnRegetMsListRes sid:" + CallUtils.toUnsigned(sid)
                + " mMsInfos.len=" + objsSize);
        if ((sid == 0) || objsSize == 0) {
            Logger.e("sdk-call", "handleOnRegetMsListRes res sid == 0 or objsSize size == 0");
            return false;
        }
        PYYMediaServerInfo ownMediaProxyInfo = null;
        Object obj = msInfos.get(0);
        if (obj instanceof PYYMediaServerInfo) {
            ownMediaProxyInfo = (PYYMediaServerInfo) obj;
        }
        if (sid == 0 || ownMediaProxyInfo == null
                || ownMediaProxyInfo.token == null
                || ownMediaProxyInfo.token.length == 0
                || ownMediaProxyInfo.ips == null
                || ownMediaProxyInfo.ips.size() < 0) {
            Logger.i("sdk-call", "handleOnRegetMsListRes mSid == 0 or mMediaProxyInfo empty");
            return false;
        }
        CallInfo callInfo = mCallSession.callInfo;
        callInfo.msIps = ownMediaProxyInfo.ips;
        callInfo.vsIps = ownMediaProxyInfo.vsIps;
        PYYMediaServerInfo regetInfo = new PYYMediaServerInfo();
        regetInfo.uid = callInfo.selfUid;
        regetInfo.ips = callInfo.msIps;
        regetInfo.vsIps = callInfo.vsIps;
        Logger.i("sdk-call", "CALL_REGETRES mSid=" + callInfo.sid
                + " ms.size=" + (regetInfo.ips == null ? 0 : regetInfo.ips.size())
                + " vs.size=" + (regetInfo.vsIps == null ? 0 : regetInfo.vsIps.size()));
        // The sid sent is callInfo.sid, not the sid carried by the reply.
        mCallSession.serverHub.enqueueMessage(9, callInfo.ssrcId, regetInfo, Integer.valueOf(callInfo.sid));
        return true;
    }

    /**
     * 向远端发送消息
     */
    public final synchronized void dispatchToPeer(final int uri, final Marshallable obj, final int toUid) {
        Logger.v("sdk-call", "dispatchByPCSForwardToPeer uri:" + uri);
        // The buffer is allocated at exactly obj.size() bytes, so marshall must write no more than
        // that; a size of 0 sends a null payload.
        int dataSize = obj.size();

        ForwardPacket pt = new ForwardPacket();
        if (dataSize == 0) {
            pt.payload = null;
        } else {
            ByteBuffer body = ByteBuffer.allocate(dataSize);  /* default big_endian */
            // Marshalled fields are written little-endian.
            body.order(ByteOrder.LITTLE_ENDIAN);
            ByteBuffer bodyBuf = obj.marshall(body);
            bodyBuf.rewind();
            byte[] bodyBytes = bodyBuf.array();
            pt.payload = bodyBytes;
        }

        // Every retry uri goes out on the wire as 6088, but the QA list below is keyed by the uri
        // passed in, so the retries stay distinct locally.
        pt.uri = QaRetryManager.isRetryReqUri(uri) ? 6088 : uri;
        pt.header = new ForwardHeader();
        int serviceId = 1;
        // Bits 0-3 of flags become the service id 1 and bits 4-7 become 1, so the low byte ends as
        // 0x11 and the higher bits are kept.
        pt.header.flags &= 0xFFFFFFF0;
        pt.header.flags |= serviceId;
        pt.header.flags &= 0xFFFFFF0F;
        pt.header.flags |= 0x10;
        pt.header.type = 36;
        pt.header.toUid = toUid;
        pt.header.fromUid = mSelfUser.getUid();
        pt.header.netType = (byte) mTransport.getNetType();
        // Encoded under uri 2340 and sent while holding the instance lock, which sendBuffer
        // shares.
        ByteBuffer bf = ProtoEncoder.encode(2340, pt);
        sendBuffer(bf);

        mCallSession.qaManager.addToQAList(uri, bf);
        // An 8648 packet is stored a second time under key 1.
        if (uri == 8648) {
            mCallSession.qaManager.addToQAList(1, bf);
        }
    }

    /**
     * Shares the instance lock with dispatchToPeer, so packets sent through these two methods
     * reach the transport one at a time.
     */
    public final synchronized void sendBuffer(final ByteBuffer packet) {
        mTransport.send(packet);
    }

    /**
     * Returns false when the hub's current session is no longer this handler's session, or when
     * the session is in state 10 or 1; any other state returns true. The response callbacks call
     * it to drop late replies.
     */
    static boolean isSessionAlive(CallSignalHandler outer) {
        if (outer.mCallSession.serverHub.session != outer.mCallSession) {
            Logger.e("sdk-call", "isSessionAlive false for mCallSession != session");
            return false;
        }

        switch (outer.mCallSession.state) {
        case 10: {
            break;
        }
        case 1: {
            break;
        }
        default:
            return true;
        }

        Logger.e("sdk-call", "isSessionAlive false for state = " + outer.mCallSession.state);
        return false;
    }
}
