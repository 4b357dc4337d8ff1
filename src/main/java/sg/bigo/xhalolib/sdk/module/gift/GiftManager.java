/*
 * Runs the client side of a set of gift request/reply exchanges over a LinkdCallback connection,
 * and forwards incoming gift notifications to one registered listener. Each request method takes a
 * fresh sequence id, stores the caller's GiftCallback in pendingRequests under that id, encodes
 * and sends the request, then posts a timeout task on the main handler. onData decodes each reply
 * by URI, removes the pending entry by the seqId carried in the reply and invokes that callback.
 * The timeout task removes the same entry and reports a fixed failure instead. Both removals lock
 * the map, so each request gets at most one callback.
 */
package sg.bigo.xhalolib.sdk.module.gift;

import android.content.Context;
import android.os.Handler;
import android.os.RemoteException;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sg.bigo.svcapi.linkd.LinkdCallback;
import sg.bigo.svcapi.proto.PushListener;
import sg.bigo.xhalolib.sdk.config.AppConfig;
import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;
import sg.bigo.xhalolib.sdk.protocol.chatroom.random.gift.GiveGiftNotification;
import sg.bigo.xhalolib.sdk.protocol.chatroom.random.gift.PackageInfo;
import sg.bigo.xhalolib.sdk.protocol.chatroom.random.gift.GetGiftByIdReq;
import sg.bigo.xhalolib.sdk.protocol.chatroom.random.gift.GetGiftByIdAck;
import sg.bigo.xhalolib.sdk.protocol.chatroom.random.gift.GetUserPackageListAck;
import sg.bigo.xhalolib.sdk.protocol.chatroom.random.gift.GiftPairPacket;
import sg.bigo.xhalolib.sdk.protocol.chatroom.random.gift.GiveGiftAck;
import sg.bigo.xhalolib.sdk.protocol.chatroom.random.gift.GiveGiftRequestV5;
import sg.bigo.xhalolib.sdk.protocol.gift.GetFacePacketListReq;
import sg.bigo.xhalolib.sdk.protocol.gift.GetFacePacketListRes;
import sg.bigo.xhalolib.sdk.protocol.gift.GetGiftGroupReqV3;
import sg.bigo.xhalolib.sdk.protocol.gift.GetGiftGroupResV3;
import sg.bigo.xhalolib.sdk.protocol.gift.GetRoomGiftDiamondAck;
import sg.bigo.xhalolib.sdk.protocol.gift.GetRoomGiftDiamondReq;
import sg.bigo.xhalolib.sdk.protocol.gift.GetRoomLimitedGiftGroupAck;
import sg.bigo.xhalolib.sdk.protocol.gift.GetRoomLimitedGiftGroupReq;
import sg.bigo.xhalolib.sdk.protocol.gift.GiftResultInfo;
import sg.bigo.xhalolib.sdk.protocol.gift.GiveGiftAckV3;
import sg.bigo.xhalolib.sdk.protocol.gift.GiveGiftAckV4;
import sg.bigo.xhalolib.sdk.protocol.gift.GiveGiftReqV3;
import sg.bigo.xhalolib.sdk.protocol.gift.GiveGiftReqV4;
import sg.bigo.xhalolib.sdk.protocol.gift.SendFacePacketReq;
import sg.bigo.xhalolib.sdk.protocol.gift.SendFacePacketRes;
import sg.bigo.xhalolib.sdk.protocol.userinfo.PremiumInfo;
import sg.bigo.xhalolib.sdk.protocol.userinfo.PremiumListReq;
import sg.bigo.xhalolib.sdk.protocol.userinfo.PremiumListRes;
import sg.bigo.xhalolib.sdk.util.Logger;
import sg.bigo.xhalolib.sdk.util.MainHandler;
import sg.bigo.xhalolib.sdk.util.Timeouts;

/**
 * Implements the request methods declared by GiftManager2.Stub and receives every URI registered
 * in the constructor through onData. Shared state is the pendingRequests map, the single listener
 * field and the names list.
 */
public class GiftManager extends GiftManager2.Stub implements PushListener {
    private static final String TAG = GiftManager.class.getSimpleName();

    /**
     * The single receiver of gift notifications decoded in onData. It is separate from the
     * per-request callbacks held in pendingRequests, and it stays null until registerListener is
     * called.
     */
    private GiftCallback listener;
    private Context context;
    /**
    * handle responses.
    */
    private Map<Integer, PendingRequest> pendingRequests;
    /**
     * One in-flight request, keyed in pendingRequests by seqNo. An entry is completed by whichever
     * removes it first, a matching reply in onData or its timeout task. Entries are keyed only by
     * sequence id, so a second put under the same id replaces the first, and the first callback is
     * then never called.
     */
    static final class PendingRequest {
        /**
         * Filled only by sendGift, sendMultiGift, sendGiftToRoom and sendGiftsBatch. The query
         * methods leave it null.
         */
        Marshallable request;
        GiftCallback callback;
        /**
         * Holds the same value as the map key and as the seqId field written into the outgoing
         * request. A reply is matched to this entry through that value.
         */
        int seqNo;
    }
    /**
     * Every timeout task is posted to this handler, so timeouts run on the main handler's thread,
     * while onData may remove entries from another thread.
     */
    private Handler handler;
    private AppConfig config;
    /**
     * connection used to send requests and receive responses
     */
    private LinkdCallback client;

    /**
     * Creates the pending map before registering this object for any URI. onData reads that map,
     * so it must exist before a reply or push can arrive.
     */
    public GiftManager(Context context, AppConfig config, LinkdCallback client) {
        this.context = context;
        GiftRequestHelper.init();

        this.config = config;
        this.client = client;
        this.handler = MainHandler.getHandler();
        // A plain HashMap, so every access in this class is wrapped in synchronized on the map
        // itself. New code that reads or writes it must use the same lock.
        this.pendingRequests = new HashMap<>();
        // Every URI handled in onData must be registered here. A reply or push on an
        // unregistered URI never reaches this class, and its pending request can only end by
        // timeout.
        client.registerPushListener(720777, this);
        client.registerPushListener(741513, this);
        client.registerPushListener(GetUserPackageListAck.uri, this);
        client.registerPushListener(719497, this);
        client.registerPushListener(734345, this);
        client.registerPushListener(GetGiftByIdAck.uri, this);
        client.registerPushListener(734857, this);
        client.registerPushListener(744329, this);
        client.registerPushListener(738185, this);
        client.registerPushListener(741001, this);
        client.registerPushListener(GiveGiftAck.uri, this);
        client.registerPushListener(738697, this);
        client.registerPushListener(740228, this);
    }

    /**
     * Keeps only the latest listener, so a new call replaces the previous one, and passing null
     * stops notification delivery. Request callbacks are unaffected because each is stored per
     * request.
     */
    @Override
    public final void registerListener(GiftCallback listener) {
        this.listener = listener;
    }

    /**
     * Asks for the gift groups of a uid and type. A reply on 741513 calls onGetGiftGroups with the
     * ack's uid and type and the decoded groups. A timeout calls it with 13 in place of the uid,
     * the caller's type and a null array. type is final because the anonymous timeout task
     * captures it.
     */
    @Override
    public final void requestGiftInfo(int uid, final int type, final GiftCallback callback) {
        // The same id is written into the request, used as the map key and captured by the timeout
        // task. Those three must agree, or the reply and the timeout would look up a different
        // entry.
        final int seqNo = client.nextSeqId();
        GetGiftGroupReqV3 request = new GetGiftGroupReqV3();
        request.appId = config.getAppId();
        request.seqId = seqNo;
        request.uid = uid;
        request.type = type;

        // register.
        final PendingRequest pending = new PendingRequest();
        // The entry is stored before send is called. A reply that arrived before registration
        // would find no entry and be dropped, and the caller would get only the timeout.
        pending.seqNo = seqNo;
        pending.callback = callback;
        synchronized (pendingRequests) {
            pendingRequests.put(seqNo, pending);
        }

        // The first argument is the request URI used to frame the encoded message. It differs from
        // the reply URI passed to send below.
        ByteBuffer data = ProtoCodec.protoToByteBuffer(741257, request);
        // The second argument is the reply URI, the one whose branch in onData completes
        // this request.
        client.send(data, 741513);

        // timeout
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs on the main handler after Timeouts.DEFAULT. The remove is done under the
                // same lock as in onData, so a reply and the timeout can never both
                // claim the same entry.
                PendingRequest current;
                synchronized (pendingRequests) {
                    current = pendingRequests.remove(seqNo);
                }

                // A null entry means a reply already removed it, and the callback was called or
                // skipped there. Returning here keeps the caller from being told both success and
                // timeout. A null callback is accepted at request time and simply gets nothing.
                if (current == null || current.callback == null) return;
                try {
                    current.callback.onGetGiftGroups(13, type, null);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }, Timeouts.DEFAULT);
    }

    /**
     * Requests gift details for a list of ids. A decoded GetGiftByIdAck reports its resCode and
     * gifts through onGetGiftMap, and a timeout reports onGetGiftMap(13, null). The caller's list
     * object is assigned into the request as it stands, so changing it before encoding changes
     * what is sent.
     */
    @Override
    public final void fetchGiftsByIds(List giftIds, final GiftCallback callback) {
        final int seqNo = client.nextSeqId();
        GetGiftByIdReq request = new GetGiftByIdReq();
        request.seqId = seqNo;
        request.giftIds = giftIds;

        // register.
        final PendingRequest pending = new PendingRequest();
        pending.seqNo = seqNo;
        pending.callback = callback;
        synchronized (pendingRequests) {
            pendingRequests.put(seqNo, pending);
        }

        ByteBuffer data = ProtoCodec.protoToByteBuffer(GetGiftByIdReq.uri, request);
        // Here the second argument is the request's own URI, and the reply is handled in the
        // GetGiftByIdAck.uri branch of onData, matched by seqId.
        client.send(data, GetGiftByIdReq.uri);

        // timeout
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                PendingRequest current;
                synchronized (pendingRequests) {
                    current = pendingRequests.remove(seqNo);
                }

                if (current == null || current.callback == null) return;
                try {
                    current.callback.onGetGiftMap(13, null);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }, Timeouts.DEFAULT);
    }

    /**
     * Sends a GiftPairPacket whose first int is the sequence id and whose second is the packet's
     * version constant. The timeout reports onGetPackages(13, null). In onData the
     * GetUserPackageListAck branch also reports through onGetPackages, with 0 as the first
     * argument and the decoded packages, once its seqId matches an entry.
     */
    @Override
    public final void queryGiftGroup(int groupId, final GiftCallback callback) {
        final int seqNo = client.nextSeqId();
        GiftPairPacket request = new GiftPairPacket();
        request.firstInt = seqNo;
        // firstInt doubles as the sequence id. Any reply matched to this request must echo it back
        // for the lookup in onData to find the entry.
        request.secondInt = GiftPairPacket.version;

        // register.
        final PendingRequest pending = new PendingRequest();
        pending.seqNo = seqNo;
        pending.callback = callback;
        synchronized (pendingRequests) {
            pendingRequests.put(seqNo, pending);
        }

        ByteBuffer data = ProtoCodec.protoToByteBuffer(GiftPairPacket.uri, request);
        client.send(data, GiftPairPacket.uri);

        // timeout
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                PendingRequest current;
                synchronized (pendingRequests) {
                    current = pendingRequests.remove(seqNo);
                }

                if (current == null || current.callback == null) return;
                try {
                    current.callback.onGetPackages(13, null);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }, Timeouts.DEFAULT);
    }

    /**
     * Requests limited gift groups. A reply on 744329 calls onGetLimitedGiftByGroupAck with the
     * ack's uid, roomId, diamondNum, limitedDiamondNum and decoded groups. On timeout every
     * numeric argument is zero except the leading 13, and the groups are null.
     */
    @Override
    public final void fetchGiftsSince(int uid, long timeSinceLastFetch, final GiftCallback callback) {
        final int seqNo = client.nextSeqId();
        GetRoomLimitedGiftGroupReq request = new GetRoomLimitedGiftGroupReq();
        request.appId = config.getAppId();
        request.seqId = seqNo;
        request.uid = uid;
        request.roomId = timeSinceLastFetch;

        // register.
        final PendingRequest pending = new PendingRequest();
        pending.seqNo = seqNo;
        pending.callback = callback;
        synchronized (pendingRequests) {
            pendingRequests.put(seqNo, pending);
        }

        ByteBuffer data = ProtoCodec.protoToByteBuffer(744073, request);
        // The reply URI must match the 744329 branch of onData, which is registered in the
        // constructor. Otherwise only the timeout can end this request.
        client.send(data, 744329);

        // timeout
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                PendingRequest current;
                synchronized (pendingRequests) {
                    current = pendingRequests.remove(seqNo);
                }

                if (current == null || current.callback == null) return;
                try {
                    current.callback.onGetLimitedGiftByGroupAck(13, 0L, 0, 0, null);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }, Timeouts.DEFAULT);
    }

    /**
     * Sends one gift request with a message. The outcome is always reported through onResult,
     * either with the server's resCode and information or, on timeout, with 13 and a fixed message
     * string.
     */
    @Override
    public final void sendGift(int fromUid, int toUid, int giftGroupTypeId, int giftTypeId, int producId, long roomId, String text, final GiftCallback callback) {
        int seqNo = client.nextSeqId();
        GiveGiftReqV4 request = new GiveGiftReqV4();
        request.appId = config.getAppId();
        request.seqId = seqNo;
        request.fromUid = fromUid;
        request.toUid = toUid;
        request.type = giftGroupTypeId;
        request.giftTypeId = giftTypeId;
        request.giftCount = producId;
        request.roomId = roomId;
        request.msg = text;
        if (Logger.DEBUG) {
            Logger.debug("TAG", "");
        }

        // register.
        final PendingRequest pending = new PendingRequest();
        pending.seqNo = seqNo;
        pending.callback = callback;
        // The request object is kept with the entry, so it stays reachable until a reply or
        // timeout removes the entry.
        pending.request = request;
        synchronized (pendingRequests) {
            pendingRequests.put(seqNo, pending);
        }

        ByteBuffer data = ProtoCodec.protoToByteBuffer(740745, request);
        // No reply URI is given. Completion depends only on a reply carrying this seqId arriving
        // on one of the gift-reply URIs handled in onData, each of which calls onResult.
        client.send(data);

        // timeout
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                PendingRequest current;
                synchronized (pendingRequests) {
                    current = pendingRequests.remove(seqNo);
                }

                if (current == null || current.callback == null) return;
                try {
                    // The same code and text are used by every send method's timeout, so callers
                    // cannot tell from this callback which send timed out.
                    current.callback.onResult(13, "\u7f51\u7edc\u4e0d\u4f73\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5");
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }, Timeouts.DEFAULT);
    }

    /**
     * Sends one gift type and count to several uids in one request. entrance and usePackage are
     * passed through as single bytes. Completion and timeout follow the same onResult path as
     * sendGift.
     */
    @Override
    public final void sendMultiGift(List uids, int giftType, int giftCount, long roomId, byte entrance, byte usePackage, String text, final GiftCallback callback) {
        int seqNo = client.nextSeqId();
        GiveGiftRequestV5 request = new GiveGiftRequestV5();
        request.seqId = seqNo;
        request.toUids = uids;
        request.vgiftTypeId = giftType;
        request.vgiftCount = giftCount;
        request.roomId = roomId;
        request.entrance = entrance;
        request.usePackage = usePackage;
        request.msg = text;
        if (Logger.DEBUG) {
            Logger.debug("TAG", "");
        }

        // register.
        final PendingRequest pending = new PendingRequest();
        pending.seqNo = seqNo;
        pending.callback = callback;
        pending.request = request;
        synchronized (pendingRequests) {
            pendingRequests.put(seqNo, pending);
        }

        ByteBuffer data = ProtoCodec.protoToByteBuffer(GiveGiftRequestV5.uri, request);
        // Encoded under the request class's own URI. The reply is matched by seqId in whichever
        // gift-reply branch of onData receives it.
        client.send(data);

        // timeout
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                PendingRequest current;
                synchronized (pendingRequests) {
                    current = pendingRequests.remove(seqNo);
                }

                if (current == null || current.callback == null) return;
                try {
                    current.callback.onResult(13, "\u7f51\u7edc\u4e0d\u4f73\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5");
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }, Timeouts.DEFAULT);
    }

    /**
     * Builds a GiveGiftReqV3 from the same kinds of values as sendGift, but without a message
     * text. The result comes back through onResult on reply or timeout, like the other send
     * methods.
     */
    @Override
    public final void sendGiftToRoom(int fromUid, int toUid, int giftGroupTypeId, int giftTypeId, int producId, long roomId, String reason, final GiftCallback callback) {
        int seqNo = client.nextSeqId();
        GiveGiftReqV3 request = new GiveGiftReqV3();
        request.appId = config.getAppId();
        request.seqId = seqNo;
        request.fromUid = fromUid;
        request.toUid = toUid;
        request.type = giftGroupTypeId;
        request.giftTypeId = giftTypeId;
        request.giftCount = producId;
        request.roomId = roomId;
        if (Logger.DEBUG) {
            Logger.debug("TAG", "");
        }

        // register.
        final PendingRequest pending = new PendingRequest();
        pending.seqNo = seqNo;
        pending.callback = callback;
        pending.request = request;
        synchronized (pendingRequests) {
            pendingRequests.put(seqNo, pending);
        }

        ByteBuffer data = ProtoCodec.protoToByteBuffer(737929, request);
        // Sent without a reply URI. The GiveGiftAckV3 branch for 738185, or another gift-reply
        // branch, completes the request by seqId.
        client.send(data);

        // timeout
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                PendingRequest current;
                synchronized (pendingRequests) {
                    current = pendingRequests.remove(seqNo);
                }

                if (current == null || current.callback == null) return;
                try {
                    current.callback.onResult(13, "\u7f51\u7edc\u4e0d\u4f73\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5");
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }, Timeouts.DEFAULT);
    }

    /**
     * Requests the face packet list for a uid. A reply on 734345 calls onGetFacePackets with the
     * ack's mUid and the decoded array, and a timeout calls onGetFacePackets(13, null).
     */
    @Override
    public final void removeGroupListener(int uid, final GiftCallback callback) {
        final int seqNo = client.nextSeqId();
        GetFacePacketListReq request = new GetFacePacketListReq();
        request.mAppId = config.getAppId();
        request.mSeqId = seqNo;
        request.mUid = uid;

        // register.
        final PendingRequest pending = new PendingRequest();
        pending.seqNo = seqNo;
        pending.callback = callback;
        synchronized (pendingRequests) {
            pendingRequests.put(seqNo, pending);
        }

        ByteBuffer data = ProtoCodec.protoToByteBuffer(734089, request);
        // The 734345 branch of onData looks the entry up by mSeqId, which this method filled with
        // the same seqNo.
        client.send(data, 734345);

        // timeout
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                PendingRequest current;
                synchronized (pendingRequests) {
                    current = pendingRequests.remove(seqNo);
                }

                if (current == null || current.callback == null) return;
                try {
                    current.callback.onGetFacePackets(13, null);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }, Timeouts.DEFAULT);
    }

    /**
     * Sends one gift type from one uid to several uids. The outcome arrives through onResult,
     * normally from the 734857 branch, which decodes a SendFacePacketRes. A timeout reports
     * onResult(13, fixed text).
     */
    @Override
    public final void sendGiftsBatch(int fromUid, int[] toUids, int giftTypeId, long roomId, final GiftCallback callback) {
        final int seqNo = client.nextSeqId();
        SendFacePacketReq request = new SendFacePacketReq();
        request.appId = config.getAppId();
        request.seqId = seqNo;
        request.fromUid = fromUid;
        List<Integer> toUidList = new ArrayList<>();

        // Boxes each int into the request's list in order. For example, {5, 9} becomes [5, 9], and
        // an empty array sends an empty list. A null array throws here, before any entry is
        // registered.
        for (int id : toUids)
            toUidList.add(id);
        request.toUids = toUidList;
        request.giftTypeId = giftTypeId;
        request.roomId = roomId;
        if (Logger.DEBUG) {
            Logger.debug("TAG", "");
        }

        // register.
        final PendingRequest pending = new PendingRequest();
        pending.seqNo = seqNo;
        pending.callback = callback;
        pending.request = request;
        synchronized (pendingRequests) {
            pendingRequests.put(seqNo, pending);
        }

        ByteBuffer data = ProtoCodec.protoToByteBuffer(734601, request);
        // Sent without a reply URI, so completion relies on the reply's seqId matching this entry.
        client.send(data);

        // timeout
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                PendingRequest current;
                synchronized (pendingRequests) {
                    current = pendingRequests.remove(seqNo);
                }

                if (current == null || current.callback == null) return;
                try {
                    current.callback.onResult(13, "\u7f51\u7edc\u4e0d\u4f73\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5");
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }, Timeouts.DEFAULT);
    }

    /**
     * Sends a GetRoomGiftDiamondReq for a uid and room. A reply on 738697 calls onGiftAck with the
     * ack's roomId, diamondNum and limitedDiamondNum. On timeout the first argument is 13L and the
     * two counts are zero.
     */
    @Override
    public final void cancelGiftRequest(int fromUid, long roomId, final GiftCallback callback) {
        final int seqNo = client.nextSeqId();
        GetRoomGiftDiamondReq request = new GetRoomGiftDiamondReq();
        request.appId = config.getAppId();
        request.seqId = seqNo;
        request.uid = fromUid;
        request.roomId = roomId;
        if (Logger.DEBUG) {
            Logger.debug("TAG", "");
        }

        // register.
        final PendingRequest pending = new PendingRequest();
        pending.seqNo = seqNo;
        pending.callback = callback;
        synchronized (pendingRequests) {
            pendingRequests.put(seqNo, pending);
        }

        ByteBuffer data = ProtoCodec.protoToByteBuffer(738441, request);
        client.send(data, 738697);

        // timeout
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                PendingRequest current;
                synchronized (pendingRequests) {
                    current = pendingRequests.remove(seqNo);
                }

                if (current == null || current.callback == null) return;
                try {
                    // Unlike the reply path, the timeout puts 13 into the roomId position of the
                    // callback.
                    current.callback.onGiftAck(13L, 0, 0);
                    if (Logger.DEBUG) {
                        Logger.debug("TAG", "");
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }, Timeouts.DEFAULT);
    }

    /**
     * Dispatches on the URI. The branch for 720777 forwards a notification to the listener, and
     * each other branch completes one pending request. In every reply branch, a decode failure
     * returns before the map is touched, so that entry can still end through its timeout. A reply
     * whose seqId has no entry, because it already timed out or was never sent from here, is
     * decoded and then dropped.
     */
    @Override
    public final void onData(int uri, ByteBuffer data, boolean pushed) {
        // little-endian.
        data.order(ByteOrder.LITTLE_ENDIAN);

        // Only pushed messages have their header skipped. Otherwise decoding starts at the
        // buffer's current position.
        if (pushed) {
            ProtoCodec.skipHeader(data);
        }

        // This branch never reads or changes pendingRequests. It serves unsolicited notifications
        // rather than replies.
        if (uri == 720777) {
            GiveGiftNotification notification = new GiveGiftNotification();
            try {
                notification.unmarshall(data);
            } catch (InvalidProtocolData e) {
                Logger.error("TAG", "unmarshall PCS_GetUserExtraInfoAck fail", e);
                return;
            }
            if (Logger.DEBUG) {
                Logger.debug("TAG", "");
            }

            // Notifications addressed to any other uid than the one in config are dropped.
            if (notification.toUid == config.getUid()) {
                // The field is read once into a local variable. A concurrent
                // registerListener(null) therefore cannot null it between the check and the call.
                GiftCallback current = listener;
                if (current != null) {
                    try {
                        current.onGiveGiftNotification(notification);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else if (uri == 741513) {
            GetGiftGroupResV3 ack = new GetGiftGroupResV3();
            try {
                ack.unmarshall(data);
            } catch (InvalidProtocolData e) {
                Logger.error("TAG", "unmarshall PCS_GetGiftGroupAckV3 fail", e);
                return;
            }

            PendingRequest pending;
            synchronized (pendingRequests) {
                // Removing under the lock is the step that decides the race with the timeout task.
                // If this returns the entry, that task will later find null and return quietly.
                pending = pendingRequests.remove(ack.seqId);
            }
            Logger.debug("TAG", "");

            // The callback runs outside the lock, so a slow or blocking remote call does not hold
            // up other replies or timeouts. Because the entry is already removed, a
            // RemoteException here is only printed, and no timeout callback follows.
            if ((pending != null) && (pending.callback != null)) {
                try {
                    // Copies the decoded list into an array of exactly its size. For example,
                    // three groups give a length-3 array, and an empty list gives a length-0
                    // array, never null.
                    VGiftGroupInfoV3[] vGiftGroupInfoV2s = ack.giftGroups.toArray(new VGiftGroupInfoV3[ack.giftGroups.size()]);
                    Logger.debug("TAG", "");

                    pending.callback.onGetGiftGroups(ack.uid, ack.type, vGiftGroupInfoV2s);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        } else if (uri == GetUserPackageListAck.uri) {
            GetUserPackageListAck ack = new GetUserPackageListAck();
            try {
                ack.unmarshall(data);
            } catch (InvalidProtocolData e) {
                Logger.error("TAG", "unmarshall PCS_GetUserPackageListAck fail", e);
                return;
            }

            PendingRequest pending;
            synchronized (pendingRequests) {
                pending = pendingRequests.remove(ack.seqId);
            }
            Logger.debug("TAG", "");

            if ((pending != null) && (pending.callback != null)) {
                try {
                    PackageInfo[] packageInfos = ack.packageList.toArray(new PackageInfo[ack.packageList.size()]);
                    Logger.debug("TAG", "");

                    // This path passes 0 as the first argument, while the timeout in
                    // queryGiftGroup passes 13.
                    pending.callback.onGetPackages(0, packageInfos);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        } else if (uri == 719497) {
            // Gift-sending replies arrive under several URIs (this one, 738185, 741001 and
            // GiveGiftAck.uri). Each is matched by seqId and reported through onResult, so
            // any of the send methods can be completed by whichever of these the server returns.
            GiftResultInfo result = new GiftResultInfo();
            try {
                result.unmarshall(data);
            } catch (InvalidProtocolData e) {
                // silence
                return;
            }
            Logger.debug("TAG", "");

            PendingRequest pending;
            synchronized (pendingRequests) {
                pending = pendingRequests.remove(result.seqId);
            }

            if ((pending != null) && (pending.callback != null)) {
                try {
                    // resCode and information are passed through as decoded. This branch adds no
                    // code of its own, unlike the timeout's 13.
                    pending.callback.onResult(result.resCode, result.information);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        } else if (uri == 734345) {
            GetFacePacketListRes getFacePacketListAck = new GetFacePacketListRes();
            try {
                getFacePacketListAck.unmarshall(data);
            } catch (InvalidProtocolData e) {
                Logger.error("TAG", "unmarshall PCS_GetFacePacketListRes fail", e);
                return;
            }

            PendingRequest pending;
            synchronized (pendingRequests) {
                pending = pendingRequests.remove(getFacePacketListAck.mSeqId);
            }
            Logger.debug("TAG", "");

            if ((pending != null) && (pending.callback != null)) {
                try {
                    FacePacketInfo[] facePacketInfos = getFacePacketListAck.mFacePacketInfos.toArray(new FacePacketInfo[getFacePacketListAck.mFacePacketInfos.size()]);
                    Logger.debug("TAG", "");

                    // The first argument here is the uid from the ack, while the timeout passes 13
                    // in the same position.
                    pending.callback.onGetFacePackets(getFacePacketListAck.mUid, facePacketInfos);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        } else if (uri == 734857) {
            SendFacePacketRes sendFacePacketRes = new SendFacePacketRes();
            try {
                sendFacePacketRes.unmarshall(data);
            } catch (InvalidProtocolData e) {
                Logger.error("TAG", "unmarshall PCS_SendFacePacketRes fail", e);
                return;
            }
            Logger.debug("TAG", "");
            PendingRequest pending;
            synchronized (pendingRequests) {
                pending = pendingRequests.remove(sendFacePacketRes.seqId);
            }

            if ((pending != null) && (pending.callback != null)) {
                try {
                    pending.callback.onResult(sendFacePacketRes.resCode, sendFacePacketRes.information);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        } else if (uri == 744329) {
            GetRoomLimitedGiftGroupAck ack = new GetRoomLimitedGiftGroupAck();
            try {
                ack.unmarshall(data);
            } catch (InvalidProtocolData e) {
                Logger.error("TAG", "unmarshall PCS_GetRoomLimitedGiftGroupAck fail", e);
                return;
            }

            PendingRequest pending;
            synchronized (pendingRequests) {
                pending = pendingRequests.remove(ack.seqId);
            }
            Logger.debug("TAG", "");

            if ((pending != null) && (pending.callback != null)) {
                try {
                    VGiftGroupInfoV3[] vGiftGroupInfoV2s = ack.giftGroups.toArray(new VGiftGroupInfoV3[ack.giftGroups.size()]);
                    Logger.debug("TAG", "");

                    // Forwards the ack's room and diamond fields unchanged, together with the
                    // copied group array.
                    pending.callback.onGetLimitedGiftByGroupAck(ack.uid, ack.roomId, ack.diamondNum, ack.limitedDiamondNum, vGiftGroupInfoV2s);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        } else if (uri == 738185) {
            GiveGiftAckV3 ack = new GiveGiftAckV3();
            try {
                ack.unmarshall(data);
            } catch (InvalidProtocolData e) {
                // silence
                return;
            }
            Logger.debug("TAG", "");

            PendingRequest pending;
            synchronized (pendingRequests) {
                pending = pendingRequests.remove(ack.seqId);
            }

            if ((pending != null) && (pending.callback != null)) {
                try {
                    pending.callback.onResult(ack.resCode, ack.information);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        } else if (uri == 741001) {
            GiveGiftAckV4 ack = new GiveGiftAckV4();
            try {
                ack.unmarshall(data);
            } catch (InvalidProtocolData e) {
                // silence
                return;
            }
            Logger.debug("TAG", "");

            PendingRequest pending;
            synchronized (pendingRequests) {
                pending = pendingRequests.remove(ack.seqId);
            }
            if (pending != null && pending.callback != null) {
                try {
                    pending.callback.onResult(ack.resCode, ack.information);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        } else if (uri == GiveGiftAck.uri) {
            GiveGiftAck ack = new GiveGiftAck();
            try {
                ack.unmarshall(data);
            } catch (InvalidProtocolData e) {
                // silence
                return;
            }
            Logger.debug("TAG", "");

            PendingRequest pending;
            synchronized (pendingRequests) {
                pending = pendingRequests.remove(ack.seqId);
            }
            if (pending != null && pending.callback != null) {
                try {
                    pending.callback.onResult(ack.resCode, ack.information);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        } else if (uri == 738697) {
            GetRoomGiftDiamondAck ack = new GetRoomGiftDiamondAck();
            try {
                ack.unmarshall(data);
            } catch (InvalidProtocolData e) {
                // silence
                return;
            }
            Logger.debug("TAG", "");

            PendingRequest pending;
            synchronized (pendingRequests) {
                pending = pendingRequests.remove(ack.seqId);
            }

            if ((pending != null) && (pending.callback != null)) {
                try {
                    // Fields come from the decoded ack. The matching timeout uses 13L, 0 and 0 for
                    // the same three positions.
                    pending.callback.onGiftAck(ack.roomId, ack.diamondNum, ack.limitedDiamondNum);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        } else if (uri == 740228) {
            PremiumListRes premiumListRes = new PremiumListRes();
            try {
                premiumListRes.unmarshall(data);
            } catch (InvalidProtocolData e) {
                // silence
                return;
            }
            PendingRequest pending;
            synchronized (pendingRequests) {
                pending = pendingRequests.remove(premiumListRes.mSeqId);
            }
            Logger.debug("TAG", "");

            if (pending != null && pending.callback != null) {
                try {
                    // Same exact-size copy as the other list replies. The server's mResCode is
                    // passed alongside the array, unlike the 13 sent on timeout.
                    PremiumInfo[] premiumInfos = premiumListRes.mPremiumInfos.toArray(new PremiumInfo[premiumListRes.mPremiumInfos.size()]);
                    Logger.debug("TAG", "");

                    pending.callback.onGetPremiumInfo(premiumListRes.mResCode, premiumInfos);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        } else if (uri == GetGiftByIdAck.uri) {
            GetGiftByIdAck getGiftByIdRes = new GetGiftByIdAck();
            // Decode failure returns with the entry still registered, so the caller receives
            // onGetGiftMap(13, null) after the timeout.
            try {
                getGiftByIdRes.unmarshall(data);
            } catch (InvalidProtocolData e) {
                return;
            }

            PendingRequest pending;
            synchronized (pendingRequests) {
                pending = pendingRequests.remove(getGiftByIdRes.seqId);
            }
            Logger.debug("TAG", "");

            if (pending != null && pending.callback != null) {
                try {
                    Logger.debug("TAG", "");

                    // gifts is passed as decoded, without copying into an array, together with the
                    // ack's resCode.
                    pending.callback.onGetGiftMap(getGiftByIdRes.resCode, getGiftByIdRes.gifts);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Shows a gift notification through NotifyUtil, then records the type as a string. For
     * example, type 3 appends "3".
     */
    @Override
    public final void reportGift(String message, int count, String number, int type) {

        sg.bigo.xhalolib.sdk.service.NotifyUtil.notifyGift(context, message, count, number, type);
        // Appends on every call, so duplicates accumulate until reset clears the list.
        names.add(String.valueOf(type));
    }

    /**
     * Unlike pendingRequests, this list is used without synchronization.
     */
    ArrayList<String> names = new ArrayList<>();

    /**
     * Clears only the names list. Pending requests, their timeouts and the listener are left as
     * they are.
     */
    @Override
    public final void reset() {
        names.clear();
    }

    /**
     * Returns the live list itself, so later reportGift or reset calls change what the caller
     * already holds.
     */
    @Override
    public final List<String> getGroupNames() {
        return names;
    }

    /**
     * Requests the PremiumInfo list for a uid. The flow matches the other queries, with
     * onGetPremiumInfo(13, null) on timeout.
     */
    @Override
    public final void queryGroup(int uid, final GiftCallback callback) {
        final int seqNo = client.nextSeqId();
        PremiumListReq premiumListReq = new PremiumListReq();
        premiumListReq.mUid = uid;
        premiumListReq.mAppId = config.getAppId();
        premiumListReq.mSeqId = seqNo;

        // register.
        final PendingRequest pending = new PendingRequest();
        pending.seqNo = seqNo;
        pending.callback = callback;
        synchronized (pendingRequests) {
            pendingRequests.put(seqNo, pending);
        }

        ByteBuffer data = ProtoCodec.protoToByteBuffer(739972, premiumListReq);
        // The reply URI 740228 matches the PremiumListRes branch, which passes the server's
        // resCode and the decoded PremiumInfo array to onGetPremiumInfo.
        client.send(data, 740228);

        // timeout
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                PendingRequest current;
                synchronized (pendingRequests) {
                    current = pendingRequests.remove(seqNo);
                }

                if (current == null || current.callback == null) return;
                try {
                    // Only a timeout reports 13 with a null array. A decoded reply always carries
                    // an array, which may be empty.
                    current.callback.onGetPremiumInfo(13, null);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }, Timeouts.DEFAULT);
    }
}
