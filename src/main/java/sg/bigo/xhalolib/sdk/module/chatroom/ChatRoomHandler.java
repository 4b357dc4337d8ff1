package sg.bigo.xhalolib.sdk.module.chatroom;

import android.os.Handler;
import android.os.RemoteException;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.Map;

import sg.bigo.svcapi.ProtocolSender;
import sg.bigo.svcapi.proto.PushListener;
import sg.bigo.svcapi.stat.NetworkClient;
import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;
import sg.bigo.xhalolib.sdk.protocol.chatroom.BatchInviteFansForRoom2;
import sg.bigo.xhalolib.sdk.module.group.IGroupEventListener;
import sg.bigo.xhalolib.sdk.protocol.chatroom.BatchInviteFansForRoomRes2;
import sg.bigo.xhalolib.sdk.protocol.chatroom.PCS_GetRoomCategoryRes;
import sg.bigo.xhalolib.sdk.protocol.chatroom.RoomExtendedRes;
import sg.bigo.xhalolib.sdk.protocol.chatroom.RoomInfoReq;
import sg.bigo.xhalolib.sdk.protocol.chatroom.StringMapPacket;
import sg.bigo.xhalolib.sdk.service.ResultListener;
import sg.bigo.xhalolib.sdk.util.Logger;
import sg.bigo.xhalolib.sdk.util.MainHandler;
import sg.bigo.xhalolib.sdk.util.Timeouts;

/**
 * The service side of the chat-room requests: sends each request on the link, keeps its listener
 * under the request's seqId in requestCallbacks until the answer (or the timeout task,
 * ChatRoomHandler$N) takes it out, and reports the outcome to that listener.
 */
public final class ChatRoomHandler implements PushListener {
    static final String TAG = "ChatRoomHandler";

    private static final int BATCH_INVITE_FANS_REQ = 821277;
    private static final int BATCH_INVITE_FANS_RES = 821533;
    /** The room login: its timeout (ChatRoomHandler$48) keeps a RoomInfoReq and reports this uri. */
    private static final int LOGIN_ROOM_REQ = 259465;
    private static final int LOGIN_ROOM_RES = 259721;

    /** A request waiting for its answer: the listener the answer goes to. */
    static final class PendingRequest {
        Object listener;
        Object data;
    }

    final Map<Integer, PendingRequest> requestCallbacks = new HashMap<>();
    /** Requests whose outcome goes to roomCallback: the request itself, by seqId. */
    final Map<Integer, Object> pendingRequests = new HashMap<>();
    /** Mic-status (un)subscriptions waiting, by room id (one per room). */
    final Map<Long, Object> pendingSubscribes = new HashMap<>();
    /** Room-list (un)subscriptions waiting, by the request's uri (one of each at a time). */
    final Map<Integer, Object> pendingRoomListRequests = new HashMap<>();
    /** Where the room answers go: the group module's event listener (generic names, see GroupCallbackAdapter). */
    public volatile IGroupEventListener roomCallback;
    final NetworkClient statReporter;
    private final ProtocolSender link;
    private final Handler handler = MainHandler.getWorker();

    public ChatRoomHandler(ProtocolSender link, NetworkClient statReporter) {
        this.link = link;
        this.statReporter = statReporter;
        link.registerPushListener(BATCH_INVITE_FANS_RES, this);
        link.registerPushListener(LOGIN_ROOM_RES, this);
        link.registerPushListener(PCS_GetRoomCategoryRes.uri, this);
    }

    /** Asks for the room categories (the request below their answer's uri); the listener hears them or the code. */
    public void getRoomCategory(IGetRoomCategoryListener listener) {
        StringMapPacket req = new StringMapPacket();
        req.seqId = link.nextSeqId();
        PendingRequest pending = new PendingRequest();
        pending.listener = listener;
        synchronized (requestCallbacks) {
            requestCallbacks.put(req.seqId, pending);
        }
        link.send(ProtoCodec.encode(StringMapPacket.uri, req), PCS_GetRoomCategoryRes.uri);
        handler.postDelayed(new ChatRoomHandler$3(this, req.seqId), Timeouts.REQUEST_TIMEOUT);
    }

    /** Logs uid into room roomId (token: the room's password); the answer goes to roomCallback.onSettingsChanged. */
    public void loginRoom(int uid, long roomId, String token, byte flag, int extra) {
        RoomInfoReq req = new RoomInfoReq();
        req.uid = uid;
        req.seqId = link.nextSeqId();
        req.roomId = roomId;
        req.strText = token;
        req.flag = flag;
        req.count = extra;
        synchronized (pendingRequests) {
            pendingRequests.put(req.seqId, req);
        }
        Logger.info(TAG, "loginRoom roomId=" + roomId);
        link.send(ProtoCodec.encode(LOGIN_ROOM_REQ, req), LOGIN_ROOM_RES);
        handler.postDelayed(new ChatRoomHandler$48(this, req.seqId, roomId), Timeouts.REQUEST_TIMEOUT);
    }

    /** Invites the fans of room roomId to it; the listener hears success (answer 200) or the code. */
    public void batchInviteFansForRoomReq(String nickName, long roomId, String roomName, String msg, int extraInt, ResultListener listener) {
        BatchInviteFansForRoom2 req = new BatchInviteFansForRoom2();
        req.seqId = link.nextSeqId();
        req.nickName = nickName;
        req.roomId = roomId;
        req.roomName = roomName;
        req.msg = msg;
        req.extraInt = extraInt;
        PendingRequest pending = new PendingRequest();
        pending.listener = listener;
        synchronized (requestCallbacks) {
            requestCallbacks.put(req.seqId, pending);
        }
        Logger.info(TAG, "batchInviteFansForRoomReq " + req);
        link.send(ProtoCodec.encode(BATCH_INVITE_FANS_REQ, req), BATCH_INVITE_FANS_RES);
        handler.postDelayed(new ChatRoomHandler$20(this, req.seqId), Timeouts.REQUEST_TIMEOUT);
    }

    @Override
    public void onData(int uri, ByteBuffer in, boolean withHeader) {
        in.order(ByteOrder.LITTLE_ENDIAN);
        if (withHeader) {
            ProtoCodec.skipHeader(in);
        }
        if (uri == BATCH_INVITE_FANS_RES) {
            handleBatchInviteFansRes(in);
        } else if (uri == LOGIN_ROOM_RES) {
            handleLoginRoomRes(in);
        } else if (uri == PCS_GetRoomCategoryRes.uri) {
            handleRoomCategoryRes(in);
        }
    }

    private void handleRoomCategoryRes(ByteBuffer in) {
        PCS_GetRoomCategoryRes res = new PCS_GetRoomCategoryRes();
        try {
            res.unmarshall(in);
        } catch (InvalidProtocolData e) {
            Logger.error(TAG, "getRoomCategoryRes unmarshall failed", e);
            return;
        }
        PendingRequest pending;
        synchronized (requestCallbacks) {
            pending = requestCallbacks.remove(res.seqId);
        }
        if (pending == null || !(pending.listener instanceof IGetRoomCategoryListener)) {
            return;
        }
        try {
            if (res.resCode == 200) {
                ((IGetRoomCategoryListener) pending.listener).onCategory(res.roomCategoryList, res.categoryDesc);
            } else {
                ((IGetRoomCategoryListener) pending.listener).onResult(res.resCode);
            }
        } catch (RemoteException e) {
            Logger.error(TAG, "getRoomCategoryRes callback throws exception", e);
        }
    }

    /** The answer's fields go to the listener in their order: code, owner in room, room type, in group, sing mode, sub mode, room flag. */
    private void handleLoginRoomRes(ByteBuffer in) {
        RoomExtendedRes res = new RoomExtendedRes();
        try {
            res.unmarshall(in);
        } catch (InvalidProtocolData e) {
            Logger.error(TAG, "loginRoomRes unmarshall failed", e);
            return;
        }
        synchronized (pendingRequests) {
            if (pendingRequests.remove(res.seqId) == null) {
                return;
            }
        }
        IGroupEventListener callback = roomCallback;
        try {
            if (callback != null) {
                callback.onSettingsChanged(res.resCode, res.roomType != 0, res.clientVer, res.roomFlag != 0, res.fetchCount, res.skipNum, res.total);
            }
        } catch (RemoteException e) {
            Logger.error(TAG, "onLoginChatRoom callback throws exception", e);
        }
    }

    private void handleBatchInviteFansRes(ByteBuffer in) {
        BatchInviteFansForRoomRes2 res = new BatchInviteFansForRoomRes2();
        try {
            res.unmarshall(in);
        } catch (InvalidProtocolData e) {
            Logger.error(TAG, "batchInviteFansForRoomRes unmarshall failed", e);
            return;
        }
        PendingRequest pending;
        synchronized (requestCallbacks) {
            pending = requestCallbacks.remove(res.mSeqId);
        }
        if (pending == null || !(pending.listener instanceof ResultListener)) {
            return;
        }
        try {
            if (res.resCode == 200) {
                ((ResultListener) pending.listener).onSuccess();
            } else {
                ((ResultListener) pending.listener).onFailure(res.resCode);
            }
        } catch (RemoteException e) {
            Logger.error(TAG, "batchInviteFansForRoomRes callback throws exception", e);
        }
    }
}
