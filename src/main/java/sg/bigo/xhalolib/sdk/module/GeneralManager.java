/*
 * Sends receptionist, reward and chat-room requests over the linkd connection and routes each
 * reply back to the listener that asked for it. Every request method takes a PendingRequest from
 * requestManager, encodes its packet with that request's seqId, sends it naming the reply URI it
 * expects, and registers a timeout handler. The constructor subscribes this object to those reply
 * URIs, so onData decodes each reply, finds the pending request by the echoed seqId and calls its
 * listener. One URI carries an unsolicited reward notification meant for the global
 * receptionistListener. Some replies also write to AppConfig and the local message store.
 */
package sg.bigo.xhalolib.sdk.module;

import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Collection;

import sg.bigo.svcapi.stat.NetworkClient;
import sg.bigo.svcapi.linkd.LinkdCallback;
import sg.bigo.svcapi.proto.PushListener;
import sg.bigo.xhalolib.iheima.content.ChatUtils;
import sg.bigo.xhalolib.iheima.content.MessageUtils;
import sg.bigo.xhalolib.iheima.datatypes.YYMessage;
import sg.bigo.xhalolib.sdk.config.AppConfig;
import sg.bigo.xhalolib.sdk.module.chatroom.ChatRoomListListener;
import sg.bigo.xhalolib.sdk.module.genera.ReceptionRewardConfListener;
import sg.bigo.xhalolib.sdk.module.genera.ReceptionRewardListener;
import sg.bigo.xhalolib.sdk.module.genera.ReceptionistInfo;
import sg.bigo.xhalolib.sdk.module.genera.ReceptionistInfoListener;
import sg.bigo.xhalolib.sdk.module.genera.ReceptionistListener;
import sg.bigo.xhalolib.sdk.module.group.SearchGroupListener;
import sg.bigo.xhalolib.sdk.module.message.MessageBuffer;
import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;
import sg.bigo.xhalolib.sdk.protocol.chatroom.RoomInfoListRes;
import sg.bigo.xhalolib.sdk.protocol.chatroom.RoomTextMsg;
import sg.bigo.xhalolib.sdk.protocol.groupchat.RoomInfoMapRes;
import sg.bigo.xhalolib.sdk.protocol.groupchat.UserIdListReq;
import sg.bigo.xhalolib.sdk.protocol.reception.IntListReq;
import sg.bigo.xhalolib.sdk.protocol.reception.ReceptionAckRes;
import sg.bigo.xhalolib.sdk.protocol.reception.ReceptionIdsReq;
import sg.bigo.xhalolib.sdk.protocol.reception.ReceptionNoticeReq;
import sg.bigo.xhalolib.sdk.protocol.reception.ReceptionRewardNotification;
import sg.bigo.xhalolib.sdk.protocol.reception.ReceptionistInfoMapRes;
import sg.bigo.xhalolib.sdk.protocol.reception.RewardConfInfoReq;
import sg.bigo.xhalolib.sdk.protocol.reception.RewardConfInfoRes;
import sg.bigo.xhalolib.sdk.protocol.reception.RewardReq;
import sg.bigo.xhalolib.sdk.protocol.reception.RewardRes;
import sg.bigo.xhalolib.sdk.protocol.reception.SelfReceptionistInfoMapRes;
import sg.bigo.xhalolib.sdk.util.Logger;
import sg.bigo.xhalolib.sdk.util.MainHandler;

/**
 * 一些杂项的统一管理
 *
 */
public final class GeneralManager extends ServiceBase.ServiceStub implements PushListener {

    /**
     * Issues the seqIds that tie each request to its reply; onData looks pending requests up by
     * the seqId echoed in a reply.
     */
    private RequestManager requestManager;
    /**
     * Gets a timeout report of (9, 1, request URI) whenever a request's timeout handler reaches
     * its listener, and on every resetService timeout.
     */
    private NetworkClient statsReporter;
    /**
     * Supplies the own uid, app id and nation code placed in requests, and is updated by the
     * 734851 and 730505 replies (receptionist flag, reward threshold).
     */
    AppConfig config;
    private LinkdCallback connection;
    /**
     * Used to clear chat 20009 and send the update broadcast when the self-receptionist reply
     * shows this user is no longer a receptionist.
     */
    private Context context;
    /**
     * Target of the unsolicited 730761 reward notifications; while it is null those notifications
     * are decoded and then dropped.
     */
    ReceptionistListener receptionistListener;

    public GeneralManager(Context context, LinkdCallback connectionHandle, AppConfig config, NetworkClient statsReporter) {
        super();
        this.context = context;
        this.connection = connectionHandle;
        this.config = config;
        this.statsReporter = statsReporter;
        // Constructed with the main-thread handler before any listener is registered or request
        // issued.
        requestManager = new RequestManager(connection, MainHandler.getHandler());
        // response URIs handled in onData
        connection.addPushListener(258697, this);
        connection.addPushListener(7561, this);
        connection.addPushListener(733059, this);
        connection.addPushListener(734851, this);
        connection.addPushListener(735363, this);
        connection.addPushListener(730505, this);
        connection.addPushListener(737155, this);
        connection.addPushListener(730761, this);
    }

    @Override
    public void setGlobalListener(ReceptionistListener cb) {
        // Replaces any earlier listener; passing null stops delivery of 730761 reward
        // notifications.
        this.receptionistListener = cb;
    }

    @Override
    public void addStatusListener(ReceptionRewardConfListener cb) {
        RequestManager.PendingRequest request = requestManager.newRequest();
        request.listener = cb;

        if (Logger.DEBUG) Logger.v("TAG", "");
        // Asks for the reward configuration under URI 730249; the answer arrives on 730505 and is
        // matched on its type field, which carries the seqId.
        RewardConfInfoReq req = new RewardConfInfoReq();
        // the packet's leading fields are the app id and the seqId, which the answer echoes
        req.groupId = config.getAppId();
        req.type = request.seqId;
        req.uid = config.getUid();
        ByteBuffer res = ProtoCodec.encode(730249, req);
        // The second argument names the reply URI this request expects, one of those registered in
        // the constructor.
        connection.send(res, 730505);
        // On timeout the listener gets onFailed(408) and the timeout is reported under the request
        // URI; if the stored listener is not a ReceptionRewardConfListener, for example null,
        // neither happens.
        requestManager.addRequest(request, new RequestManager.RequestCallback() {
            @Override
            public void onTimeout(RequestManager.PendingRequest request) {
                if (request.listener instanceof ReceptionRewardConfListener) {
                    ReceptionRewardConfListener cb = (ReceptionRewardConfListener) request.listener;
                    try {
                        cb.onFailed(408);
                        if (Logger.DEBUG) Logger.v("TAG", "");
                    } catch (RemoteException e) {
                        e.printStackTrace();
                        if (Logger.DEBUG) Logger.e("GeneralManager", "getReceptionRewardConfInfo remoteException:" + e);
                    }
                    statsReporter.reportTimeout(9, 1, 730249);
                }
            }
        });
    }

    @Override
    public void setDataListener(int toUid, ReceptionRewardListener cb) {
        RequestManager.PendingRequest request = requestManager.newRequest();
        request.listener = cb;

        if (Logger.DEBUG) Logger.v("TAG", "");
        // Requests a reception reward toward toUid with type 0, encoded under 736899; the 737155
        // answer is matched on its fromUid field.
        RewardReq req = new RewardReq();
        req.fromUid = config.getUid();
        req.type = 0;
        req.targetUid = toUid;
        req.seqId = request.seqId;
        ByteBuffer res = ProtoCodec.encode(736899, req);
        connection.send(res, 737155);
        // A timeout calls onFailed(408) and reports 736899, but only when the stored listener is a
        // ReceptionRewardListener.
        requestManager.addRequest(request, new RequestManager.RequestCallback() {
            @Override
            public void onTimeout(RequestManager.PendingRequest request) {
                if (request.listener instanceof ReceptionRewardListener) {
                    ReceptionRewardListener cb = (ReceptionRewardListener) request.listener;
                    try {
                        cb.onFailed(408);
                        if (Logger.DEBUG) Logger.v("TAG", "");
                    } catch (RemoteException e) {
                        e.printStackTrace();
                        if (Logger.DEBUG) Logger.e("GeneralManager", "getReceptionReward remoteException:" + e);
                    }
                    statsReporter.reportTimeout(9, 1, 736899);
                }
            }
        });
    }


    @Override
    public void requestGroupOp(int limitNum, int hotNum, String orderByString, short targetUid, SearchGroupListener cb) {
        RequestManager.PendingRequest request = requestManager.newRequest();
        request.listener = cb;

        if (Logger.DEBUG) Logger.v("TAG", "");
        // The arguments land in fields with other names: orderByString in text, the short
        // targetUid in kind, limitNum in extraA and hotNum in extraB, all encoded under 258441.
        RoomTextMsg req = new RoomTextMsg();
        req.uid = config.getUid();
        req.seqId = request.seqId;
        req.text = orderByString;
        req.kind = targetUid;
        req.extraA = limitNum;
        req.extraB = hotNum;
        ByteBuffer res = ProtoCodec.encode(258441, req);
        connection.send(res, 258697);
        // On timeout the listener sees code -1 with a null room list, through the same
        // onSearchResult call a real answer uses.
        requestManager.addRequest(request, new RequestManager.RequestCallback() {
            @Override
            public void onTimeout(RequestManager.PendingRequest request) {
                if (request.listener instanceof SearchGroupListener) {
                    SearchGroupListener cb = (SearchGroupListener) request.listener;
                    try {
                        cb.onSearchResult((byte) -1, null);
                        if (Logger.DEBUG) Logger.v("TAG", "");
                    } catch (RemoteException e) {
                        e.printStackTrace();
                        if (Logger.DEBUG) Logger.e("GeneralManager", "searchChatRoom remoteException:" + e);
                    }
                    statsReporter.reportTimeout(9, 1, 258441);
                }
            }
        });
    }

    @Override
    public void subscribeChatRoom(int[] selfUids, final ChatRoomListListener cb) {
        RequestManager.PendingRequest request = requestManager.newRequest();
        request.listener = cb;

        if (Logger.DEBUG) Logger.v("TAG", "");
        UserIdListReq req = new UserIdListReq();
        req.uid = config.getUid();
        req.seqId = request.seqId;
        // A null selfUids sends an empty uid list instead of failing.
        if (selfUids != null) {
            for (int uid : selfUids) {
                req.userIds.add(uid);
            }
        }
        ByteBuffer res = ProtoCodec.encode(7305, req);
        connection.send(res, 7561);
        // A timeout reports failure code 13 through onFailure.
        requestManager.addRequest(request, new RequestManager.RequestCallback() {
            @Override
            public void onTimeout(RequestManager.PendingRequest request) {
                if (request.listener instanceof ChatRoomListListener) {
                    ChatRoomListListener cb = (ChatRoomListListener) request.listener;
                    try {
                        cb.onFailure(13);
                        if (Logger.DEBUG) Logger.v("TAG", "");
                    } catch (RemoteException e) {
                        e.printStackTrace();
                        if (Logger.DEBUG) Logger.e("GeneralManager", "pullRoomsViaUsers remoteException:" + e);
                    }
                    statsReporter.reportTimeout(9, 1, 7305);
                }
            }
        });
    }

    @Override
    public void resetService() {
        RequestManager.PendingRequest request = requestManager.newRequest();

        if (Logger.DEBUG) Logger.v("TAG", "");
        // Pulls receptionist info for the user's nation with no listener attached, so the 733059
        // answer is handled by onData alone, which stores each receptionist as a message.
        ReceptionIdsReq req = new ReceptionIdsReq();
        req.fromUid = config.getUid();
        try {
            // A nation code that does not parse as an int, including null, falls back to 2.
            req.targetUid = Integer.parseInt(config.getNationCode());
        } catch (Exception e) {
            req.targetUid = Integer.parseInt("2");
        }
        // the packet's fields in their order: the uid, the nation code, the seqId
        req.type = request.seqId;
        ByteBuffer res = ProtoCodec.encode(732803, req);
        connection.send(res, 733059);
        // Unlike the other requests, this timeout notifies nobody and only reports the stat.
        requestManager.addRequest(request, new RequestManager.RequestCallback() {
            @Override
            public void onTimeout(RequestManager.PendingRequest request) {
                if (Logger.DEBUG) Logger.v("TAG", "");
                statsReporter.reportTimeout(9, 1, 732803);
            }
        });
    }

    @Override
    public void registerCallback(ReceptionistInfoListener cb) {
        RequestManager.PendingRequest request = requestManager.newRequest();
        request.listener = cb;

        if (Logger.DEBUG) Logger.v("TAG", "");
        // Asks for the user's own receptionist info: the uid list holds only the own uid, the
        // seqId rides in targetUid, and the 734851 answer echoes it in resCode.
        IntListReq req = new IntListReq();
        req.fromUid = config.getUid();
        req.targetUid = request.seqId;
        req.uidList.add(req.fromUid);
        ByteBuffer res = ProtoCodec.encode(734595, req);
        connection.send(res, 734851);
        // A timeout calls onGetInfo(null), the same value an answer gives when the user has no
        // entry.
        requestManager.addRequest(request, new RequestManager.RequestCallback() {
            @Override
            public void onTimeout(RequestManager.PendingRequest request) {
                if (request.listener instanceof ReceptionistInfoListener) {
                    ReceptionistInfoListener cb = (ReceptionistInfoListener) request.listener;
                    try {
                        cb.onGetInfo(null);
                        if (Logger.DEBUG) Logger.v("TAG", "");
                    } catch (RemoteException e) {
                        e.printStackTrace();
                        if (Logger.DEBUG) Logger.e("GeneralManager", "getSelfReceptionistInfo remoteException:" + e);
                    }
                    statsReporter.reportTimeout(9, 1, 734595);
                }
            }
        });
    }

    @Override
    public void requestWithCallback(int operate, String guideId, boolean hint, ReceptionistInfoListener cb) {
        RequestManager.PendingRequest request = requestManager.newRequest();
        request.listener = cb;

        if (Logger.DEBUG) Logger.v("TAG", "");
        // Sets the user's receptionist state under URI 735107: operate goes into targetUid,
        // guideId into content and hint into notify.
        ReceptionNoticeReq req = new ReceptionNoticeReq();
        req.fromUid = config.getUid();
        // the packet's fields in their order: the uid, the seqId, the operation
        req.type = request.seqId;
        req.notify = hint;
        req.targetUid = operate;
        req.content = guideId;
        ByteBuffer res = ProtoCodec.encode(735107, req);
        connection.send(res, 735363);
        // A timeout reports onSetResult(1); a real answer passes the server's code from res.type
        // instead.
        requestManager.addRequest(request, new RequestManager.RequestCallback() {
            @Override
            public void onTimeout(RequestManager.PendingRequest request) {
                if (request.listener instanceof ReceptionistInfoListener) {
                    ReceptionistInfoListener cb = (ReceptionistInfoListener) request.listener;
                    try {
                        cb.onSetResult(1);
                        if (Logger.DEBUG) Logger.v("TAG", "");
                    } catch (RemoteException e) {
                        e.printStackTrace();
                        if (Logger.DEBUG) Logger.e("GeneralManager", "setSelfReceptionistInfo remoteException:" + e);
                    }
                    statsReporter.reportTimeout(9, 1, 735107);
                }
            }
        });
    }


    @Override
    public void onData(int uri, final ByteBuffer data, boolean compress) {
        // Replies are read little-endian, so the order is set before the header skip or unmarshall
        // touches the buffer.
        data.order(ByteOrder.LITTLE_ENDIAN);
        // When compress is set, skipHeader advances past the header first; otherwise the body is
        // read from the current position.
        if (compress) {
            ProtoCodec.skipHeader(data);
        }

        // Each case decodes one reply type, looks up the pending request by the field that echoes
        // the seqId, and calls the listener only if a request is found and its listener has the
        // expected type; a reply with no matching request is dropped. A decode failure is only
        // logged, so the caller hears nothing from this path.
        switch (uri) {
            case 258697: {
                RoomInfoListRes res = new RoomInfoListRes();
                try {
                    res.unmarshall(data);

                    RequestManager.PendingRequest request = requestManager.takeRequest(res.seqId);
                    if (request != null && request.listener instanceof SearchGroupListener) {
                        final SearchGroupListener cb = (SearchGroupListener) request.listener;
                        try {
                            if (Logger.DEBUG) Logger.e("GeneralManager", "searchChatRoom res: opRes=" + res.resCode + ", rooms=" + (res.rooms == null ? "null" : res.rooms.size()));
                            // Runs on the thread that delivered the data, unlike the 734851 and
                            // 730761 cases, which post to the main handler.
                            cb.onSearchResult(res.resCode, res.rooms);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                } catch (InvalidProtocolData e) {
                    if (Logger.DEBUG) Logger.e("GeneralManager", "searchChatRoom res:" + e);
                }
            }
            break;

            case 7561: {
                RoomInfoMapRes res = new RoomInfoMapRes();
                try {
                    res.unmarshall(data);
                    RequestManager.PendingRequest request = requestManager.takeRequest(res.seqId);
                    if (request != null && request.listener instanceof ChatRoomListListener) {
                        final ChatRoomListListener cb = (ChatRoomListListener) request.listener;
                        try {
                            if (Logger.DEBUG) Logger.v("TAG", "");
                            cb.onResult(res.rooms);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                } catch (InvalidProtocolData e) {
                    if (Logger.DEBUG) Logger.e("GeneralManager", "searchChatRoom res:" + e);
                }
            }
            break;

            case 733059: {
                ReceptionistInfoMapRes res = new ReceptionistInfoMapRes();
                try {
                    res.unmarshall(data);
                    // the answer's leading int echoes the request's seqId
                    RequestManager.PendingRequest request = requestManager.takeRequest(res.resCode);
                    // No listener check here: whenever the seqId matches, the answer's
                    // receptionists are stored as messages.
                    if (request != null) {
                        if (Logger.DEBUG) Logger.e("GeneralManager", "pullGuideInfoAfterRegist res: data=" + res.receptionistInfoMap.values().size());
                        final Collection<ReceptionistInfo> guideInfos = res.receptionistInfoMap.values();
                        insertReceptionistMessages(guideInfos);
                    }
                } catch (InvalidProtocolData e) {
                    if (Logger.DEBUG) Logger.e("GeneralManager", "searchChatRoom res:" + e);
                }
            }
            break;

            case 734851: {
                SelfReceptionistInfoMapRes res = new SelfReceptionistInfoMapRes();
                try {
                    res.unmarshall(data);
                    RequestManager.PendingRequest request = requestManager.takeRequest(res.resCode);
                    if (request != null && request.listener instanceof ReceptionistInfoListener) {
                        final ReceptionistInfoListener cb = (ReceptionistInfoListener) request.listener;

                        if (Logger.DEBUG) Logger.i("GeneralManager", "getSelfReceptionistInfo res: " + res.toString());
                        // The listener call is queued on the main handler, so the config changes
                        // below may finish before it runs. It receives the own uid's entry, or
                        // null when the map lacks one.
                        MainHandler.getHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    cb.onGetInfo(res.infoMap.get(config.getUid()));
                                } catch (RemoteException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        // An entry for the own uid marks the user a receptionist. Without one, a
                        // user flagged before has chat 20009 wiped: chats are synced from the
                        // database into MessageBuffer, then that chat's history and the chat
                        // itself are deleted and a broadcast names chat 20009. Reception info is
                        // reset in config whether or not the flag was set.
                        if (res.infoMap.get(config.getUid()) != null) {
                            config.setReceptionist(true);
                        } else {
                            if (config.isReceptionist()) {
                                Logger.i("GeneralManager", "getSelfReceptionistInfo Clear Reception Info");
                                // 清空会话
                                MessageBuffer mb = MessageBuffer.getInstance();
                                mb.syncChatsFromDb();
                                MessageUtils.clearChatHistory(context, 20009);
                                ChatUtils.deleteChat(context, 20009);
                                Intent emitter = new Intent("sg.bigo.talriria.action.NOTIFY_UPDATE_MSG");
                                emitter.putExtra("key_chat_id", 20009);
                                if (context != null) {
                                    context.sendBroadcast(emitter);
                                }
                            }
                            config.data.resetReceptionInfo();
                        }
                    }
                } catch (InvalidProtocolData e) {
                    if (Logger.DEBUG) Logger.e("GeneralManager", "getSelfReceptionistInfo res:" + e);
                }
            }
            break;

            case 735363: {
                ReceptionAckRes res = new ReceptionAckRes();
                try {
                    res.unmarshall(data);
                    // the answer's fields in their order: the uid, the seqId, the code
                    RequestManager.PendingRequest request = requestManager.takeRequest(res.targetUid);
                    if (request != null && request.listener instanceof ReceptionistInfoListener) {
                        final ReceptionistInfoListener cb = (ReceptionistInfoListener) request.listener;
                        try {
                            if (Logger.DEBUG) Logger.e("GeneralManager", "setSelfReceptionistInfo res: " + res.toString());
                            // The server's result code, carried in type, is passed on as it is.
                            cb.onSetResult(res.type);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                } catch (InvalidProtocolData e) {
                    if (Logger.DEBUG) Logger.e("GeneralManager", "setSelfReceptionistInfo res:" + e);
                }
            }
            break;

            case 730505: {
                RewardConfInfoRes res = new RewardConfInfoRes();
                try {
                    res.unmarshall(data);
                    // Matched on type, the field addStatusListener filled with the seqId.
                    RequestManager.PendingRequest request = requestManager.takeRequest(res.type);
                    if (request != null && request.listener instanceof ReceptionRewardConfListener) {
                        final ReceptionRewardConfListener cb = (ReceptionRewardConfListener) request.listener;
                        try {
                            if (Logger.DEBUG) Logger.i("GeneralManager", "GetReceptionRewardConfInfo res: " + res.toString());
                            // On 200 the threshold is saved to config before it is passed on. On
                            // any other code the resCode itself goes to onFailed.
                            if (res.resCode == 200) {
                                config.data.receptionRewardThreshold = res.repeatMsgThreshold;
                                // Saved before onResult, so config holds the new threshold even if
                                // the listener call throws RemoteException.
                                config.data.save();
                                cb.onResult(res.repeatMsgThreshold);
                            } else {
                                cb.onFailed(res.resCode);
                            }
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                } catch (InvalidProtocolData e) {
                    if (Logger.DEBUG) Logger.e("GeneralManager", "GetReceptionRewardConfInfo res:" + e);
                }
            }
            break;

            case 737155: {
                RewardRes res = new RewardRes();
                try {
                    res.unmarshall(data);
                    // the answer's leading int echoes the request's seqId
                    RequestManager.PendingRequest request = requestManager.takeRequest(res.fromUid);
                    if (request != null && request.listener instanceof ReceptionRewardListener) {
                        final ReceptionRewardListener cb = (ReceptionRewardListener) request.listener;
                        try {
                            if (Logger.DEBUG) Logger.i("GeneralManager", "GetReceptionReward res: " + res.toString());
                            // Only 200 counts as success; any other code goes to onFailed
                            // unchanged.
                            if (res.resCode == 200) {
                                cb.onSuccess();
                            } else {
                                cb.onFailed(res.resCode);
                            }
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                } catch (InvalidProtocolData e) {
                    if (Logger.DEBUG) Logger.e("GeneralManager", "GetReceptionReward res:" + e);
                }
            }
            break;

            case 730761: {
                ReceptionRewardNotification notification = new ReceptionRewardNotification();
                try {
                    notification.unmarshall(data);
                    // No pending request is involved: this push is delivered only while a global
                    // listener is set.
                    if (receptionistListener != null) {
                        if (Logger.DEBUG) Logger.i("GeneralManager", "ReceptionRewardNotification res: " + notification.toString());
                        // Posted to the main handler, and receptionistListener is read again when
                        // the runnable runs.
                        MainHandler.getHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    receptionistListener.onReceptionReward(notification.uid, notification.vmTypeId, notification.vmCount);
                                } catch (RemoteException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                } catch (InvalidProtocolData e) {
                    if (Logger.DEBUG) Logger.e("GeneralManager", "ReceptionRewardNotification res:" + e);
                }
            }
            break;
        }
    }

    /**
     * Stores one incoming text message per receptionist, holding the receptionist's name, in the
     * chat keyed by that receptionist's uid. Null input does nothing.
     */
    private static void insertReceptionistMessages(final Collection<ReceptionistInfo> receptionistInfos) {
        if (receptionistInfos != null) {
            for (ReceptionistInfo receptionistInfo : receptionistInfos) {
                YYMessage msg = YYMessage.createFromText(receptionistInfo.name);
                msg.content = receptionistInfo.name;
                msg.direction = 1;
                msg.uid = receptionistInfo.uid;
                // The uid is widened as unsigned, so negative ids map to large chat ids: uid -2
                // gives chatId 4294967294.
                msg.chatId = msg.uid & 0xFFFFFFFFL;
                msg.time = System.currentTimeMillis();
                msg.status = 8;
                // The millisecond clock cut to its low 32 bits; messages saved in one loop can
                // share the same time and seq.
                msg.seq = (int) System.currentTimeMillis();
                msg.chatShowingType = 4;
                MessageBuffer.getInstance().saveMessage(msg, true);
            }
        }
    }
}
