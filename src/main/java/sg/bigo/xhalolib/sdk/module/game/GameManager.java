/*
 * Bridges game requests from a binder client to the protocol service, and routes replies and
 * server notifications back to listeners. Each request method takes a fresh sequence number,
 * records a PendingRequest keyed by it, schedules a GameTimeoutTask on the worker handler and
 * sends the marshalled request. The constructor registers the reply URIs so that onData receives
 * them, and each reply handler removes the matching entry and calls the listener stored with it. A
 * reply and its timeout both remove the same entry under the map's lock, so only one of them acts.
 * Status-change notifications arrive through dispatchNotify and go to the single client set by
 * setClient.
 */
package sg.bigo.xhalolib.sdk.module.game;

import android.content.Context;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;

import sg.bigo.svcapi.BaseService;
import sg.bigo.svcapi.proto.ProtocolListener;
import sg.bigo.xhalolib.sdk.config.AppConfig;
import sg.bigo.xhalolib.sdk.module.chatroom.ChatRoomEventListener;
import sg.bigo.xhalolib.sdk.module.group.GroupManager;
import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.ProtoUtil;
import sg.bigo.xhalolib.sdk.protocol.game.ExitGameReq;
import sg.bigo.xhalolib.sdk.protocol.game.ExitGameRes;
import sg.bigo.xhalolib.sdk.protocol.game.GameGetMyStatusReq;
import sg.bigo.xhalolib.sdk.protocol.game.GameGetMyStatusRes;
import sg.bigo.xhalolib.sdk.protocol.game.GameGetSnapshotReq;
import sg.bigo.xhalolib.sdk.protocol.game.GameGetSnapshotRes;
import sg.bigo.xhalolib.sdk.protocol.game.GamePlayerActionReq;
import sg.bigo.xhalolib.sdk.protocol.game.GamePlayerActionRes;
import sg.bigo.xhalolib.sdk.protocol.game.GameStatusChangedNotify;
import sg.bigo.xhalolib.sdk.protocol.game.StartGameReq;
import sg.bigo.xhalolib.sdk.protocol.game.StartGameRes;
import sg.bigo.xhalolib.sdk.service.ResultListener;
import sg.bigo.xhalolib.sdk.util.HandlerHolder;
import sg.bigo.xhalolib.sdk.util.Logger;
import sg.bigo.xhalolib.sdk.util.RequestTimeouts;

/**
 * Serves remote callers through the IRoomGameManager stub and receives reply packets as a
 * ProtocolListener. The constructor registers the instance with both protoClient and the group
 * manager.
 */
public class GameManager extends IRoomGameManager.Stub implements
        ProtocolListener, ChatRoomEventListener {

    private Context context;
    /**
     * Supplies the current user id placed in start, exit, status and snapshot requests.
     */
    private AppConfig config;
    /**
     * Allocates sequence numbers, sends requests and delivers the registered reply URIs to onData.
     */
    private BaseService protoClient;

    public static final String LOG_TAG = "lorlator-games";
    /**
     * Evaluates to "[GameManager]" and is shared with GameTimeoutTask, so timeout logs carry the
     * same prefix.
     */
    static final String logPrefix = "[" + GameManager.class.getSimpleName()
            + "]";

    /**
     * Registration happens here, before any request can be sent. The URIs registered below are the
     * ones the request methods name as the expected reply.
     */
    public GameManager(Context context, AppConfig config,
                       BaseService protoClient, GroupManager chatRoomManager) {
        this.context = context;
        this.config = config;
        this.protoClient = protoClient;

        // Adds this object to the group manager's chat-room listeners.
        chatRoomManager.addChatRoomListener((ChatRoomEventListener) this);
        // response URIs handled in onData
        protoClient.registerHandler(1932, this);
        protoClient.registerHandler(1420, this);
        protoClient.registerHandler(2444, this);
        protoClient.registerHandler(652, this);
        // Every URI registered here needs a matching case in onData, or its replies are
        // silently dropped.
        protoClient.registerHandler(2956, this);
    }

    /**
     * Holds requests waiting for a reply or a timeout, keyed by sequence number. Every access
     * synchronizes on the map itself, and GameTimeoutTask in the same package removes entries
     * under that same lock.
     */
    final HashMap<Integer, PendingRequest> pendingRequests = new HashMap<Integer, PendingRequest>();

    /**
     * One outstanding request. callback receives timeout failures, target is the listener the
     * reply handlers call, and request keeps the sent object so handlers can take values such as
     * gid from it.
     */
    static class PendingRequest {
        int seqId;
        ResultListener callback;
        Object request;
        Object target;
    }

    /**
     * Routes a reply by URI to its typed handler; a URI without a case is ignored. If
     * unmarshalling throws InvalidProtocolData, the error is logged and the handler is skipped, so
     * the pending entry stays until its timeout reports failure 13.
     */
    @Override
    public void onData(int uri, ByteBuffer packet, boolean bigEndian) {
        // The byte order is set first, so everything read afterward, including the header skip,
        // uses little-endian order.
        packet.order(ByteOrder.LITTLE_ENDIAN);
        // When the flag is true, ProtoUtil.skipHeader advances the buffer before unmarshalling.
        if (bigEndian) {
            ProtoUtil.skipHeader(packet);
        }
        switch (uri) {
            case 1420: {
                GamePlayerActionRes res = new GamePlayerActionRes();
                try {
                    res.unmarshall(packet);
                    handleGamePlayerActionRes(res);
                } catch (InvalidProtocolData e) {
                    e.printStackTrace();
                    Logger.error(LOG_TAG, "PCS_GamePlayerActionRes unmarshall error.", e);
                }
            }
            break;
            case 1932: {
                GameGetSnapshotRes res = new GameGetSnapshotRes();
                try {
                    res.unmarshall(packet);
                    handleGameGetSnapshotRes(res);
                } catch (InvalidProtocolData e) {
                    e.printStackTrace();
                    Logger.error(LOG_TAG, "PCS_GameGetSnapshotRes unmarshall error.", e);
                }
            }
            break;
            case 2444: {
                GameGetMyStatusRes res = new GameGetMyStatusRes();
                try {
                    res.unmarshall(packet);
                    handleGameGetMyStatusRes(res);
                } catch (InvalidProtocolData e) {
                    e.printStackTrace();
                    Logger.error(LOG_TAG, "PCS_GameGetMyStatusRes unmarshall error.", e);
                }
            }
            break;
            case 652: {
                StartGameRes res = new StartGameRes();
                try {
                    res.unmarshall(packet);
                    handleStartGameRes(res);
                } catch (InvalidProtocolData e) {
                    e.printStackTrace();
                    Logger.error(LOG_TAG, "PCS_StartGameRes unmarshall error.", e);
                }
            }
            break;
            case 2956:
            {
                ExitGameRes res = new ExitGameRes();

                try {
                    res.unmarshall(packet);
                    handleExitGameRes(res);
                } catch (InvalidProtocolData e) {
                    e.printStackTrace();
                    Logger.error(LOG_TAG, "PCS_ExitGameRes unmarshall error.", e);
                }
            }
            break;
        }
    }

    /**
     * Every reply handler follows the same steps. It removes the pending entry and stops if the
     * entry is missing or its target is not the expected listener type. It reports a code other
     * than 200 as an error, and otherwise passes the reply fields to the listener.
     */
    private void handleExitGameRes(ExitGameRes res) {
        if (Logger.DEBUG) {
            Logger.debug(LOG_TAG, logPrefix + " handleExitGameRes PCS_ExitGameRes " + res.toString());
        }
        PendingRequest pending = removePending(res.seqId);
        // A missing entry was already removed by its timeout or an earlier reply, or was never
        // added, so the reply is only logged.
        if (pending == null) {
            Logger.warn(LOG_TAG, logPrefix + " handleExitGameRes return for seqId(" + res.seqId + ") not find.");
            return;
        }

        // The entry is already gone at this point, so a null or mismatched target means neither
        // the listener nor the timeout reports anything for this request.
        if (pending.target == null || !(pending.target instanceof ExitGameListener)) {
            return;
        }

        try {
            ExitGameListener callback = (ExitGameListener) pending.target;
            // Any code other than 200 goes to onError with that code. For example, resCode 500
            // calls onError(500) and skips onExit.
            if (res.resCode != 200) {
                callback.onError(res.resCode);
                return;
            }
            // The game id comes from the stored request, not the reply. If the stored request is
            // of another type, onError receives the code, which is 200 on this path.
            if (pending.request instanceof ExitGameReq) {
                ExitGameReq req = (ExitGameReq) pending.request;
                callback.onExit(req.gid, res.gameStatus, res.resCode, res.extraInfo);
            } else {
                callback.onError(res.resCode);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same flow as handleExitGameRes, with StartGameListener. Failures and an unexpected stored
     * request go to onStartResult, and success goes to onStartGame with the request's gid.
     */
    private void handleStartGameRes(StartGameRes res) {
        if (Logger.DEBUG) {
            Logger.debug(LOG_TAG, logPrefix + " handleStartGameRes PCS_StartGameRes " + res.toString());
        }
        PendingRequest pending = removePending(res.seqId);
        if (pending == null) {
            Logger.warn(LOG_TAG, logPrefix + " handleStartGameRes return for seqId(" + res.seqId + ") not find.");
            return;
        }

        if (pending.target == null || !(pending.target instanceof StartGameListener)) {
            return;
        }

        try {
            StartGameListener callback = (StartGameListener) pending.target;
            if (res.resCode != 200) {
                callback.onStartResult(res.resCode);
                return;
            }
            if (pending.request instanceof StartGameReq) {
                StartGameReq req = (StartGameReq) pending.request;
                callback.onStartGame(req.gid, res.gameStatus, res.resCode, res.extraInfo);
            } else {
                callback.onStartResult(res.resCode);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same flow for GameStatusListener. On success, gid, chatRoomId and gameType come from the
     * stored request, and only myStatus and extraInfo come from the reply.
     */
    private void handleGameGetMyStatusRes(GameGetMyStatusRes res) {
        if (Logger.DEBUG) {
            Logger.debug(LOG_TAG, logPrefix + " handleGameGetMyStatusRes PCS_GameGetMyStatusRes " + res.toString());
        }
        PendingRequest pending = removePending(res.seqId);
        if (pending == null) {
            Logger.warn(LOG_TAG, logPrefix + " handleGameGetMyStatusRes return for seqId(" + res.seqId + ") not find.");
            return;
        }

        if (pending.target == null || !(pending.target instanceof GameStatusListener)) {
            return;
        }

        try {
            GameStatusListener callback = (GameStatusListener) pending.target;
            if (res.resCode != 200) {
                callback.onError(res.resCode);
                return;
            }
            if (pending.request instanceof GameGetMyStatusReq) {
                GameGetMyStatusReq req = (GameGetMyStatusReq) pending.request;
                callback.onStatus(req.gid, req.chatRoomId, req.gameType, res.myStatus, res.extraInfo);
            } else {
                callback.onError(res.resCode);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same flow for GameSnapshotListener. gid and appId come from the stored request, and the rest
     * of the snapshot comes from the reply.
     */
    private void handleGameGetSnapshotRes(GameGetSnapshotRes res) {
        if (Logger.DEBUG) {
            Logger.debug(LOG_TAG, logPrefix + " handleGameGetSnapshotRes PCS_GameGetSnapshotRes " + res.toString());
        }
        PendingRequest pending = removePending(res.seqId);
        if (pending == null) {
            Logger.warn(LOG_TAG, logPrefix + " handleGameGetSnapshotRes return for seqId(" + res.seqId + ") not find.");
            return;
        }

        if (pending.target == null || !(pending.target instanceof GameSnapshotListener)) {
            return;
        }

        try {
            GameSnapshotListener callback = (GameSnapshotListener) pending.target;
            if (res.resCode != 200) {
                callback.onError(res.resCode);
                return;
            }
            if (pending.request instanceof GameGetSnapshotReq) {
                GameGetSnapshotReq req = (GameGetSnapshotReq) pending.request;
                callback.onSnapshot(req.gid, req.appId, res.gameType, res.gameStatus, res.round,
                        res.currentUid, res.players, res.positions, res.timestamp, res.jsonInfo);
            } else {
                callback.onError(res.resCode);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike the other handlers, this one does not check the stored request type. On a 200 reply
     * every value passed to onPlayerAction comes from the reply itself, and any other code goes to
     * onActionResult.
     */
    private void handleGamePlayerActionRes(GamePlayerActionRes res) {
        if (Logger.DEBUG) {
            Logger.debug(LOG_TAG, logPrefix + " handleGamePlayerActionRes PCS_GamePlayerActionRes " + res.toString());
        }
        PendingRequest pending = removePending(res.seqId);
        if (pending == null) {
            Logger.warn(LOG_TAG, logPrefix + " handleGamePlayerActionRes return for seqId(" + res.seqId + ") not find.");
            return;
        }
        if (pending.target == null || !(pending.target instanceof GamePlayerActionListener)) {
            return;
        }
        try {
            GamePlayerActionListener callback = (GamePlayerActionListener) pending.target;
            if (res.resCode != 200) {
                callback.onActionResult(res.resCode);
                return;
            }
            callback.onPlayerAction(res.gid, res.chatId, res.gameType,
                    res.action, res.position, res.resCode, res.jsonInfo);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Single receiver for status-change notifications; while it is null, notifications are
     * unmarshalled and then dropped.
     */
    private RoomGameEventListener listener = null;

    /**
     * Replaces any earlier client; passing null stops delivery.
     */
    @Override
    public void setClient(RoomGameEventListener client) throws RemoteException {
        listener = client;
    }

    /**
     * Handles only URI 908 and ignores any other. The packet is unmarshalled as received, without
     * the byte-order change or header skip done in onData.
     */
    @Override
    public void dispatchNotify(int uri, ByteBuffer packet) {
        switch (uri) {
            case 908: {
                GameStatusChangedNotify notify = new GameStatusChangedNotify();
                try {
                    notify.unmarshall(packet);
                    handleGameStatusChangedNotify(notify);
                } catch (InvalidProtocolData e) {
                    e.printStackTrace();
                    Logger.error(LOG_TAG, "PCS_GameStatusChangedNotify unmarshall error.", e);
                }
            }
            break;
        }
    }

    private void handleGameStatusChangedNotify(GameStatusChangedNotify notify) {
        if (Logger.DEBUG) {
            Logger.debug(LOG_TAG, logPrefix + " handleGameStatusChangedNotify PCS_GameStatusChangedNotify " + notify.toString());
        }
        // Reading the field once keeps the null check and the call on the same reference, even if
        // setClient changes it in between.
        RoomGameEventListener current = listener;
        if (current != null) {
            try {
                current.onRoomGameEvent(notify.gid, notify.chatRoomId, notify.gameType,
                        notify.gameStatus, notify.action, notify.fromUid, notify.toUid,
                        notify.position, notify.round, notify.players,
                        notify.timestamp, notify.jsonInfo);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns a new sequence number from protoClient on every call, so each request gets its own
     * key in pendingRequests.
     */
    public int getClientId() {
        return protoClient.nextSeqId();
    }

    /**
     * Looks up and removes the entry in one locked step, so a reply and its timeout cannot both
     * obtain it.
     */
    private PendingRequest removePending(int seqId) {
        synchronized (pendingRequests) {
            return pendingRequests.remove(seqId);
        }
    }

    /**
     * Stores the entry before the caller sends, so a reply cannot arrive before the entry exists.
     * The timeout is never cancelled; after a reply it simply finds no entry. A repeated seqId
     * would overwrite the earlier entry.
     */
    private void addPending(int seqId, Object request, ResultListener callback,
                            Object target, String action) {
        PendingRequest pr = new PendingRequest();
        pr.seqId = seqId;
        pr.request = request;
        pr.callback = callback;
        pr.target = target;

        synchronized (pendingRequests) {
            pendingRequests.put(pr.seqId, pr);
        }

        // The action string only labels the timeout log line.
        handler.postDelayed(new GameTimeoutTask(this, seqId, action),
                RequestTimeouts.DEFAULT_TIMEOUT);
    }

    /**
     * Collapses any nonzero result to 1 before reporting. For example, 7 becomes onFailure(1) and
     * the method returns 1, while 0 calls onSuccess and returns 0. A null callback skips
     * reporting, but the normalized value is still returned.
     */
    private int deliverResult(int result, PendingRequest pending) {
        if (result != 0) {
            result = 1;
        }
        try {
            if (pending.callback != null) {
                if (result == 0) {
                    pending.callback.onSuccess();
                } else {
                    pending.callback.onFailure(result);
                }
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Worker-thread handler that runs the timeout tasks. It is set at field initialization, before
     * the constructor body runs.
     */
    private Handler handler = HandlerHolder.getWorkerHandler();

    /**
     * Sends a GamePlayerActionReq carrying the given action and position, not a StartGameReq. The
     * reply is expected on URI 1420 and handled by handleGamePlayerActionRes. A timeout reaches
     * the listener as onActionResult(13) through PlayerActionCallback.
     */
    @Override
    public void startGame(long gid, long chatId, int gameType, int action,
                          int position, String jsonInfo,
                          GamePlayerActionListener listener) throws RemoteException {
        GamePlayerActionReq req = new GamePlayerActionReq();
        req.seqId = getClientId();
        req.action = action;
        req.gid = gid;
        req.chatId = chatId;
        req.gameType = gameType;
        req.position = position;
        req.jsonInfo = jsonInfo;
        if (Logger.DEBUG) {
            Logger.debug(LOG_TAG, logPrefix + "playerAction, PCS_GamePlayerActionReq = " + req.toString());
        }

        PlayerActionCallback callback = new PlayerActionCallback(this, listener);
        addPending(req.seqId, req, callback, listener, "playerAction");
        // The request is marshalled under URI 1164, after its pending entry is registered.
        protoClient.send(ProtoUtil.toByteBuffer(1164, req),
                1420);
    }

    /**
     * Builds the same request as startGame, but wraps the listener in PlayerActionCallbackAsync
     * and sends without naming a reply URI. A 1420 reply with this seqId is still routed by onData
     * because that URI is registered.
     */
    @Override
    public void resumeGame(long gid, long chatId, int gameType, int action,
                           int position, String jsonInfo,
                           GamePlayerActionListener listener) throws RemoteException {
        GamePlayerActionReq req = new GamePlayerActionReq();
        req.seqId = getClientId();
        req.action = action;
        req.gid = gid;
        req.chatId = chatId;
        req.gameType = gameType;
        req.position = position;
        req.jsonInfo = jsonInfo;
        if (Logger.DEBUG) {
            Logger.debug(LOG_TAG, logPrefix + "playerAction, PCS_GamePlayerActionReq = " + req.toString());
        }

        PlayerActionCallbackAsync callback = new PlayerActionCallbackAsync(this, listener);

        addPending(req.seqId, req, callback, listener, "playerAction");
        protoClient.send(ProtoUtil.toByteBuffer(1164, req));
    }

    /**
     * Sends a StartGameReq for the current user and game g. The reply on 652 goes to
     * handleStartGameRes, and a timeout calls onFailure(13) on StartListenerBridge.
     */
    @Override
    public void registerListener(long g, int appid, StartGameListener listener)
            throws RemoteException {
        StartGameReq req = new StartGameReq();
        req.seqId = getClientId();
        req.uid = config.getUid();
        req.gid = g;
        req.appId = appid;
        if (Logger.DEBUG) {
            Logger.debug(LOG_TAG, logPrefix + "startGame, PCS_StartGameReq = "
                    + req.toString());
        }

        StartListenerBridge callback = new StartListenerBridge(this, listener);

        addPending(req.seqId, req, callback, listener, "startGame");
        protoClient.send(ProtoUtil.toByteBuffer(396, req),
                652);
    }

    /**
     * Sends an ExitGameReq for the current user. The reply on 2956 goes to handleExitGameRes, and
     * a timeout calls onFailure(13) on ExitListenerBridge.
     */
    @Override
    public void registerExitListener(long g, int appid, ExitGameListener exitGameListener2) throws RemoteException {
        ExitGameReq req = new ExitGameReq();
        req.seqId = getClientId();
        req.uid = config.getUid();
        req.gid = g;
        req.appId = appid;
        if (Logger.DEBUG) {
            Logger.debug(LOG_TAG, logPrefix + "exitGame, PCS_ExitGameReq = "
                    + req.toString());
        }
        ExitListenerBridge callback = new ExitListenerBridge(this, exitGameListener2);

        addPending(req.seqId, req, callback, exitGameListener2, "exitGame");
        protoClient.send(ProtoUtil.toByteBuffer(2700, req),
                2956);
    }

    /**
     * Asks for the current user's status in the given game and chat room. The reply on 2444 goes
     * to handleGameGetMyStatusRes, and a timeout calls onFailure(13) on StatusListenerBridge.
     */
    @Override
    public void registerStatusListener(long gid, long chatRoomId, int gameType,
                                       GameStatusListener listener) throws RemoteException {
        GameGetMyStatusReq req = new GameGetMyStatusReq();
        req.seqId = getClientId();
        req.gid = gid;
        req.chatRoomId = chatRoomId;
        req.gameType = gameType;
        req.uid = config.getUid();
        if (Logger.DEBUG) {
            Logger.debug(LOG_TAG, logPrefix + "getMyStatus, PCS_GameGetMyStatusReq = " + req.toString());
        }

        StatusListenerBridge callback = new StatusListenerBridge(this, listener);

        addPending(req.seqId, req, callback, listener, "getMyStatus");
        protoClient.send(ProtoUtil.toByteBuffer(2188,
                req), 2444);
    }

    /**
     * Requests a snapshot of game g with a byte-sized appid. The reply on 1932 goes to
     * handleGameGetSnapshotRes, and a timeout calls onFailure(13) on SnapshotListenerBridge.
     */
    @Override
    public void registerSnapshotListener(long g, byte appid, GameSnapshotListener listener)
            throws RemoteException {
        GameGetSnapshotReq req = new GameGetSnapshotReq();
        req.seqId = getClientId();
        req.gid = g;
        req.uid = config.getUid();
        req.appId = appid;
        if (Logger.DEBUG) {
            Logger.debug(LOG_TAG, logPrefix + "getGameSnapshot, PCS_GameGetSnapshotReq = " + req.toString());
        }

        SnapshotListenerBridge callback = new SnapshotListenerBridge(this, listener);

        addPending(req.seqId, req, callback, listener, "getGameSnapshot");
        protoClient.send(ProtoUtil.toByteBuffer(1676, req),
                1932);
    }

    /**
     * Base for the timeout callbacks stored in PendingRequest. Success is a no-op and asBinder
     * returns null, leaving onFailure to subclasses. As an inner class, it needs a GameManager
     * instance to construct each subclass.
     */
    abstract class ReplyCallback implements ResultListener {

        @Override
        public void onSuccess() throws RemoteException {
        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }
}
