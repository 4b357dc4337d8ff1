/*
 * Places phone calls through the server for the app: startPstnCall either asks the call event
 * sender for an audio channel (mode 3) or sends a dialback request (mode 4), then reports a result
 * or a timeout to the caller's listener. For mode 4 the request, listener and call id wait in
 * three maps keyed by sequence id. Both the response in onData and the delayed timeout remove them
 * under the pendingRequests lock, so only the first to arrive calls the listener. onData also
 * acknowledges bill pushes and hands them to the push listener and a package-local broadcast, and
 * passes link results forwarded from a peer to the same listener.
 */
package sg.bigo.sdk.call.dialback;

import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;
import android.text.TextUtils;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;

import sg.bigo.chunk.Logger;
import sg.bigo.sdk.call.CallUtils;
import sg.bigo.sdk.call.channel.CallEventSender;
import sg.bigo.sdk.call.channel.CallResponseCallback;
import sg.bigo.sdk.call.data.CallParams;
import sg.bigo.sdk.call.data.CallType;
import sg.bigo.sdk.call.data.Pstn2PstnBillData;
import sg.bigo.sdk.call.proto.DialBackLinkResult;
import sg.bigo.sdk.call.proto.DialbackCallBillPush;
import sg.bigo.sdk.call.proto.DialbackCallBillRes;
import sg.bigo.sdk.call.proto.DialbackCallRequest;
import sg.bigo.sdk.call.proto.DialbackCallRequestRes;
import sg.bigo.sdk.call.stat.PSTNCallStat;
import sg.bigo.svcapi.AccountInfoProvider;
import sg.bigo.svcapi.NetConstants;
import sg.bigo.svcapi.ProtocolSender;
import sg.bigo.svcapi.proto.ProtoSender;
import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoConst;
import sg.bigo.svcapi.proto.ProtoEncoder;
import sg.bigo.svcapi.proto.PushListener;
import sg.bigo.svcapi.util.MainHandler;
import sg.bigo.svcapi.proto.forward.ForwardToPeer;

/**
 * Extends the PstnCallManager stub so callers reach startPstnCall, cancelCall, reportCallStat and
 * registerPushListener through it; as a PushListener it receives the URIs registered in the
 * constructor in onData.
 */
public final class DialbackCallManager extends PstnCallManager.Stub implements PushListener {
    private static final String TAG = "sdk-call";

    private Context context;
    private AccountInfoProvider accountInfo;
    private ProtocolSender protocolSender;
    private CallEventSender callManager;
    private ProtoSender statSender;

    /**
     * The single receiver for bill pushes and link results, null until registerPushListener; while
     * it is null those events are only logged, though a bill push is still acknowledged and
     * broadcast.
     */
    private PstnCallPushListener callBillListener;

    /**
     * The three maps are filled and emptied together for each sequence id and are all guarded by
     * the pendingRequests monitor, since startPstnCall, the main-handler timeout and onData each
     * touch them.
     */
    HashMap<Integer, Object> pendingRequests = new HashMap();
    HashMap<Integer, Object> pendingCallbacks = new HashMap();
    HashMap<Integer, String> pendingCallIds = new HashMap();

    public DialbackCallManager(Context _context, AccountInfoProvider _accountInfo,
                               ProtocolSender protocolSender, CallEventSender callManager,
                               ProtoSender statSender) {
        // The application context is kept so the manager does not hold a shorter-lived component;
        // it is used later for the bill broadcast.
        context = _context.getApplicationContext();
        accountInfo = _accountInfo;
        this.protocolSender = protocolSender;
        this.callManager = callManager;
        this.statSender = statSender;
        // These are exactly the URIs onData branches on. A new branch there needs its own
        // registration here.
        protocolSender.registerPushHandler(1024541, this);
        protocolSender.registerPushHandler(1024797, this);
        protocolSender.registerPushHandler(2340, this);
    }

    @Override
    public final void registerPushListener(PstnCallPushListener listener) {
        // A later call replaces the earlier listener; only one is kept.
        callBillListener = listener;
    }

    @Override
    public final void cancelCall(final String callId) {
        Logger.v(TAG, "setPstn2PstnPushCallBillBoardCast boardCast = " + callId);
        // Only the call id is handed to CallUtils.savePushBillBroadcast; nothing is sent to the
        // server here.
        CallUtils.savePushBillBroadcast(context, callId);
    }

    @Override
    public final void startPstnCall(final int callMode, final String callId, final CallParams callParams, final PstnCallListener listener) {
        // Only modes 3 and 4 are handled; any other mode is logged and the listener is never
        // called.
        switch (callMode) {
            case 3:
                final int seqId = protocolSender.nextSeqId();
                CallEventSender callEventSender = callManager;
                callEventSender.requestChannel(seqId, callMode, CallType.AUDIO_ONLY, callParams, new CallResponseCallback() {
                    @Override
                    public void onResponse(CallResponseCallback.CallResponse response) {
                        // With a null listener the channel is still requested, but its answer is
                        // dropped.
                        if (listener != null) {
                            try {
                                // A response code of 13 is reported as a timeout; every other
                                // code, success or failure, is turned into CallParams by
                                // toCallParams and given to onCallResult.
                                if (response.resCode != 13) {
                                    CallParams cp = response.toCallParams(callParams);
                                    listener.onCallResult(callId, cp);
                                } else {
                                    listener.onCallTimeout(callId);
                                }
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
                break;
            case 4:
                final int seqId2 = protocolSender.nextSeqId();

                DialbackCallRequest dialbackCallRequest = new DialbackCallRequest();
                dialbackCallRequest.seqId = seqId2;
                dialbackCallRequest.uid = accountInfo.getUid();

                // A leading +86 is stripped after trimming, so " +861234 " is sent as "1234";
                // other prefixes pass through unchanged.
                String caller = callParams.callerAccount.trim();
                if (caller != null && caller.startsWith("+86")) {
                    caller = caller.substring(3);
                }

                String callee = callParams.calleeAccount.trim();
                if (callee != null && callee.startsWith("+86")) {
                    callee = callee.substring(3);
                }

                // getBytes encodes the numbers with the platform default charset.
                dialbackCallRequest.callerPhone = caller.getBytes();
                dialbackCallRequest.calleeUid = callParams.callee;
                dialbackCallRequest.calleePhone = callee.getBytes();
                dialbackCallRequest.appId = accountInfo.getAppId();
                dialbackCallRequest.clientType = 1;
                dialbackCallRequest.spType = callParams.spType;
                dialbackCallRequest.allocRes = callParams.allocRes;
                // An extraKey of 0 means no extra; otherwise exactly one key and value pair is
                // added.
                if (callParams.extraKey != 0) {
                    dialbackCallRequest.extras.put(callParams.extraKey, callParams.extraValue);
                }

                Logger.v(TAG, "sendPstn2Pstn3rdCall request " + dialbackCallRequest.toString());
                // The entries are stored before sending so that a fast response in onData
                // can already find them.
                synchronized (pendingRequests) {
                    pendingRequests.put(seqId2, dialbackCallRequest);
                    pendingCallbacks.put(seqId2, listener);
                    pendingCallIds.put(seqId2, callId);
                }
                // The second argument equals the URI that onData parses as DialbackCallRequestRes.
                protocolSender.sendRequestWithRetry(ProtoEncoder.encode(DialbackCallRequest.URI, dialbackCallRequest), 1024541, 5);

                // The timeout fires after twice NetConstants.REQUEST_TIMEOUT. If a response
                // already removed the entries, cb is null and nothing is reported; if the timeout
                // wins, a later response finds nothing and is dropped.
                MainHandler.getHandler().postDelayed(new Runnable() {
                    public void run() {
                        String strCallId;
                        Object cb;
                        synchronized (pendingRequests) {
                            strCallId = pendingCallIds.remove(seqId2);
                            pendingRequests.remove(seqId2);
                            cb = pendingCallbacks.remove(seqId2);
                        }
                        if (cb != null && cb instanceof PstnCallListener) {
                            Logger.v(TAG, "sendPstn2Pstn3rdCall timeout seqId(" + CallUtils.toUnsigned(seqId2) + ") strCallId("
                                    + strCallId + ")");
                            PstnCallListener listener = (PstnCallListener) cb;
                            try {
                                listener.onCallTimeout(callId);
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }, NetConstants.REQUEST_TIMEOUT * 2);
                break;
            default:
                Logger.e(TAG, "startPstn2PstnCall fail callmode(" + callMode + ") err with strcallId(" + callId + ")");
        }
    }

    @Override
    public final void reportCallStat(PSTNCallStat callStat) {
        Logger.v(TAG, "pstncallmanager sendPstn2PstnStat callStat=" + callStat.toString());

        // Stats go through statSender rather than protocolSender, with ProtoConst.REQ_ID and the
        // stat's own sequenceId.
        int reqId = ProtoConst.REQ_ID;
        statSender.send(callStat, reqId, callStat.sequenceId);
    }

    @Override
    public void onData(int uri, ByteBuffer data, boolean compressed) {
        if (compressed) {
            // skip the first 10 bytes
            ((Buffer) data).position(10);
        }

        if (uri == 1024541) {
            final DialbackCallRequestRes res = new DialbackCallRequestRes();
            try {
                res.unmarshall(data);
            } catch (InvalidProtocolData e) {
                Logger.e(TAG, "PCS_DialbackCallRequestRes unmarshall fail.");
                return;
            }

            final String callId;
            final Object cb;
            // Removing under the same lock as the timeout means each seqId is answered at most
            // once; an unknown or already timed-out seqId yields null and the response is ignored.
            synchronized (pendingRequests) {
                callId = pendingCallIds.remove(res.seqId);
                pendingRequests.remove(res.seqId);
                cb = pendingCallbacks.remove(res.seqId);
            }
            if (cb == null || !(cb instanceof PstnCallListener))
                return;

            Logger.v(TAG, "handlePstn2Pstn3rdRes res:" + res.toString());
            // Only resultCode and billId are set, and billId stays null when absent; the rest of
            // the CallParams keeps its defaults.
            CallParams cp = new CallParams();
            cp.resultCode = res.resCode;
            if (res.billId != null)
                cp.billId = new String(res.billId);
            PstnCallListener listener = (PstnCallListener) cb;
            try {
                listener.onCallResult(callId, cp);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else if (uri == 1024797) {
            // A bill push for a dialback call is acknowledged to the server first, then converted
            // and delivered.
            final DialbackCallBillPush callPush = new DialbackCallBillPush();
            try {
                callPush.unmarshall(data);
            } catch (InvalidProtocolData e) {
                Logger.e(TAG, "PCS_DialbackCallBillPush unmarshall fail.");
                return;
            }

            Logger.v(TAG, "handleOnPstn2PstnCallBillPush " + callPush.toString() + " isFromOnline(true)");

            DialbackCallBillRes callBillRes = new DialbackCallBillRes();
            callBillRes.callId = callPush.callId;
            callBillRes.uid = accountInfo.getUid();
            callBillRes.appId = accountInfo.getAppId();
            protocolSender.send(ProtoEncoder.encode(DialbackCallBillRes.URI, callBillRes));

            // Null byte fields become empty strings so the bill data carries no null ids or
            // phones; bytes are decoded with the default charset.
            String callId = callPush.callId == null ? "" : new String(callPush.callId);
            Pstn2PstnBillData pstn2PstnBillData = new Pstn2PstnBillData();
            pstn2PstnBillData.callId = callId;
            pstn2PstnBillData.callerUid = callPush.callerUid;
            pstn2PstnBillData.callerPhone = callPush.callerPhone == null ? "" : new String(callPush.callerPhone);
            pstn2PstnBillData.calleeUid = callPush.calleeUid;
            pstn2PstnBillData.calleePhone = callPush.calleePhone == null ? "" : new String(callPush.calleePhone);
            pstn2PstnBillData.status = callPush.status;
            pstn2PstnBillData.startTime = callPush.startTime;
            pstn2PstnBillData.endTime = callPush.endTime;
            // Duration is derived only when both times are usable: start 100 and end 160 give 60,
            // while a start of 0 or an end not after the start gives 0.
            pstn2PstnBillData.duration = callPush.startTime > 0 && callPush.endTime > callPush.startTime ? callPush.endTime - callPush.startTime : 0;
            pstn2PstnBillData.reason = callPush.reason;
            pstn2PstnBillData.uid = accountInfo.getUid();

            Logger.v(TAG, "onPstn2PstnCallBillPush notify data: " + pstn2PstnBillData.toString());

            if (callBillListener != null) {
                try {
                    callBillListener.onPstn2PstnBillPush(pstn2PstnBillData);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }

            // send to push broadcast
            String action = CallUtils.getPushBillBroadcast(context);
            Logger.v(TAG, "send online push call bill = " + action);
            // The broadcast goes out only when an action is stored, and setPackage limits delivery
            // to this app's own package.
            if (!TextUtils.isEmpty(action)) {
                Intent intent = new Intent(action);
                intent.putExtra("pushCallBill", pstn2PstnBillData);
                String pkgName = context.getPackageName();
                intent.setPackage(pkgName);
                Logger.i(TAG, "sending push call bill broadcast to package:" + pkgName);
                context.sendBroadcast(intent);
            }
        } else if (uri == 2340) {
            // A packet forwarded from a peer; only the inner URI 1031938 is handled here.
            ForwardToPeer pktPeer = new ForwardToPeer();
            try {
                pktPeer.unmarshall(data);
            } catch (InvalidProtocolData e) {
                Logger.e(TAG, "PCS_ForwardToPeer unmarshall fail.");
                return;
            }

            if (pktPeer.uri != 1031938) {
                // For any other inner URI the buffer is rewound to position 0 before returning.
                data.rewind();
                return;
            }

            // The payload is wrapped in its own buffer and set to little-endian before the link
            // result is decoded.
            ByteBuffer bLinkResult = ByteBuffer.wrap(pktPeer.payload);
            bLinkResult.order(ByteOrder.LITTLE_ENDIAN);
            DialBackLinkResult dialBackLinkResult = new DialBackLinkResult();
            try {
                dialBackLinkResult.unmarshall(bLinkResult);
            } catch (InvalidProtocolData e) {
                Logger.e(TAG, "PDialBackLinkResult unmarshall fail.");
                return;
            }
            Logger.v(TAG, "handleOnPstn2PstnLinkResult " + dialBackLinkResult.toString());
            if (callBillListener != null) {
                try {
                    callBillListener.onPstn2PstnLinkResult(dialBackLinkResult.callId, dialBackLinkResult.linkResult);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
