/*
 * Runs red packet operations over a linkd connection: four request methods build protocol requests
 * stamped with the app id, uid and a fresh sequence id, record each as a pending entry keyed by
 * that id, and send it encoded. Responses arrive in onData, which decodes them by URI, removes the
 * matching pending entry and hands the result to the caller's typed callback stored as payload. A
 * delayed task on the handler removes the same entry after the timeout and reports failure code 13
 * instead, so whichever of the two removes the entry first is the only one that calls back. Server
 * pushes take a separate path through dispatchNotify to the single registered notify listener.
 */
package sg.bigo.xhalolib.sdk.module.redpacket;

import android.content.Context;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;

import sg.bigo.svcapi.linkd.LinkdCallback;
import sg.bigo.svcapi.proto.PushListener;
import sg.bigo.xhalolib.sdk.config.AppConfig;
import sg.bigo.xhalolib.sdk.module.chatroom.ChatRoomEventListener;
import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;
import sg.bigo.xhalolib.sdk.protocol.redpacket.GrabRedPacketRes;
import sg.bigo.xhalolib.sdk.protocol.redpacket.OpenRedPacketReq;
import sg.bigo.xhalolib.sdk.protocol.redpacket.PullRedPacketReq;
import sg.bigo.xhalolib.sdk.protocol.redpacket.PullRedPacketRes;
import sg.bigo.xhalolib.sdk.protocol.redpacket.QueryRedPacketReq;
import sg.bigo.xhalolib.sdk.protocol.redpacket.QueryRedPacketRes;
import sg.bigo.xhalolib.sdk.protocol.redpacket.RedPacketDetailRes;
import sg.bigo.xhalolib.sdk.protocol.redpacket.RedPacketInfoRes;
import sg.bigo.xhalolib.sdk.protocol.redpacket.SendRedPacketReq;
import sg.bigo.xhalolib.sdk.protocol.redpacket.SendRedPacketRes;
import sg.bigo.xhalolib.sdk.protocol.redpacket.SnatchRedPacketRes;
import sg.bigo.xhalolib.sdk.service.ResultListener;
import sg.bigo.xhalolib.sdk.service.ResultWithResInfoListener;
import sg.bigo.xhalolib.sdk.util.Logger;
import sg.bigo.xhalolib.sdk.util.MainHandler;
import sg.bigo.xhalolib.sdk.util.Timeouts;

/**
 * The only state shared by the request methods, onData and the timeout tasks is the pending map,
 * and every access to it in this class happens inside a block synchronized on the map itself.
 */
public class RedPacketManager extends IRedPacketManager.BinderStub implements PushListener, ChatRoomEventListener{
	private final static String LOG_TAG = "[" + RedPacketManager.class.getSimpleName() + "]";
    private Context context;
    private LinkdCallback connection;
    private AppConfig config;
    /**
     * Maps each in-flight sequence id to its request. An entry lives from sendRequest until either
     * onData or the timeout task removes it. Putting the same seqId again would replace the
     * earlier entry in the HashMap.
     */
    private final HashMap<Integer, PendingRequest> pendingRequests = new HashMap<Integer, PendingRequest>();
    /**
     * Only one notify listener is kept. Registering again replaces it, and while it is null,
     * notifications are still decoded but go nowhere.
     */
    private RedPacketNotifyListener listener;
    /**
     * Timeout tasks are posted to this handler, so onFailure runs on whatever thread its looper
     * serves, not on the thread that sent the request.
     */
    private Handler handler = MainHandler.getInstance();

    public RedPacketManager(Context context, AppConfig config, LinkdCallback connection) {
        this.context = context;
        this.config = config;
        this.connection = connection;

        // Only the four response URIs are registered here. Responses to requests made by this
        // instance arrive through onData.
        connection.register(727689, this);
        connection.register(729225, this);
        connection.register(729737, this);
        connection.register(728457, this);
    }

    @Override
    public final void onData(int uri, ByteBuffer data, boolean magicValid) {
        // Sets little-endian order before anything is read, so both the header and the body fields
        // are decoded in that byte order.
        data.order(ByteOrder.LITTLE_ENDIAN);
        if (magicValid) {
            // The protocol header is consumed only when magicValid is set; otherwise the buffer is
            // read from its current position as the body.
            ProtoCodec.readHeader(data);
        }
        PendingRequest pendingRequest;
        switch (uri) {
        	//发送红包
            case 727689:{
            	RedPacketInfoRes res = new RedPacketInfoRes();
                try {
                    // Unmarshalling happens before the pending lookup. A decode failure therefore
                    // leaves the entry in the map, and the caller later gets timeout code 13
                    // rather than an immediate error.
                    res.unmarshall(data);
                    if (Logger.DEBUG) Logger.i("TAG","");
                    // Removing the entry claims the request. If the timeout task already removed
                    // it, this late response is only logged and dropped.
                    pendingRequest = removePending(res.seqId);
                    if (pendingRequest == null) {
                        Logger.w("lorlator-games", LOG_TAG + " handleGenerateRedPacketRes return for seqId(" + res.seqId + ") not find.");
                        return;
                    }

                    // If the stored payload is not the expected callback type, the entry has still
                    // been removed, so neither this path nor the timeout will ever call back.
                    if (pendingRequest.payload != null && pendingRequest.payload instanceof GenerateRedPacketCallback) {
                        try {
                            GenerateRedPacketCallback cb = (GenerateRedPacketCallback) pendingRequest.payload;
                            // Only rescode 200 counts as success; any other code goes to onError
                            // together with the server's information text.
                            if (res.rescode == 200) {
                                cb.onGenerated(res.packetId);
                            } else {
                                cb.onError(res.rescode, res.information);
                            }
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                } catch (InvalidProtocolData exeption) {
                    exeption.printStackTrace();
                    Logger.e("lorlator-games", "PCS_GenerateRedPacketRes unmarshall error.", exeption);
                }
            }break;
            
          //获取房间内所有红包信息返回
            case 729737: {
            	PullRedPacketRes res = new PullRedPacketRes();
                try {
                    res.unmarshall(data);
                    if (Logger.DEBUG) Logger.i("TAG","");
                    pendingRequest = removePending(res.seqId);
                    if (pendingRequest == null) {
                        Logger.w("lorlator-games", LOG_TAG + " handleGetRoomRedPacketInfoRes return for seqId(" + res.seqId + ") not find.");
                        return;
                    }

                    if (pendingRequest.payload != null && pendingRequest.payload instanceof RoomRedPacketInfoCallback) {
                        try {
                        	RoomRedPacketInfoCallback cb = (RoomRedPacketInfoCallback) pendingRequest.payload;
                            if (res.rescode == 200) {
                                // On success the whole redPacketInfoVec from the response is
                                // handed over in a single call.
                                cb.onNotifications(res.redPacketInfoVec);
                            } else {
                                cb.onError(res.rescode, res.information);
                            }
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                } catch (InvalidProtocolData exeption) {
                    exeption.printStackTrace();
                    Logger.e("lorlator-games", "PCS_GetRoomRedPacketInfoRes unmarshall error.", exeption);
                }
            }break;

          //获取一个红包的所有的信息
            case 729225: {
            	RedPacketDetailRes res = new RedPacketDetailRes();
                try {
                    res.unmarshall(data);
                    if (Logger.DEBUG) Logger.i("TAG","");
                    pendingRequest = removePending(res.seqId);
                    if (pendingRequest == null) {
                        Logger.w("lorlator-games", LOG_TAG + " handleGetRedPacketInfoRes return for seqId(" + res.seqId + ") not find.");
                        return;
                    }

                    if (pendingRequest.payload != null && pendingRequest.payload instanceof RedPacketInfoCallback) {
                        try {
                        	RedPacketInfoCallback cb = (RedPacketInfoCallback) pendingRequest.payload;
                            if (res.rescode == 200) {
                                // On success every detail field of the response, including
                                // userRedPacketInfoVec, is forwarded in one call.
                                cb.onRedPacketInfo(res.fromUid, res.roomId, res.packetId, res.type, res.packetMsg, res.packetNum, res.packetMoney, res.userRedPacketInfoVec);
                            } else {
                                cb.onError(res.rescode, res.information);
                            }
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                } catch (InvalidProtocolData exeption) {
                    exeption.printStackTrace();
                    Logger.e("lorlator-games", "PCS_GetRedPacketInfoRes unmarshall error.", exeption);
                }
            }break;

            //抢红包
            case 728457: {
            	SnatchRedPacketRes res = new SnatchRedPacketRes();
                try {
                    res.unmarshall(data);
                    if (Logger.DEBUG) Logger.i("TAG","");
                    pendingRequest = removePending(res.seqId);
                    if (pendingRequest == null) {
                        Logger.w("lorlator-games", LOG_TAG + " handleSnatchRedPacketRes return for seqId(" + res.seqId + ") not find.");
                        return;
                    }

                    // The payload here is the same listener that openRedPacketWithCallback passed
                    // in, so one object receives both the real result and the timeout failure.
                    if (pendingRequest.payload != null && pendingRequest.payload instanceof ResultWithResInfoListener) {
                        try {
                        	ResultWithResInfoListener cb = (ResultWithResInfoListener) pendingRequest.payload;
                            if (res.rescode == 200) {
                                cb.onSuccess();
                            } else {
                            	//502 也当成功处理
                            	if(res.rescode == 502){
                            		cb.onSuccess();
                            	}else{
                            		// Any code other than 200 or 502 goes to onResult with the
                            		// server text; for example, rescode 404 becomes onResult(404,
                            		// information).
                            		cb.onResult(res.rescode, res.information);
                            	}
                            }
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                } catch (InvalidProtocolData exeption) {
                    exeption.printStackTrace();
                    Logger.e("lorlator-games", "PCS_SnatchRedPacketRes unmarshall error.", exeption);
                }
            }break;
            
            // Any other URI is ignored without being decoded.
            default:
                break;
        }
    }


    @Override
    public final void fetchRedPacketToken(long chatRoomId, int redPacketType, int moneyType, int money, int num, String msg, final GenerateRedPacketCallback callback) {
        final SendRedPacketReq req = new SendRedPacketReq();
        req.appId = config.getAppId();
        req.seqId = nextSeqId();
        req.uid = config.getUid();
        req.roomId = chatRoomId;
        req.type = redPacketType;
        req.srcVmTypeid = moneyType;
        req.packetMoney = money;
        req.packetNum = num;
        req.packetMsg = msg;
        
        if (Logger.DEBUG) Logger.i("TAG","");
        // The pending entry is stored before sending, so a fast response always finds it. The
        // caller's callback is the payload for the real result, and the BaseCallback wraps it so a
        // timeout becomes onError(13, null).
        sendRequest(req.seqId, req, new BaseCallback() {
            @Override
            public final void onFailure(int resultCode) throws RemoteException {
                callback.onError(resultCode, null);
            }
        }, callback, "generateRedPacket");
        // Unlike the other three requests, this send passes no response URI.
        connection.send(ProtoCodec.encode(727433, req));
    }

    @Override
    public final void openRedPacketWithCallback(long chatRoomId, String redPacketId, final ResultWithResInfoListener callback) {
        final OpenRedPacketReq req = new OpenRedPacketReq();
        req.appId = config.getAppId();
        req.seqId = nextSeqId();
        req.uid = config.getUid();
        req.roomId = chatRoomId;
        req.packetId = redPacketId;
        if (Logger.DEBUG) Logger.i("TAG","");
        sendRequest(req.seqId, req, new BaseCallback() {
            @Override
            public final void onFailure(int resultCode) throws RemoteException {
                callback.onResult(resultCode, null);
            }
        }, callback, "snatchRedPacket");
        // 728457 is the same URI whose onData case resolves this request.
        connection.send(ProtoCodec.encode(728201, req), 728457);
    }

    @Override
    public final void queryRedPacketDetail(long chatRoomId, String redPacketId, final RedPacketInfoCallback callback) {
        final QueryRedPacketReq req = new QueryRedPacketReq();
        req.appId = config.getAppId();
        req.seqId = nextSeqId();
        req.uid = config.getUid();
        req.roomId = chatRoomId;
        req.packetId = redPacketId;
        if (Logger.DEBUG) Logger.i("TAG","");
        sendRequest(req.seqId, req, new BaseCallback() {
            @Override
            public final void onFailure(int resultCode) throws RemoteException {
                callback.onError(resultCode, null);
            }
        }, callback, "getRedPacketInfo");
        // 729225 matches the onData case that resolves this request.
        connection.send(ProtoCodec.encode(728969, req), 729225);
    }

    @Override
    public final void fetchRedPacketNotifications(long chatRoomId, final RoomRedPacketInfoCallback callback) {
        final PullRedPacketReq req = new PullRedPacketReq();
        req.appId = config.getAppId();
        req.seqId = nextSeqId();
        req.uid = config.getUid();
        req.roomId = chatRoomId;
        if (Logger.DEBUG) Logger.i("TAG","");
        sendRequest(req.seqId, req, new BaseCallback() {
            @Override
            public final void onFailure(int resultCode) throws RemoteException {
                callback.onError(resultCode, null);
            }
        }, callback, "getRoomRedPacketInfo");
        // 729737 matches the onData case that resolves this request.
        connection.send(ProtoCodec.encode(729481, req), 729737);
    }

    @Override
    public final void registerRedPacketListener(RedPacketNotifyListener listener) {
        // dispatchNotify reads this field on each notification, so the new listener applies from
        // the next push onward.
        this.listener = listener;
    }

    @Override
    public final void dispatchNotify(int uri, ByteBuffer data) {
        switch (uri) {
        
        //发送红包通知
            case 727945: {
            	SendRedPacketRes res = new SendRedPacketRes();
                try {
                    res.unmarshall(data);
                    if (Logger.DEBUG) Logger.i("TAG","");
                    if (listener != null) {

                        try {
                            // The send notification forwards sender uid, room, type, timestamp,
                            // message and packet id.
                            listener.onNotify(res.uid, res.roomId, res.type, res.timestamp, res.packetMsg, res.packetId);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                } catch (InvalidProtocolData exeption) {
                    exeption.printStackTrace();
                    Logger.e("lorlator-games", "PCS_GenerateRedPacketNotification unmarshall error.", exeption);
                }
            }break;
            
        //退款通知
            case 729993:{
            	GrabRedPacketRes res = new GrabRedPacketRes();
                try {
                    res.unmarshall(data);
                    if (Logger.DEBUG) Logger.i("TAG","");
                    if (listener != null) {
                        try {
                            // Each push type calls a different onNotify overload, told apart by
                            // its argument list; this one carries the sender, room, packet, money
                            // type, amount and status.
                            listener.onNotify(res.fromUid, res.roomId, res.packetId, res.srcVmTypeid, res.packetMoney, res.status);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                } catch (InvalidProtocolData exeption) {
                    exeption.printStackTrace();
                    Logger.e("lorlator-games", "PCS_RedPacketReturnMoneyNotification unmarshall error.", exeption);
                }
            }break;
            
            //抢红包通知
            case 728713: {
            	QueryRedPacketRes res = new QueryRedPacketRes();
                try {
                    res.unmarshall(data);
                    if (Logger.DEBUG) Logger.i("TAG","");
                    if (listener != null) {
                        try {
                            // This overload carries both the packet's fromUid and the acting uid,
                            // followed by room, packet id, status and money.
                            listener.onNotify(res.fromUid, res.uid, res.roomId, res.packetId, res.packetStatus, res.packetMoney);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                } catch (InvalidProtocolData exeption) {
                    exeption.printStackTrace();
                    Logger.e("lorlator-games", "PCS_SnatchRedPacketNotification unmarshall error.", exeption);
                }
            }break;
            // Any other URI is ignored without being decoded.
            default:
                break;
        }
    }

    /**
     * Wraps a request's timeout only. onSuccess does nothing because success always goes through
     * the payload in onData, and asBinder returns null because this is a plain local object with
     * no binder behind it.
     */
    abstract class BaseCallback implements ResultListener {
        @Override
        public IBinder asBinder() {
            return null;
        }

        @Override
        public final void onSuccess() {
            // DO NOTHING
        }
    }

    private int nextSeqId() {
        // Sequence ids are drawn from the connection rather than counted in this class.
        return connection.nextSeqId();
    }

    private PendingRequest removePending(int seqId) {
        // Locks the same monitor as sendRequest and the timeout task, so a response and a timeout
        // can never both obtain the entry.
        synchronized (pendingRequests) {
            return pendingRequests.remove(seqId);
        }
    }

    /**
     * callback receives only the timeout failure, while payload receives the real response in
     * onData. Callers must call this before connection.send.
     */
    private void sendRequest(final int seqId, Object marshall, final ResultListener callback, Object payload, final String name) {
        PendingRequest pendingRequest = new PendingRequest();
        pendingRequest.seqId = seqId;
        pendingRequest.target = marshall;
        pendingRequest.callback = callback;
        pendingRequest.payload = payload;

        // The put happens under the lock before the delayed task is posted, so the task always
        // sees either this entry or its later removal.
        synchronized (pendingRequests) {
            pendingRequests.put(pendingRequest.seqId, pendingRequest);
        }

        // Every request gets its own delayed task, even if the response arrives first; in that
        // case the task finds no entry and does nothing.
        handler.postDelayed(new Runnable() {
            @Override
            public final void run() {
                PendingRequest pendingRequest;
                synchronized (pendingRequests) {
                    // Removing under the lock makes this task and onData compete for one owner:
                    // whichever removes the entry calls back, and the other sees null.
                    pendingRequest = pendingRequests.remove(seqId);
                }

                if (pendingRequest != null) {
                    // The mask prints seqId as unsigned, so a seqId of -1 is logged as 4294967295.
                    Logger.d("lorlator-games", LOG_TAG + name + " timeout seqId:" + (seqId & 0xFFFFFFFFL) + " [" + RedPacketManager.this + "]");
                    try {
                        if (pendingRequest.callback != null) {
                            // 13 is the code reported for every timeout; for example,
                            // queryRedPacketDetail's wrapper turns it into onError(13, null), and
                            // openRedPacketWithCallback's into onResult(13, null).
                            pendingRequest.callback.onFailure(13);
                        }
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, Timeouts.REQUEST_TIMEOUT);
    }

    /**
     * Holds one in-flight request: seqId is its map key, target is the request object, payload is
     * the caller's callback that onData casts and resolves, and callback is the BaseCallback that
     * the timeout uses.
     */
    static final class PendingRequest {
        int seqId;
        Object target;
        Object payload;
        ResultListener callback;

    }

}
