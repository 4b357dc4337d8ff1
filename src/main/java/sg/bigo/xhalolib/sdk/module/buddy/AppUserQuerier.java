/*
 * Sends user lookup requests to the server and routes each reply back to the listener that asked
 * for it. Each query method takes a new number from the shared sequence, stores its listener under
 * that number in a callback map, encodes and sends a request, then posts a timeout task on the
 * main handler. onData receives the reply URIs registered in the constructor, decodes the reply,
 * removes the matching listener and calls it. Both onData and the timeout task remove the listener
 * under the map's lock, so whichever runs first is the only one that calls it.
 */
package sg.bigo.xhalolib.sdk.module.buddy;

import android.os.Handler;
import android.os.RemoteException;
import android.util.SparseArray;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import sg.bigo.svcapi.ProtocolSender;
import sg.bigo.svcapi.proto.PushListener;
import sg.bigo.svcapi.stat.NetworkClient;
import sg.bigo.svcapi.stat.StatEvent;
import sg.bigo.xhalolib.sdk.config.AppConfig;
import sg.bigo.xhalolib.sdk.module.userinfo.AppPhoneUidListener;
import sg.bigo.xhalolib.sdk.module.userinfo.AppUidTypeListener;
import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;
import sg.bigo.xhalolib.sdk.protocol.contacts.ContactMapResponse;
import sg.bigo.xhalolib.sdk.protocol.userinfo.PeerUserInfoRes;
import sg.bigo.xhalolib.sdk.protocol.userinfo.PhoneUidMapReq;
import sg.bigo.xhalolib.sdk.protocol.userinfo.PhoneUidsReq;
import sg.bigo.xhalolib.sdk.protocol.userinfo.SenderInfo;
import sg.bigo.xhalolib.sdk.protocol.userinfo.UidPhoneReq;
import sg.bigo.xhalolib.sdk.protocol.userinfo.UidTypeInfoRes;
import sg.bigo.xhalolib.sdk.util.MainHandler;
import sg.bigo.xhalolib.sdk.util.Timeouts;
import sg.bigo.xhalolib.iheima.util.TalririaLog;

public final class AppUserQuerier extends IAppUserQuerier.Stub implements PushListener {

    private ProtocolSender transport;
    private AppConfig config;
    private Handler handler = MainHandler.getHandler();
    /**
     * Used only by the timeout tasks, to report a stat event for a request that got no reply.
     */
    NetworkClient sessionSender;

    /**
     * Each map holds a pending listener under its request key until a reply or the timeout removes
     * it. All reads and writes lock on the map itself, because onData and the posted timeout tasks
     * both touch them.
     */
    final HashMap<Integer, ListenerBase> contactCallbacks;
    final HashMap<Integer, IFetchUserInfoListener> userInfoCallbacks;
    final HashMap<Integer, AppPhoneUidListener> uidCallbacks;
    /**
     * Keyed by the sequence number of queryAppUidType. It is read with get followed by remove,
     * inside one lock.
     */
    final SparseArray<AppUidTypeListener> phoneQueryCallbacks = new SparseArray<AppUidTypeListener>();
    /**
     * One counter serves all three query methods, so their keys come from one series starting at
     * 1.
     */
    private AtomicInteger sequence;

    public AppUserQuerier(ProtocolSender transport, AppConfig config, NetworkClient sessionSender) {
        super();
        this.transport = transport;
        this.config = config;
        this.sessionSender = sessionSender;
        this.contactCallbacks = new HashMap<Integer, ListenerBase>();
        this.userInfoCallbacks = new HashMap<Integer, IFetchUserInfoListener>();
        this.uidCallbacks = new HashMap<Integer, AppPhoneUidListener>();
        this.sequence = new AtomicInteger(0);
        // The send calls below name 563741, 520733 and 538312 as the reply URI, and these
        // registrations route those replies into onData.
        transport.registerHandler(515101, this);
        transport.registerHandler(538312, this);
        transport.registerHandler(520733, this);
        transport.registerHandler(563741, this);
    }

    @Override
    public final void onData(int uri, ByteBuffer data, boolean hasHeader) {
        // Multi-byte fields are read little-endian, so the byte order must be set before
        // skipHeader or unmarshall reads the buffer.
        data.order(ByteOrder.LITTLE_ENDIAN);
        if (hasHeader) {
            ProtoCodec.skipHeader(data);
        }
        if (515101 == uri) {
            try {
                final ContactMapResponse response = new ContactMapResponse();
                response.unmarshall(data);
                ListenerBase callback;
                synchronized (contactCallbacks) {
                    // The entry is removed rather than read, so a repeated reply with the same
                    // version finds no listener.
                    callback = contactCallbacks.remove(response.version);
                }
                if (null != callback) {
                    final int size = response.entries.size();
                    // An empty entries map ends the call before any arrays are built.
                    if(size <=0){
                        return;
                    }
                    final int uids[] = new int[size];
                    final String records[] = new String[size];
                    int i = 0;
                    // records[i] and uids[i] come from the same map entry, so the two arrays stay
                    // paired by index.
                    for (final Map.Entry<String, Integer> entry : response.entries.entrySet()) {
                        records[i] = entry.getKey();
                        uids[i] = entry.getValue();
                        ++i;
                    }
                }
            }
            catch (InvalidProtocolData e) {
                e.printStackTrace();
            }
        }
        else if (520733 == uri) {
            try {
                final PhoneUidMapReq response = new PhoneUidMapReq();
                response.unmarshall(data);
                AppPhoneUidListener callback;
                synchronized (uidCallbacks) {
                    // The lookup key is response.uid because queryAppPhoneUid writes its sequence
                    // number into req.uid.
                    callback = uidCallbacks.remove(response.uid);
                }
                if (null != callback) {
                    final int numUids = response.phoneToUid.size();
                    final long[] phones = new long[numUids];
                    final int[] uids = new int[numUids];
                    int i = 0;
                    // Index i of phones and uids comes from one map entry. For example, a phone
                    // mapped to uid 100 lands at the same index in both arrays.
                    for (final Map.Entry<Long, Integer> entry : response.phoneToUid.entrySet()) {
                        phones[i] = entry.getKey().longValue();
                        uids[i] = entry.getValue().intValue();
                        ++i;
                    }
                    // The listener call can throw RemoteException. It is only logged, and the
                    // entry was already removed, so the timeout will not call it again.
                    try {
                        callback.onPhoneUids(phones, uids);
                    }
                    catch (final RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }
            catch (InvalidProtocolData e1) {
                e1.printStackTrace();
            }
        }
        else if (538312 == uri) {
            try {
                final PeerUserInfoRes response = new PeerUserInfoRes();
                response.unmarshall(data);
                TalririaLog.verbose("TAG", "");
                IFetchUserInfoListener callback;
                synchronized (userInfoCallbacks) {
                    // seqId is the value queryUserInfo set in req.seqId.
                    callback = userInfoCallbacks.remove(response.seqId);
                }
                if (null != callback) {
                    callback.onUserInfo(response.resCode, response.uVersion, response.callOption);
                }
            }
            catch (InvalidProtocolData e1) {
                e1.printStackTrace();
            }
            catch (RemoteException e2) {
                e2.printStackTrace();
            }
        }
        else if (563741 == uri) {
            try {
                UidTypeInfoRes res = new UidTypeInfoRes();
                res.unmarshall(data);
                TalririaLog.verbose("TAG", "");
                AppUidTypeListener callback;

                synchronized (phoneQueryCallbacks) {
                    // Get and remove happen in one synchronized block, so the timeout task cannot
                    // also take this listener.
                    callback = phoneQueryCallbacks.get(res.seqId);
                    phoneQueryCallbacks.remove(res.seqId);
                }

                TalririaLog.info("AppUserQuerier", "query uid by phone res size=" + res.uidTypeInfos.size()
                        + ", seq=" + res.seqId);

                if (callback != null) {
                    int size = res.uidTypeInfos.size();
                    long[] sphones = new long[size];
                    int[] suids = new int[size];
                    int[] srelateAppId = new int[size];
                    int i = 0;

                    // Builds three parallel arrays: phone, uid and app id at the same index for
                    // each record.
                    for (UidTypeInfoRes.UidTypeInfo info : res.uidTypeInfos) {
                        sphones[i] = info.telNo;
                        suids[i] = info.uid;
                        srelateAppId[i] = info.appId;
                        ++i;
                    }

                    try {
                        callback.onUidTypesResolved(sphones, suids, srelateAppId);
                    } catch (final RemoteException e) {
                        e.printStackTrace();
                    }
                }
            } catch (final InvalidProtocolData e) {
                // If decoding fails, the listener is never removed, so the timeout task will still
                // report error 13 for this request.
                TalririaLog.error("AppUserQuerier",
                        "unmarshall PCS_GetAppUidTypeByPhoneNumRes failed", e);
            }
        }
    }

    // 按手机号查询uid及其类型
    @Override
    public void queryAppUidType(long[] phones, final AppUidTypeListener listener) {

        final int seq = sequence.incrementAndGet();
        // The stat setting is read once at send time, and the timeout task uses that captured
        // value.
        final boolean needStat = transport.isStatEnabled();
        final int msgType = 563485;

        // The listener is stored before the request is sent, so even a very fast reply finds it.
        synchronized (phoneQueryCallbacks) {
            phoneQueryCallbacks.append(seq, listener);
        }

        final UidPhoneReq req = new UidPhoneReq();
        req.appId = config.getAppId();
        req.uid = config.getUid();
        req.seqId = seq;

        for (final long phone : phones) {
            req.phones.add(phone);
        }
        TalririaLog.verbose("TAG", "");
        final ByteBuffer data = ProtoCodec.encode(563485, req);
        // The second argument is the reply URI that onData's 563741 branch handles.
        transport.send(data, 563741);

        // This task runs after Timeouts.REQUEST_TIMEOUT. It finds a listener only if no reply
        // removed it first, and then reports onError(13).
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                AppUidTypeListener l = null;

                synchronized (phoneQueryCallbacks) {
                    l = phoneQueryCallbacks.get(seq);
                    phoneQueryCallbacks.remove(seq);
                }

                if (null != l) {

                    TalririaLog.warn("AppUserQuerier", "query uid by phone timeout seq=" + seq);

                    try {
                        l.onError(13);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }

                    if (needStat) {
                        StatEvent event = new StatEvent(6, 1, msgType);
                        sessionSender.reportStat(event);
                    }
                }
            }
        }, Timeouts.REQUEST_TIMEOUT);
    }

    @Override
    public void queryAppPhoneUid(long[] phones, AppPhoneUidListener listener) {
        final int seq = sequence.incrementAndGet();
        boolean needStat = transport.isStatEnabled();
        final int msgType = 520477;
        final AppPhoneUidListener l = listener;
        // A null listener is never stored, so both the reply and the timeout find nothing to call.
        if (listener != null) {
            synchronized (uidCallbacks) {
                uidCallbacks.put(seq, l);
            }
        }
        PhoneUidsReq req = new PhoneUidsReq();
        req.seqId = config.getAppId();
        req.appId = config.getUid();
        // seq goes into req.uid, the field the 520733 branch of onData uses as its lookup key.
        req.uid = seq;
        for (long phone : phones) {
            req.phones.add(phone);
        }
        ByteBuffer data = ProtoCodec.encode(520477, req);
        transport.send(data, 520733);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                final AppPhoneUidListener l;
                synchronized (uidCallbacks) {
                    l = uidCallbacks.remove(seq);
                }
                if (l != null) {
                    try {
                        l.onError(13);
                    } catch (final RemoteException e) {
                        e.printStackTrace();
                    }
                    if (needStat) {
                        final StatEvent event = new StatEvent(6, 1, msgType);
                        sessionSender.reportStat(event);
                    }
                }
            }
        }, Timeouts.REQUEST_TIMEOUT);
    }

    @Override
    public void queryUserInfo(int uid, String phoneNum, int senderChnn, int longitude, int latitude, IFetchUserInfoListener listener) {
        final int seq = sequence.incrementAndGet();
        if (listener != null) {
            synchronized (userInfoCallbacks) {
                userInfoCallbacks.put(seq, listener);
            }
        }
        SenderInfo req = new SenderInfo();
        req.appId = config.getAppId();
        req.senderUid = config.getUid();
        // The cast keeps only the low 16 bits. For example, 70000 becomes 4464.
        req.senderChnn = (short) senderChnn;
        req.latitude = latitude;
        req.longitude = longitude;
        req.peerUid = uid;
        // String.valueOf turns a null phoneNum into the text "null". getBytes encodes with the
        // platform default charset.
        req.peerPhone = String.valueOf(phoneNum).getBytes();
        req.seqId = seq;
        // Concatenating with "" renders the configured phone number as decimal text before it is
        // encoded.
        req.callerPhone = ("" + config.getPhoneNo()).getBytes();
        TalririaLog.verbose("TAG", "");
        ByteBuffer data = ProtoCodec.encode(538056, req);
        // This query uses sendWithRetry, while the other two use send.
        transport.sendWithRetry(data, 538312, 5);
        final int theMsgType = 538056;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                final IFetchUserInfoListener l;
                synchronized (userInfoCallbacks) {
                    l = userInfoCallbacks.remove(seq);
                }
                if (l != null) {
                    try {
                        // On timeout this listener gets onResult(13), not onError.
                        l.onResult(13);
                    } catch (final RemoteException e) {
                        e.printStackTrace();
                    }

                    if (theMsgType == 538056) {
                        StatEvent event = new StatEvent(5, 1, theMsgType);
                        sessionSender.reportStat(event);
                    }
                }
            }
        }, Timeouts.REQUEST_TIMEOUT);
    }

}
