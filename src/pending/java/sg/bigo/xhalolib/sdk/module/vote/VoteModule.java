/*
 * Sends vote requests over a BaseService and matches server responses to them by sequence id. Each
 * public request method builds a request with the next seqId, records a PendingRequest holding a
 * per-request timeout callback and the caller's listener, schedules a TimeoutTask on the shared
 * handler, then sends the marshalled request. onData decodes a response by URI and passes it to a
 * handle method, which removes the pending entry and reports resCode 200 as success and any other
 * code as failure to the caller's listener. The pendingRequests map is the state shared with
 * TimeoutTask; whichever side removes an entry first delivers the only notification.
 */
package sg.bigo.xhalolib.sdk.module.vote;

import android.content.Context;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.List;

import sg.bigo.svcapi.BaseService;
import sg.bigo.svcapi.proto.ProtocolListener;
import sg.bigo.xhalolib.sdk.config.AppConfig;
import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.ProtoUtil;
import sg.bigo.xhalolib.sdk.protocol.vote.VoteCreateReq;
import sg.bigo.xhalolib.sdk.protocol.vote.VoteHistoryListReq;
import sg.bigo.xhalolib.sdk.protocol.vote.VoteHistoryListRes;
import sg.bigo.xhalolib.sdk.protocol.vote.VoteInfoRes;
import sg.bigo.xhalolib.sdk.protocol.vote.VoteOpRes;
import sg.bigo.xhalolib.sdk.protocol.vote.VoteOptionReq;
import sg.bigo.xhalolib.sdk.protocol.vote.VoteQueryReq;
import sg.bigo.xhalolib.sdk.protocol.vote.VoteRes;
import sg.bigo.xhalolib.sdk.protocol.vote.VoteStatusReq;
import sg.bigo.xhalolib.sdk.protocol.vote.VoteSubmitRes;
import sg.bigo.xhalolib.sdk.service.ResultListener;
import sg.bigo.xhalolib.sdk.util.HandlerHolder;
import sg.bigo.xhalolib.sdk.util.Logger;
import sg.bigo.xhalolib.sdk.util.RequestTimeouts;

/**
 * Serves IVoteManager as its Stub and receives response packets as the ProtocolListener registered
 * with sender.
 */
public class VoteModule extends IVoteManager.Stub implements ProtocolListener {
    public static final String TAG = VoteModule.class.getSimpleName();

    private AppConfig config;
    private Context context;
    private BaseService sender;

    /**
     * Keyed by seqId. Both onData and the timeout tasks posted on handler touch this
     * map, so every access locks the map itself.
     */
    final HashMap<Integer, PendingRequest> pendingRequests = new HashMap<Integer, VoteModule.PendingRequest>();

    /**
     * Runs every TimeoutTask, each after RequestTimeouts.TIMEOUT.
     */
    private Handler handler = HandlerHolder.getHandler();

    /**
     * Zero means not yet seeded; see nextSeqId.
     */
    private int sequenceNumber = 0;

    /**
     * Every URI registered here needs a case in onData. Otherwise its responses are
     * ignored and the requests end by timeout.
     */
    public VoteModule(Context context, AppConfig config, BaseService sender) {
        this.context = context;
        this.config = config;
        this.sender = sender;

        // response URIs handled by this module
        sender.registerListener(1050253, this);
        sender.registerListener(1051277, this);
        sender.registerListener(1051789, this);
        sender.registerListener(1052301, this);
        sender.registerListener(1053069, this);
    }

    /**
     * Synchronized so two callers cannot read and bump the counter at once. The first call seeds
     * from the login timestamp, or from the low 32 bits of the current time when that is 0; later
     * calls add one, so a seed of 1000 yields 1000, then 1001, then 1002. Because 0 marks the
     * unseeded state, the call after one that returns 0 seeds again instead of returning 1.
     */
    public synchronized int nextSeqId() {
        if (sequenceNumber == 0) {
            sequenceNumber = config.getLoginInfo().loginTS;
            if (sequenceNumber == 0) {
                sequenceNumber = (int) System.currentTimeMillis();
            }
        } else {
            sequenceNumber++;
        }
        return sequenceNumber;
    }

    /**
     * Callers pass their own VoteCallbackStub as listener and the caller's listener as callback;
     * TimeoutTask uses request.listener and the handle methods use request.callback. Every request
     * method calls this before sending, so a quick response always finds its entry.
     */
    private void registerRequest(int requestId, Object data, ResultListener listener, Object callback,
            String requestName) {
        PendingRequest request = new PendingRequest();
        request.requestId = requestId;
        request.data = data;
        request.listener = listener;
        request.callback = callback;

        synchronized (pendingRequests) {
            // A seqId already present is replaced, and the earlier request's TimeoutTask would
            // then remove this new entry.
            pendingRequests.put(request.requestId, request);
        }

        // schedule timeout
        handler.postDelayed(new TimeoutTask(this, requestId), RequestTimeouts.TIMEOUT);
    }

    /**
     * Returns null when a TimeoutTask or an earlier response already took the entry, or when the
     * seqId was never registered.
     */
    private PendingRequest removePendingRequest(int requestId) {
        synchronized (pendingRequests) {
            return pendingRequests.remove(requestId);
        }
    }

    @Override
    public void onData(int uri, ByteBuffer packet, boolean truncated) {
        // Responses are decoded little-endian; the order set here holds for every later read in
        // the unmarshall calls.
        packet.order(ByteOrder.LITTLE_ENDIAN);
        if (truncated) {
            // For truncated packets the header is read first, before the body is unmarshalled.
            ProtoUtil.readHeader(packet);
        }

        // Each case decodes the response type for its URI and hands it to the matching handle
        // method; a decode failure is only logged and leaves the entry in place, so that caller
        // hears back only through its timeout.
        switch (uri) {
        case 1050253: // PCS_VoteLaunchRes
            VoteOpRes launchVoteRes = new VoteOpRes();
            try {
                launchVoteRes.unmarshall(packet);
                handleVoteLaunchRes(launchVoteRes);

            } catch (InvalidProtocolData e) {
                e.printStackTrace();
                Logger.error(TAG, "PCS_VoteLaunchRes unmarshall error.", e);
            }
            break;
        case 1051277: // PCS_VoteRes
            VoteRes voteRes = new VoteRes();
            try {
                voteRes.unmarshall(packet);
                handleVoteRes(voteRes);

            } catch (InvalidProtocolData e) {
                e.printStackTrace();
                Logger.error(TAG, "PCS_VoteRes unmarshall error.", e);
            }
            break;
        case 1051789: // PCS_GetVoteHistoryRes
            VoteHistoryListRes getVoteHistoryRes = new VoteHistoryListRes();
            try {
                getVoteHistoryRes.unmarshall(packet);
                handleGetVoteHistoryRes(getVoteHistoryRes);

            } catch (InvalidProtocolData e) {
                e.printStackTrace();
                Logger.error(TAG, "PCS_GetVoteHistoryRes unmarshall error.", e);
            }
            break;
        case 1052301: // PCS_GetVoteResultRes
            VoteInfoRes getVoteResultRes = new VoteInfoRes();
            try {
                getVoteResultRes.unmarshall(packet);
                handleGetVoteResultRes(getVoteResultRes);

            } catch (InvalidProtocolData e) {
                e.printStackTrace();
                Logger.error(TAG, "PCS_GetVoteResultRes unmarshall error.", e);
            }
            break;
        case 1053069: // PCS_DelVoteRecordRes
            VoteSubmitRes delVoteRecordRes = new VoteSubmitRes();
            try {
                delVoteRecordRes.unmarshall(packet);
                handleDelVoteRecordRes(delVoteRecordRes);

            } catch (InvalidProtocolData e) {
                e.printStackTrace();
                Logger.error(TAG, "PCS_DelVoteRecordRes unmarshall error.", e);
            }
            break;
        // Other URIs are ignored.
        default:
            break;
        }
    }

    /**
     * Launches a new vote in room sid with the given title and options; the outcome reaches
     * listener later, from handleVoteLaunchRes or from the timeout.
     */
    @Override
    public void submitVote(long sid, String title, List<String> items, ResultListener listener) {

        VoteCreateReq req = new VoteCreateReq();
        req.uid = config.getUid();
        req.appId = config.getAppId();
        // The response must carry this seqId back unchanged, since the handle method looks up the
        // pending entry by it.
        req.seqId = nextSeqId();
        req.roomId = sid;
        req.title = title;
        req.options = items;
        if (Logger.enabled) {
            Logger.debug(TAG, "launchNewVote, PCS_VoteLaunchReq = " + req.toString());
        }

        LaunchVoteCallback callback = new LaunchVoteCallback(this, req.seqId, listener);
        registerRequest(req.seqId, req, callback, listener, "launchNewVote");
        // Sent only after registration, so the timeout is already scheduled.
        sender.send(ProtoUtil.marshall(1049997, req), 1050253);
    }

    /**
     * Pattern shared by all handle methods: claim the pending entry, check that the stored caller
     * listener has the expected type, then call the success method for resCode 200 or the failure
     * method with the server's code.
     */
    void handleVoteLaunchRes(VoteOpRes res) {

        if (Logger.enabled) {
            Logger.debug(TAG, " handleVoteLaunchRes PCS_VoteLaunchRes " + res.toString());
        }

        PendingRequest request = null;
        request = removePendingRequest(res.seqId);
        // A missing entry means the timeout already fired or the seqId is unknown; the late
        // response is dropped.
        if (request == null) {
            Logger.warn(TAG, " handleVoteLaunchRes return for seqId(" + res.seqId + ") not find.");
            return;
        }

        // The entry is already removed at this point, so if this check fails the caller hears
        // nothing, not even a timeout.
        if (null == request.callback || !(request.callback instanceof ResultListener)) {
            Logger.warn(TAG, "handleVoteLaunchRes empty dataListener");
            return;
        }

        try {
            ResultListener dataListener = (ResultListener) request.callback;
            if (res.resCode == 200) {
                dataListener.onSuccess();
            } else {
                dataListener.onFailure(res.resCode);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Submits option for vote itemId in room sid; it is logged and tracked as commitVote, and its
     * reply comes back through handleVoteRes.
     */
    @Override
    public void queryVoteItems(long sid, long itemId, int option, ResultListener listener) {

        VoteOptionReq req = new VoteOptionReq();
        req.appId = config.getAppId();
        req.seqId = nextSeqId();
        req.roomId = sid;
        req.voteId = itemId;
        req.optionId = option;
        if (Logger.enabled) {
            Logger.debug(TAG, "commitVote, PCS_VoteReq = " + req.toString());
        }

        CommitVoteCallback callback = new CommitVoteCallback(this, req.seqId, listener);
        registerRequest(req.seqId, req, callback, listener, "commitVote");
        sender.send(ProtoUtil.marshall(1051021, req), 1051277);
    }

    /**
     * Same flow as handleVoteLaunchRes, for the queryVoteItems reply.
     */
    void handleVoteRes(VoteRes res) {

        if (Logger.enabled) {
            Logger.debug(TAG, " handleVoteRes PCS_VoteRes " + res.toString());
        }

        PendingRequest request = null;
        request = removePendingRequest(res.seqId);
        if (request == null) {
            Logger.warn(TAG, " handleVoteRes return for seqId(" + res.seqId + ") not find.");
            return;
        }

        if (null == request.callback || !(request.callback instanceof ResultListener)) {
            Logger.warn(TAG, "handleVoteRes empty dataListener");
            return;
        }

        try {
            ResultListener dataListener = (ResultListener) request.callback;
            if (res.resCode == 200) {
                dataListener.onSuccess();
            } else {
                dataListener.onFailure(res.resCode);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests one page of the room's vote history, starting at offset with pageSize set to size;
     * the list arrives through onVoteHistory.
     */
    @Override
    public void getVoteHistory(long sid, int offset, int size, IGetVoteHistoryListener listener) {

        VoteHistoryListReq req = new VoteHistoryListReq();
        req.appId = config.getAppId();
        req.seqId = nextSeqId();
        req.roomId = sid;
        req.offset = offset;
        req.pageSize = size;
        if (Logger.enabled) {
            Logger.debug(TAG, "getVoteHistory, PCS_VoteReq = " + req.toString());
        }

        // GetVoteHistoryCallback is a ResultListener, so it fills the listener slot while the
        // IGetVoteHistoryListener goes in the Object callback slot.
        GetVoteHistoryCallback callback = new GetVoteHistoryCallback(this, req.seqId, listener);
        registerRequest(req.seqId, req, callback, listener, "getVoteHistory");
        sender.send(ProtoUtil.marshall(1051533, req),
                1051789);
    }

    void handleGetVoteHistoryRes(VoteHistoryListRes res) {

        if (Logger.enabled) {
            Logger.debug(TAG, " handleGetVoteHistoryRes PCS_GetVoteHistoryRes " + res.toString());
        }

        PendingRequest request = null;
        request = removePendingRequest(res.seqId);
        if (request == null) {
            Logger.warn(TAG, " handleGetVoteHistoryRes return for seqId(" + res.seqId + ") not find.");
            return;
        }

        // Here the stored callback must be an IGetVoteHistoryListener rather than a
        // ResultListener.
        if (null == request.callback || !(request.callback instanceof IGetVoteHistoryListener)) {
            Logger.warn(TAG, "handleGetVoteHistoryRes empty dataListener");
            return;
        }

        try {
            IGetVoteHistoryListener dataListener = (IGetVoteHistoryListener) request.callback;
            if (res.resCode == 200) {
                // The decoded list is passed on unchecked, so an empty page is still a success.
                dataListener.onVoteHistory(res.histories);
            } else {
                dataListener.onError(res.resCode);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the result of vote itemId in room sid; on resCode 200 handleGetVoteResultRes passes
     * voteId, title, timestamp and items to listener.
     */
    @Override
    public void getVoteResult(long sid, long itemId, IGetVoteResultListener listener) {

        VoteStatusReq req = new VoteStatusReq();
        req.appId = config.getAppId();
        req.seqId = nextSeqId();
        req.roomId = sid;
        req.voteId = itemId;
        if (Logger.enabled) {
            Logger.debug(TAG, "getVoteResult, PCS_GetVoteResultReq = " + req.toString());
        }

        GetVoteResultCallback callback = new GetVoteResultCallback(this, req.seqId, listener);
        registerRequest(req.seqId, req, callback, listener, "getVoteResult");
        sender.send(ProtoUtil.marshall(1052045, req), 1052301);
    }

    void handleGetVoteResultRes(VoteInfoRes res) {

        if (Logger.enabled) {
            Logger.debug(TAG, " handleGetVoteResultRes PCS_GetVoteResultRes " + res.toString());
        }

        PendingRequest request = null;
        request = removePendingRequest(res.seqId);
        if (request == null) {
            Logger.warn(TAG, " handleGetVoteResultRes return for seqId(" + res.seqId + ") not find.");
            return;
        }

        // The stored callback must be an IGetVoteResultListener, or the reply is dropped with only
        // a warning.
        if (null == request.callback || !(request.callback instanceof IGetVoteResultListener)) {
            Logger.warn(TAG, "handleGetVoteResultRes empty dataListener");
            return;
        }

        try {
            IGetVoteResultListener dataListener = (IGetVoteResultListener) request.callback;
            if (res.resCode == 200) {
                dataListener.onVoteResult(res.voteId, res.title, res.timestamp, res.items);
            } else {
                dataListener.onError(res.resCode);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends a VoteQueryReq for vote itemId in room sid with the current uid; it is logged and
     * tracked as deleteVoteRecord, and its reply goes to handleDelVoteRecordRes, which reports
     * only success or failure to cord.
     */
    @Override
    public void getVoteStatus(long sid, long itemId, ResultListener cord) {

        VoteQueryReq req = new VoteQueryReq();
        req.appId = config.getAppId();
        req.seqId = nextSeqId();
        req.uid = config.getUid();
        req.voteId = itemId;
        req.roomId = sid;
        if (Logger.enabled) {
            Logger.debug(TAG, "deleteVoteRecord, PCS_DelVoteRecordReq = " + req.toString());
        }

        DeleteVoteRecordCallback callback = new DeleteVoteRecordCallback(this, req.seqId, cord);
        registerRequest(req.seqId, req, callback, cord, "deleteVoteRecord");
        sender.send(ProtoUtil.marshall(1052813, req), 1053069);
    }

    /**
     * Same flow as the other ResultListener handlers; a code other than 200 goes to onFailure
     * unchanged.
     */
    private void handleDelVoteRecordRes(VoteSubmitRes res) {

        if (Logger.enabled) {
            Logger.debug(TAG, " handleDelVoteRecordRes PCS_DelVoteRecordRes " + res.toString());
        }

        PendingRequest request = null;
        request = removePendingRequest(res.seqId);
        if (request == null) {
            Logger.warn(TAG, " handleDelVoteRecordRes return for seqId(" + res.seqId + ") not find.");
            return;
        }

        if (null == request.callback || !(request.callback instanceof ResultListener)) {
            Logger.warn(TAG, "handleGetVoteResultRes empty dataListener");
            return;
        }

        try {
            ResultListener dataListener = (ResultListener) request.callback;
            if (res.resCode == 200) {
                dataListener.onSuccess();
            } else {
                dataListener.onFailure(res.resCode);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * One request still in flight. data keeps the request object that was sent, listener the
     * module's own VoteCallbackStub that TimeoutTask calls, and callback the caller's listener,
     * whose type each handle method checks.
     */
    static class PendingRequest {
        int requestId;
        Object data;
        ResultListener listener;
        Object callback;
    }

    /**
     * Base for the per-request timeout callbacks. Being an inner class, each subclass binds a
     * VoteModule with owner.super(); onSuccess does nothing because successful replies go straight
     * to the caller's listener.
     */
    abstract class VoteCallbackStub implements ResultListener {
        @Override
        public void onSuccess() throws RemoteException {
        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }
}
