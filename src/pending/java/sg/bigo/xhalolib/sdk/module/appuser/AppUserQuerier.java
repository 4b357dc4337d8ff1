/*
 * Sends four kinds of server queries and routes each reply back to the caller's listener. Each
 * query method takes a fresh sequence number from one shared counter and stores the listener under
 * it in a table for that kind of query. It then marshals a request carrying the uid and app id
 * from AppConfig, sends it, and posts a timeout task on a handler. onData is registered for the
 * four response uris; it unmarshals the reply, and the matching handler removes the listener by
 * the reply's seq. A reply therefore reaches a listener at most once, and a reply whose seq is no
 * longer stored is dropped.
 */
package sg.bigo.xhalolib.sdk.module.appuser;

import android.os.Handler;
import android.os.RemoteException;
import android.util.SparseArray;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import sg.bigo.svcapi.BaseService;
import sg.bigo.svcapi.a.SessionCallback;
import sg.bigo.svcapi.proto.ProtocolListener;
import sg.bigo.xhalolib.sdk.config.AppConfig;
import sg.bigo.xhalolib.sdk.module.userinfo.PhoneUidListener;
import sg.bigo.xhalolib.sdk.module.userinfo.UidTypeByPhoneListener;
import sg.bigo.xhalolib.sdk.protocol.contacts.PhoneUidQueryReq;
import sg.bigo.xhalolib.sdk.protocol.contacts.PhoneUidQueryRes;
import sg.bigo.xhalolib.sdk.protocol.userinfo.AppUidTypeReq;
import sg.bigo.xhalolib.sdk.protocol.userinfo.AppUidTypeRes;
import sg.bigo.xhalolib.sdk.protocol.userinfo.UserInfoReq;
import sg.bigo.xhalolib.sdk.protocol.userinfo.UserInfoRes;
import sg.bigo.xhalolib.sdk.protocol.userinfo.VoipOptionReq;
import sg.bigo.xhalolib.sdk.protocol.userinfo.VoipOptionRes;
import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.ProtoUtil;
import sg.bigo.xhalolib.sdk.util.HandlerHolder;
import sg.bigo.xhalolib.sdk.util.Logger;
import sg.bigo.xhalolib.sdk.util.RequestTimeouts;

/**
 * Sends app user queries (uids by phone, uid types, user infos, voip options) and
 * dispatches the responses to the callbacks registered by sequence number.
 */
public class AppUserQuerier extends IAppUserQuerier.Stub implements ProtocolListener {

    /**
     * Each of the four uris registered here is one response type that onData dispatches on; any
     * other uri is ignored.
     */
    private static final String TAG = "AppUserQuerier";

    private BaseService protocolService;
    private AppConfig appConfig;
    SessionCallback session;

    /**
     * One counter serves all four tables, so a seq is unique across them. incrementAndGet keeps
     * this true when queries arrive on several binder threads, and the first value handed out is
     * 1.
     */
    private AtomicInteger seqGenerator;

    /**
     * Each table is guarded by synchronizing on the table itself. The tables are package-private,
     * so any other class in this package that touches them must take the same lock.
     */
    final HashMap<Integer, AppUserQueryListener> phoneQueryCallbacks;
    final HashMap<Integer, FetchUserInfoListener> voipOptionCallbacks;
    final HashMap<Integer, PhoneUidListener> userInfoCallbacks;
    final SparseArray<UidTypeByPhoneListener> queryCallbacks = new SparseArray<>();

    /**
     * Every timeout task is posted to this handler from HandlerHolder, so the tasks run on its
     * thread and not on the caller's.
     */
    private Handler mHandler = HandlerHolder.getBackgroundHandler();

    public AppUserQuerier(BaseService protocolService, AppConfig appConfig, SessionCallback session) {
        this.protocolService = protocolService;
        this.appConfig = appConfig;
        this.session = session;

        phoneQueryCallbacks = new HashMap<>();
        voipOptionCallbacks = new HashMap<>();
        userInfoCallbacks = new HashMap<>();
        seqGenerator = new AtomicInteger(0);

        // These are the response uris that onData checks. Requests go out under different uris:
        // for example, 514845 is marshalled and sent, and 515101 is the uri awaited.
        this.protocolService.registerListener(515101, this);
        this.protocolService.registerListener(538312, this);
        this.protocolService.registerListener(520733, this);
        this.protocolService.registerListener(563741, this);
    }

    private int nextSeq() {
        return seqGenerator.incrementAndGet();
    }

    @Override
    public void onData(int pcsUri, ByteBuffer inBuffer, boolean withShort) {
        // The byte order is set before readChannel, so the optional leading channel short is
        // decoded little-endian like the rest of the reply.
        inBuffer.order(ByteOrder.LITTLE_ENDIAN);
        short channel = 0;
        // When withShort is false the channel stays 0. Only the voip option reply passes the
        // channel on, and there it is only logged.
        if (withShort) {
            channel = ProtoUtil.readChannel(inBuffer);
        }

        if (pcsUri == 515101) {
            PhoneUidQueryRes res = new PhoneUidQueryRes();
            try {
                res.unmarshall(inBuffer);
            } catch (InvalidProtocolData e) {
                e.printStackTrace();
                return;
            }
            this.handlePhoneUidQueryRes(res);
        } else if (pcsUri == 520733) {
            UserInfoRes res = new UserInfoRes();
            try {
                res.unmarshall(inBuffer);
            } catch (InvalidProtocolData e) {
                e.printStackTrace();
                return;
            }
            this.handleUserInfosRes(res);
        } else if (pcsUri == 538312) {
            VoipOptionRes res = new VoipOptionRes();
            try {
                res.unmarshall(inBuffer);
            } catch (InvalidProtocolData e) {
                e.printStackTrace();
                return;
            }
            this.handleVoipOptionRes(res, channel);
        } else if (pcsUri == 563741){
            AppUidTypeRes res = new AppUidTypeRes();
            try {
                res.unmarshall(inBuffer);
            } catch (InvalidProtocolData e) {
                Logger.warn(TAG, "unmarshall PCS_GetAppUidTypeByPhoneNumRes failed", e);
                return;
            }
            handleAppUidTypeByPhoneRes(res);
        }
    }

    public void queryUidsByPhone(String[] phoneNumbers,
            final AppUserQueryListener callback) {
        // A null or empty phone list completes at once with onNoResult: no seq is used and nothing
        // is sent.
        if (phoneNumbers == null || phoneNumbers.length <= 0) {
            if (callback != null) {
                try {
                    callback.onNoResult();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
            return;
        }

        int seq = this.nextSeq();
        // A null callback is not stored, but the request is still sent. Its reply later finds no
        // listener and is dropped.
        if (callback != null) {
            synchronized (phoneQueryCallbacks) {
                phoneQueryCallbacks.put(seq, callback);
            }
        }

        PhoneUidQueryReq req = new PhoneUidQueryReq();
        req.uid = this.appConfig.getUid();
        req.appId = this.appConfig.getAppId();
        req.seq = seq;
        // Collections.addAll keeps the caller's order and any duplicate numbers.
        Collections.addAll(req.phones, phoneNumbers);

        // 515101 is the uri this object registered for, so the reply comes back through onData's
        // first branch.
        ByteBuffer payload = ProtoUtil.marshall(514845, req);
        this.protocolService.sendRequest(payload, 515101);
        // The timeout is keyed by the same seq as the stored listener and the request.
        this.scheduleSeqTimeout(seq);
    }

    private void handlePhoneUidQueryRes(final PhoneUidQueryRes res) {
        AppUserQueryListener callback;
        synchronized (phoneQueryCallbacks) {
            // remove both fetches the listener and claims it, so a second reply with the same seq
            // finds nothing.
            callback = phoneQueryCallbacks.remove(res.seq);
        }

        if (callback == null) {
            return;
        }

        final int size = res.phoneToUid.size();
        // An empty result map is reported through onNoResult rather than onResult with empty
        // arrays.
        if (size <= 0) {
            try {
                callback.onNoResult();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            return;
        }

        final int[] uids = new int[size];
        final String[] phones = new String[size];
        int i = 0;
        // Key and value of each entry land at the same index, so phones[i] pairs with uids[i]. The
        // order follows the map's iteration; two entries fill indexes 0 and 1.
        for (Map.Entry<String, Integer> item : res.phoneToUid.entrySet()) {
            phones[i] = item.getKey();
            uids[i] = item.getValue();
            ++i;
        }
        try {
            callback.onResult(uids, phones);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

    }

    /**
     * TokenCallback receives this querier and the seq, and runs after
     * RequestTimeouts.REQUEST_TIMEOUT.
     */
    private void scheduleSeqTimeout(int seq) {
        mHandler.postDelayed(new TokenCallback(this, seq), RequestTimeouts.REQUEST_TIMEOUT);
    }

    /**
     * Used only by queryUsers; unlike the other timeout tasks, this one also receives the request
     * uri.
     */
    private void scheduleChannelTimeout(int seq, int reqUri) {
        mHandler.postDelayed(new DeleteBuddyCallbackAdapter(this, seq, reqUri),
                RequestTimeouts.REQUEST_TIMEOUT);
    }

    @Override
    public void queryUserStates(long[] uids,
            UidTypeByPhoneListener callback) {
        int seq = this.nextSeq();
        // The connection state is read before sending and handed to the timeout task, so the task
        // sees the state at request time.
        boolean localOnline = protocolService.isConnected();
        synchronized (queryCallbacks) {
            // SparseArray.append is the cheap path when the key exceeds every key already present,
            // which holds while seq keeps rising. The callback is stored here even when it is
            // null.
            queryCallbacks.append(seq, callback);
        }

        AppUidTypeReq req = new AppUidTypeReq();
        req.uid = this.appConfig.getUid();
        req.appId = this.appConfig.getAppId();
        req.seq = seq;
        for (long uid : uids) {
            req.uids.add(Long.valueOf(uid));
        }

        Logger.info(TAG, "queryAppUidTypeByPhone " + req.toString());
        ByteBuffer payload = ProtoUtil.marshall(563485, req);
        protocolService.sendRequest(payload, 563741);
        mHandler.postDelayed(new NeighborCallbackAdapter(this, seq, localOnline),
                RequestTimeouts.REQUEST_TIMEOUT);
    }

    private void handleAppUidTypeByPhoneRes(AppUidTypeRes res) {
        Logger.verbose(TAG, "handleGetAppUidTypeByPhoneNumRes " + res.toString());
        UidTypeByPhoneListener callback;
        synchronized (queryCallbacks) {
            // Reading and removing under one lock lets only one caller take the listener for a
            // given seq.
            callback = queryCallbacks.get(res.seq);
            queryCallbacks.remove(res.seq);
        }

        Logger.debug(TAG, "query uid by phone res size=" + res.items.size() + ", seq=" + res.seq);
        if (callback == null) {
            return;
        }

        // The three arrays are built in parallel: item k fills index k of each, so uids[k],
        // types[k] and subTypes[k] describe one item. A reply with zero items still reaches
        // onResult, with empty arrays.
        int size = res.items.size();
        long[] uids = new long[size];
        int[] types = new int[size];
        int[] subTypes = new int[size];
        int i = 0;
        for (AppUidTypeRes.AppUidTypeItem item : res.items) {
            uids[i] = item.uid;
            types[i] = item.type;
            subTypes[i] = item.subType;
            ++i;
        }

        try {
            callback.onResult(uids, types, subTypes);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void queryUserProfiles(long[] uids, PhoneUidListener callback) {
        int seq = this.nextSeq();
        // As in queryUserStates, the connection state at send time goes to the timeout task.
        boolean localOnline = this.protocolService.isConnected();

        if (callback != null) {
            synchronized (userInfoCallbacks) {
                userInfoCallbacks.put(seq, callback);
            }
        }

        UserInfoReq req = new UserInfoReq();
        req.uid = this.appConfig.getUid();
        req.appId = this.appConfig.getAppId();
        req.seq = seq;
        for (long uid : uids) {
            req.uids.add(Long.valueOf(uid));
        }

        // The request is marshalled under uri 520477, and the reply is expected on 520733, which
        // onData handles.
        ByteBuffer payload = ProtoUtil.marshall(520477, req);
        this.protocolService.sendRequest(payload, 520733);
        mHandler.postDelayed(new ContactsDeltaCallbackAdapter(this, seq, localOnline),
                RequestTimeouts.REQUEST_TIMEOUT);
    }

    @Override
    public void queryUsers(int msgType, String subType, int callType, int videoCodec,
            int showWindow, final FetchUserInfoListener callback) {
        int seq = this.nextSeq();
        if (callback != null) {
            synchronized (voipOptionCallbacks) {
                voipOptionCallbacks.put(seq, callback);
            }
        }

        VoipOptionReq req = new VoipOptionReq();
        req.uid = this.appConfig.getUid();
        req.appId = this.appConfig.getAppId();
        // The cast keeps only the low 16 bits, so a callType of 65537 is sent as 1.
        req.callType = (short) callType;
        req.videoCodec = videoCodec;
        req.showWindow = showWindow;
        req.msgType = msgType;
        // Concatenating with "" turns a null subType into the text "null" before it is encoded
        // with the platform's default charset.
        req.subType = (subType + "").getBytes();
        req.seq = seq;
        // The same applies to the client info: a null value is sent as the bytes of "null".
        req.clientInfo = ("" + this.appConfig.getClientInfo()).getBytes();

        Logger.verbose("P2pCallActivity", "queryAndCheckVoipOption req="
                + req.toString());
        ByteBuffer payload = ProtoUtil.marshall(538056, req);
        // Unlike the other queries, this one goes out through sendRequestWithRetry, with 5 as the
        // last argument.
        protocolService.sendRequestWithRetry(payload, 538312, 5);
        // The timeout task gets the seq together with the request uri 538056 that this query was
        // marshalled under.
        scheduleChannelTimeout(seq, 538056);
    }

    private void handleUserInfosRes(UserInfoRes res) {
        PhoneUidListener callback;
        synchronized (userInfoCallbacks) {
            callback = userInfoCallbacks.remove(res.seq);
        }

        if (callback == null) {
            return;
        }

        // Keys and values are paired by index as in the phone query. Here, though, an empty map
        // still reaches onResult, with two empty arrays.
        int size = res.uidMap.size();
        long[] uids = new long[size];
        int[] values = new int[size];
        int i = 0;
        for (Map.Entry<Long, Integer> item : res.uidMap.entrySet()) {
            uids[i] = item.getKey();
            values[i] = item.getValue();
            ++i;
        }

        try {
            callback.onResult(uids, values);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    private void handleVoipOptionRes(VoipOptionRes res, int channelId) {
        Logger.verbose("P2pCallActivity", "handleQueryAndCheckVoipOptionRes "
                + "res=" + res.toString() + ", channel=" + channelId);
        FetchUserInfoListener callback;
        synchronized (voipOptionCallbacks) {
            callback = voipOptionCallbacks.remove(res.seq);
        }

        if (callback == null) {
            return;
        }
        try {
            // Only the three reply fields are forwarded; the channel appears only in the log line
            // above.
            callback.onUserInfoFetched(res.resCode, res.callStatus, res.suggestBandwidth);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
