/*
 * Sends follow-related requests over the linkd connection and matches each response to its caller
 * by sequence id. Each request method takes a fresh id from nextSeqId, stores a PendingRequest in
 * the shared pendingRequests map, schedules a timeout on the main handler and then sends. onData
 * decodes the response for a registered uri, removes the matching entry with takePendingRequest
 * and calls the stored listener. Removal happens under the map's lock, so whichever of the
 * response or the timeout removes the entry first is the only one that reaches the caller. One
 * pushed event type matches no request and is rebroadcast as an Intent.
 */
package sg.bigo.xhalolib.sdk.module.follows;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import sg.bigo.common.AppContext;
import sg.bigo.svcapi.linkd.LinkdCallback;
import sg.bigo.svcapi.stat.NetworkClient;
import sg.bigo.svcapi.proto.PushListener;
import sg.bigo.svcapi.login.ServiceContext;
import sg.bigo.xhalolib.R;
import sg.bigo.xhalolib.iheima.datatypes.YYFollowMessage;
import sg.bigo.xhalolib.iheima.util.StringUtils;
import sg.bigo.xhalolib.sdk.config.AppConfig;
import sg.bigo.xhalolib.sdk.data.FollowDataManager;
import sg.bigo.xhalolib.sdk.module.message.ChatMessageSender;
import sg.bigo.xhalolib.sdk.module.userinfo.AppUserMgr;
import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;
import sg.bigo.xhalolib.sdk.protocol.follows.FollowUserInfo;
import sg.bigo.xhalolib.sdk.protocol.follows.PCS_FollowList;
import sg.bigo.xhalolib.sdk.protocol.follows.PCS_FollowListRes;
import sg.bigo.xhalolib.sdk.protocol.follows.PCS_FollowUser;
import sg.bigo.xhalolib.sdk.protocol.follows.PCS_FollowUserRes;
import sg.bigo.xhalolib.sdk.protocol.follows.PCS_GetIncreaseCount;
import sg.bigo.xhalolib.sdk.protocol.follows.PCS_GetIncreaseCountRes;
import sg.bigo.xhalolib.sdk.protocol.follows.PCS_YYFollowEvent;
import sg.bigo.xhalolib.sdk.protocol.follows.PCS_YYGetRelationReq;
import sg.bigo.xhalolib.sdk.protocol.follows.PCS_YYGetRelationRes;
import sg.bigo.xhalolib.sdk.protocol.follows.PCS_YYUserBrief;
import sg.bigo.xhalolib.sdk.protocol.follows.PCS_YYUserBriefRes;
import sg.bigo.xhalolib.sdk.service.ResultListener;
import sg.bigo.xhalolib.sdk.util.Logger;
import sg.bigo.xhalolib.sdk.util.MainHandler;
import sg.bigo.xhalolib.sdk.util.Timeouts;

public class FollowsManager extends IFollowsManager.Stub implements PushListener {
    /**
     * Evaluates to "[FollowsManager]"; the timeout callback classes in this package read it for
     * their log lines.
     */
    static final String logPrefix = ("[" + FollowsManager.class.getSimpleName() + "]");
    private Context context;
    private AppConfig config;
    private NetworkClient networkClient;
    private ChatMessageSender messageSender;
    private LinkdCallback protocolManager;
    private AppUserMgr followsHelper;
    /**
     * Outstanding requests keyed by sequence id. Every read and write locks on the map itself,
     * because onData and the delayed timeout runnable both remove entries from it.
     */
    private final HashMap<Integer, PendingRequest> pendingRequests = new HashMap<>();
    private Handler handler = MainHandler.getHandler();
    /**
     * 0 means not seeded yet; nextSeqId seeds it on first use.
     */
    private int seqCounter = 0;

    /**
     * Base for the per-request timeout callbacks. As a non-static inner class each instance needs
     * an enclosing FollowsManager, which is why subclasses call owner.super. onSuccess is final
     * and empty, so subclasses only supply onFailure.
     */
    abstract class TimeoutCallbackBase implements ResultListener {
        /**
         * The byte argument is never read; this constructor only gives subclasses in other files
         * an accessible way to reach the private one.
         */
        TimeoutCallbackBase(byte marker) {
            this();
        }

        private TimeoutCallbackBase() {
        }

        @Override
        public IBinder asBinder() {
            return null;
        }

        @Override
        public final void onSuccess() {
        }
    }

    /**
     * One outstanding request. callback receives onFailure on timeout, dataListener receives the
     * decoded response, payload keeps the sent request so a response handler can read back what
     * was asked, and seqId is the map key.
     */
    static final class PendingRequest {
        ResultListener callback;
        Object dataListener;
        Object payload;
        int seqId;
    }


    public FollowsManager(Context context, AppConfig appConfig, ServiceContext serviceCtx, LinkdCallback protocolManager, NetworkClient networkClient, ChatMessageSender messageSender) {
        this.context = context;
        this.config = appConfig;
        this.protocolManager = protocolManager;
        this.networkClient = networkClient;
        this.messageSender = messageSender;
        this.followsHelper = new AppUserMgr(context, appConfig, serviceCtx, protocolManager, networkClient);
        // Each uri registered here must have a case in onData, which ignores any other uri. Each
        // request method passes the same uri to send as its expected response.
        this.protocolManager.regPushHandler(755485, this);
        this.protocolManager.regPushHandler(756253, this);
        this.protocolManager.regPushHandler(757789, this);
        this.protocolManager.regPushHandler(757277, this);
        this.protocolManager.regPushHandler(756765, this);
        this.protocolManager.regPushHandler(755741, this);
    }

    /**
     * Each case decodes its own response type. When unmarshall throws InvalidProtocolData, the
     * error is printed and takePendingRequest is never reached. The entry therefore stays until
     * its timeout fires, and the caller then gets onError(13).
     */
    @Override
    public final void onData(int uri, ByteBuffer data, boolean isMarshalledHsfMessage) {
        // Fields are read little-endian, so the byte order must be set before the header is
        // skipped and before any unmarshall.
        data.order(ByteOrder.LITTLE_ENDIAN);
        if (isMarshalledHsfMessage) {
            // When the flag is set, a header precedes the body and is skipped so that unmarshall
            // starts at the first field.
            ProtoCodec.skipHeader(data);
        }
        switch (uri) {
            case 755485:
                PCS_FollowUserRes followUserRes = new PCS_FollowUserRes();
                try {
                    followUserRes.unmarshall(data);
                    if (Logger.isDebug) {
                        Logger.v("TAG", "");
                    }
                    // Removing the entry here means the later timeout finds nothing and reports no
                    // failure for this id. A null result means the request already timed out or
                    // was never registered by this manager.
                    PendingRequest request = takePendingRequest(followUserRes.seqId);
                    // Only subscribeNewRelation stores a PCS_FollowUser payload. The sent request
                    // supplies the action and destUid that the local message below needs.
                    if (request != null && (request.payload instanceof PCS_FollowUser)) {
                        PCS_FollowUser req = (PCS_FollowUser) request.payload;
                        // Only action 1 writes a local chat message. Other actions skip straight
                        // to the listener call.
                        if (req.action == (byte) 1) {
                            int targetUid = req.destUid;
                            byte relation = followUserRes.result;
                            // A target uid of 0 gets no message, but the listener is still called.
                            if (targetUid != 0) {
                                String string;
                                YYFollowMessage message = new YYFollowMessage();
                                // Masks the uid to an unsigned 32-bit value, e.g. -1 becomes
                                // 4294967295.
                                message.chatId = ((long) targetUid) & 4294967295L;
                                message.uid = this.config.uid();
                                message.direction = (byte) 0;
                                message.status = (byte) 1;
                                message.time = System.currentTimeMillis();
                                // A result of 3 picks the first string resource; any other result
                                // picks the follow tip.
                                if (relation == (byte) 3) {
                                    string = AppContext.getContext().getString(R.string.talriria_msg_be_friend_after_follow);
                                } else {
                                    string = AppContext.getContext().getString(R.string.talriria_msg_follow_others_tips);
                                }
                                // An empty string skips writing the message; the listener below is
                                // still called.
                                if (!StringUtils.isEmpty(string)) {
                                    message.mText = string;
                                    JSONObject jSONObject = new JSONObject();
                                    String str = "text";
                                    try {
                                        jSONObject.put(str, message.mText);
                                    } catch (JSONException jsonException) {
                                        StringBuilder stringBuilder = new StringBuilder("YYFollowMessage genMessageText: compose json failed");
                                        stringBuilder.append(String.valueOf(jsonException));
                                        // This propagates out of onData, because only
                                        // InvalidProtocolData is caught below.
                                        throw new IllegalArgumentException(stringBuilder.toString());
                                    }
                                    message.content = "/{rmfollow:" + jSONObject.toString();
                                    // The message is first persisted through the sender and then
                                    // announced to its observer.
                                    messageSender.insertMessage(message);
                                    messageSender.observer.addMessage(message);
                                }
                            }
                        }
                        // A missing listener, or one of another type, ends handling after the log
                        // line. The entry is already removed, so no timeout follows either.
                        if (request.dataListener == null || !(request.dataListener instanceof NewRelationListener)) {
                            Logger.d("lorlator-follows", logPrefix + "handleFollowUserRes empty dataListener");
                            return;
                        }
                        // A RemoteException from the listener is only printed. Since the entry is
                        // gone, the caller gets neither a response nor a timeout.
                        try {
                            ((NewRelationListener) request.dataListener).onNewRelation(followUserRes.followedUid, followUserRes.result);
                            return;
                        } catch (RemoteException remoteException) {
                            remoteException.printStackTrace();
                            return;
                        }
                    }
                    // Reached when no entry matched the seqId or its payload was not a
                    // PCS_FollowUser; the response is dropped.
                    Logger.v("TAG", "");
                    return;
                } catch (InvalidProtocolData e) {
                    e.printStackTrace();
                    Logger.w("lorlator-follows", "PCS_FollowUserRes unmarshall error.", e);
                    return;
                }
            case 756253:
                PCS_GetIncreaseCountRes countRes = new PCS_GetIncreaseCountRes();
                try {
                    countRes.unmarshall(data);
                    if (Logger.isDebug) {
                        Logger.v("TAG", "");
                    }
                    // Same pattern as the other response handlers: remove by seqId, check the
                    // listener's type, then call it once.
                    PendingRequest request2 = takePendingRequest(countRes.seqId);
                    if (request2 == null) {
                        Logger.d("lorlator-follows", logPrefix + " handleGetIncreaseCountRes return for seqId(" + countRes.seqId + ") not find.");
                        return;
                    } else if (request2.dataListener == null || !(request2.dataListener instanceof GetIncreaseCountListener)) {
                        Logger.d("lorlator-follows", logPrefix + "handleGetIncreaseCountRes empty dataListener");
                        return;
                    } else {
                        // The two middle arguments are fixed zeros; only the follow and fans
                        // counts come from the response.
                        try {
                            ((GetIncreaseCountListener) request2.dataListener).onIncreaseCount(countRes.followCount, 0, 0, countRes.fansCount);
                            return;
                        } catch (RemoteException remoteException) {
                            remoteException.printStackTrace();
                            return;
                        }
                    }
                } catch (InvalidProtocolData e) {
                    e.printStackTrace();
                    return;
                }
            case 757789:
                PCS_FollowListRes followListRes = new PCS_FollowListRes();
                try {
                    followListRes.unmarshall(data);
                    // List responses are handled separately, because besides notifying the
                    // listener they also update the cached relations.
                    handleRelatedUserInfoRes(followListRes);
                    return;
                } catch (InvalidProtocolData e) {
                    e.printStackTrace();
                    return;
                }
            case 757277:
                PCS_YYGetRelationRes yyGetRelationRes = new PCS_YYGetRelationRes();
                try {
                    yyGetRelationRes.unmarshall(data);
                    if (Logger.isDebug) {
                        Logger.v("TAG", "");
                    }
                    PendingRequest request3 = takePendingRequest(yyGetRelationRes.seqId);
                    if (request3 == null) {
                        Logger.d("lorlator-follows", logPrefix + " handleGetRelationRes return for seqId(" + yyGetRelationRes.seqId + ") not find.");
                        return;
                    } else if (request3.dataListener == null || !(request3.dataListener instanceof GetRelationListener)) {
                        Logger.d("lorlator-follows", logPrefix + "handleGetRelationRes empty dataListener");
                        return;
                    } else {
                        // The relation map from the response is handed to the listener as decoded.
                        try {
                            ((GetRelationListener) request3.dataListener).onRelationMap(yyGetRelationRes.relationMap);
                            return;
                        } catch (RemoteException remoteException) {
                            remoteException.printStackTrace();
                            return;
                        }
                    }
                } catch (InvalidProtocolData e) {
                    e.printStackTrace();
                    return;
                }
            case 756765:
                PCS_YYUserBriefRes userBriefRes = new PCS_YYUserBriefRes();
                try {
                    userBriefRes.unmarshall(data);
                    if (Logger.isDebug) {
                        Logger.v("TAG", "");
                    }
                    PendingRequest request4 = takePendingRequest(userBriefRes.seqId);
                    if (request4 == null) {
                        Logger.d("lorlator-follows", logPrefix + " handleGetUserBriefRelationRes return for seqId(" + userBriefRes.seqId + ") not find.");
                        return;
                    } else if (request4.dataListener == null || !(request4.dataListener instanceof GetUserBriefRelationListener)) {
                        Logger.d("lorlator-follows", logPrefix + "handleGetUserBriefRelationRes empty dataListener");
                        return;
                    } else {
                        // The arguments come straight from the decoded response, in the order the
                        // listener declares them.
                        try {
                            ((GetUserBriefRelationListener) request4.dataListener).onUserBriefRelation(userBriefRes.uid, userBriefRes.onlineCount, userBriefRes.o_playCount, userBriefRes.o_fansCount, userBriefRes.o_relation);
                            return;
                        } catch (RemoteException remoteException) {
                            remoteException.printStackTrace();
                            return;
                        }
                    }
                } catch (InvalidProtocolData e) {
                    e.printStackTrace();
                    return;
                }
            case 755741:
                // This event is pushed unasked and carries no seqId, so no pending entry is looked
                // up or removed.
                PCS_YYFollowEvent yyFollowEvent = new PCS_YYFollowEvent();
                try {
                    yyFollowEvent.unmarshall(data);
                    if (Logger.isDebug) {
                        Logger.v("TAG", "");
                    }
                    Intent intent = new Intent("sg.bigo.xhalo.action.NOTIFY_FOLLOWS_RELATION_CHANGE");
                    intent.putExtra("uid_from", yyFollowEvent.uidFrom);
                    intent.putExtra("name_from", yyFollowEvent.nameFrom);
                    intent.putExtra("uid_to", yyFollowEvent.uidTo);
                    intent.putExtra("action", yyFollowEvent.followAction);
                    intent.putExtra("new_relation", yyFollowEvent.newRelation);
                    intent.putExtra("timestamp", yyFollowEvent.time);
                    // Receivers registered for this action read the event fields from the extras
                    // under these keys.
                    this.context.sendBroadcast(intent);
                    return;
                } catch (InvalidProtocolData e) {
                    e.printStackTrace();
                    return;
                }
            default:
                return;
        }
    }

    /**
     * Delivers a list response to its GetRelatedUserInfoListener, passing relatedCount for both
     * count arguments. It then caches each listed user's relation through FollowDataManager.
     */
    private void handleRelatedUserInfoRes(PCS_FollowListRes listRes) {
        if (Logger.isDebug) {
            Logger.v("TAG", "");
        }
        PendingRequest request = takePendingRequest(listRes.seqId);
        if (request == null) {
            Logger.d("lorlator-follows", logPrefix + " handleGetRelatedUserInfoRes return for seqId(" + listRes.seqId + ") not find.");
        } else if (request.dataListener == null || !(request.dataListener instanceof GetRelatedUserInfoListener)) {
            Logger.d("lorlator-follows", logPrefix + "handleGetRelatedUserInfoRes empty dataListener");
        } else {
            try {
                ((GetRelatedUserInfoListener) request.dataListener).onRelatedUserInfo(listRes.type, listRes.relatedCount, listRes.relatedCount, listRes.relatedUsers, listRes.friendStatus, listRes.order);
                // The cache update sits inside the try, so a RemoteException from the listener
                // skips it. A null or empty list skips it too.
                if (listRes.relatedUsers != null && listRes.relatedUsers.size() > 0) {
                    // Sized to the list. If a uid appears twice, the later entry's relation
                    // overwrites the earlier one.
                    Map<Integer, Byte> relationMap = new HashMap<>(listRes.relatedUsers.size());
                    for (FollowUserInfo userInfo : listRes.relatedUsers) {
                        relationMap.put(userInfo.uid, userInfo.relation);
                    }
                    FollowDataManager.getInstance(this.context).updateRelations(relationMap);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends a follow request with the caller's action. The response path may write a local chat
     * message and then calls onNewRelation. If no response arrives, the timeout path calls
     * onError(13).
     */
    @Override
    public final void subscribeNewRelation(int destUid, byte action, NewRelationListener listener) {
        PCS_FollowUser req = new PCS_FollowUser();
        req.seqId = nextSeqId();
        req.myUid = this.config.uid();
        req.destUid = destUid;
        req.action = action;
        if (Logger.isDebug) {
            Logger.v("TAG", "");
        }
        int currSeqid = req.seqId;
        // Registering before sending lets even an immediate response find its entry. The other
        // request methods follow the same order.
        registerPending(req.seqId, req, new FollowUserTimeoutCallback(this, currSeqid, listener), listener, "followUser");
        // The second argument is the uri that onData handles for this response.
        this.protocolManager.send(ProtoCodec.protoToByteBuffer(755229, req), 755485);
    }

    /**
     * Asks for the current user's counts. The listener gets onIncreaseCount on a response, or
     * onError(13) through the timeout callback.
     */
    @Override
    public final void getIncreaseCount(GetIncreaseCountListener listener) {
        PCS_GetIncreaseCount req = new PCS_GetIncreaseCount();
        req.seqId = nextSeqId();
        req.myUid = this.config.uid();
        if (Logger.isDebug) {
            Logger.v("TAG", "");
        }
        int currSeqid = req.seqId;
        registerPending(req.seqId, req, new IncreaseCountTimeoutCallback(this, currSeqid, listener), listener, "getIncreaseCount");
        this.protocolManager.send(ProtoCodec.protoToByteBuffer(755997, req), 756253);
    }

    /**
     * Unlike the other user-scoped requests, this one sets no myUid. The given uid, count, order
     * and fields are sent unchanged.
     */
    @Override
    public final void getRelatedUserInfo(int type, int uid, int count, byte order, List<String> fields, GetRelatedUserInfoListener listener) {
        PCS_FollowList req = new PCS_FollowList();
        req.seqId = nextSeqId();
        req.type = type;
        req.uid = uid;
        req.count = count;
        req.order = order;
        req.fields = fields;
        if (Logger.isDebug) {
            Logger.v("TAG", "");
        }
        int currSeqid = req.seqId;
        registerPending(req.seqId, req, new RelatedUserInfoTimeoutCallback(this, currSeqid, listener), listener, "getRelatedUserInfo");
        this.protocolManager.send(ProtoCodec.protoToByteBuffer(757533, req), 757789);
    }

    @Override
    public final void getRelation(int[] uidList, GetRelationListener listener) {
        PCS_YYGetRelationReq req = new PCS_YYGetRelationReq();
        req.seqId = nextSeqId();
        req.myUid = this.config.uid();
        // A null uidList sends the request without adding any uids.
        if (uidList != null) {
            for (int peerUid : uidList) {
                req.uids.add(Integer.valueOf(peerUid));
            }
        }
        if (Logger.isDebug) {
            Logger.v("TAG", "");
        }
        int currSeqid = req.seqId;
        registerPending(req.seqId, req, new RelationTimeoutCallback(this, currSeqid, listener), listener, "getRelation");
        this.protocolManager.send(ProtoCodec.protoToByteBuffer(757021, req), 757277);
    }

    /**
     * Requests brief data for one uid. The result is delivered through onUserBriefRelation, or
     * onError(13) on timeout.
     */
    @Override
    public final void getUserBriefRelation(int uid, GetUserBriefRelationListener listener) {
        PCS_YYUserBrief req = new PCS_YYUserBrief();
        req.seqId = nextSeqId();
        req.uid = uid;
        if (Logger.isDebug) {
            Logger.v("TAG", "");
        }
        int currSeqid = req.seqId;
        registerPending(req.seqId, req, new UserBriefRelationTimeoutCallback(this, currSeqid, listener), listener, "getUserBriefRelation");
        this.protocolManager.send(ProtoCodec.protoToByteBuffer(756509, req), 756765);
    }

    // The first id is seeded from the login timestamp (or the clock), later ids count up from it.
    private synchronized int nextSeqId() {
        // synchronized on this, so concurrent callers never receive the same id. Example: loginTS
        // 5000 yields 5000, 5001, 5002. With loginTS 0, the seed is the clock's low 32 bits. An id
        // that increments to exactly 0 is returned once, and the call after that reseeds.
        if (this.seqCounter == 0) {
            this.seqCounter = this.config.loginInfo.loginTS;
            if (this.seqCounter == 0) {
                this.seqCounter = (int) System.currentTimeMillis();
            }
        } else {
            this.seqCounter++;
        }
        return this.seqCounter;
    }

    /**
     * Lookup and removal happen as one step under the lock, so onData and the timeout runnable can
     * never both obtain the same entry.
     */
    private PendingRequest takePendingRequest(int seqId) {
        PendingRequest remove;
        synchronized (this.pendingRequests) {
            remove = this.pendingRequests.remove(Integer.valueOf(seqId));
        }
        return remove;
    }

    // Keeps the request until its response arrives; if none comes in time, the callback fails with code 13.
    private void registerPending(final int seqId, Object payload, ResultListener callback, Object listener, final String funcTag) {
        // A second registration with the same seqId would replace the earlier entry. Ids from
        // nextSeqId repeat only after wrapping around the int range.
        PendingRequest request = new PendingRequest();
        request.seqId = seqId;
        request.payload = payload;
        request.callback = callback;
        request.dataListener = listener;
        synchronized (this.pendingRequests) {
            this.pendingRequests.put(Integer.valueOf(request.seqId), request);
        }
        // The runnable is never cancelled. If the response has already removed the entry, it finds
        // null and does nothing.
        this.handler.postDelayed(new Runnable() {
            @Override
            public final void run() {
                PendingRequest request;
                synchronized (FollowsManager.this.pendingRequests) {
                    request = FollowsManager.this.pendingRequests.remove(Integer.valueOf(seqId));
                }
                if (request != null) {
                    // seqId is printed as unsigned, e.g. -2 prints as 4294967294.
                    Logger.e("lorlator-follows", FollowsManager.logPrefix + funcTag + " timeout seqId:" + (((long) seqId) & 4294967295L) + " [" + FollowsManager.this + "]");
                    try {
                        // callback is the request's timeout class, which logs again and forwards
                        // 13 to the listener's onError.
                        if (request.callback != null) {
                            request.callback.onFailure(13);
                        }
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, Timeouts.REQUEST_TIMEOUT);
    }
}
