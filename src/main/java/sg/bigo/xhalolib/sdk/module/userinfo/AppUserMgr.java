/*
 * Provides the app-side user-info service behind a binder stub. Calls become protocol requests
 * sent over the link connection, except the pin-code password change, which goes through the
 * service context, and responses are matched back to the callers that asked. Most request methods
 * take a sequence id, store a pending record under it in one of five maps while holding that map's
 * lock, send the packet, then post a timeout on the main handler. The response branch in onData
 * and the timeout both remove that record, so whichever runs first answers the caller and the
 * other finds nothing. Some responses also write user, buddy or frozen data into FollowDataManager
 * or AppConfig, and failures and timeouts are counted through the NetworkClient reporter.
 */
package sg.bigo.xhalolib.sdk.module.userinfo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import com.yy.sdk.config.FrozenInfo;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import sg.bigo.sdk.network.service.proto.password.PinCodeUpdatePasswordReq;
import sg.bigo.sdk.network.service.proto.password.PinCodeUpdatePasswordRes;
import sg.bigo.sdk.push.PushManager;
import sg.bigo.svcapi.ResultCallback;
import sg.bigo.svcapi.linkd.LinkdCallback;
import sg.bigo.svcapi.login.ServiceContext;
import sg.bigo.svcapi.proto.ProtoEncoder;
import sg.bigo.svcapi.proto.PushListener;
import sg.bigo.svcapi.stat.NetworkClient;
import sg.bigo.svcapi.stat.StatEvent;
import sg.bigo.xhalolib.sdk.client.SdkClient;
import sg.bigo.xhalolib.sdk.config.AppConfig;
import sg.bigo.xhalolib.sdk.data.FollowDataManager;
import sg.bigo.xhalolib.sdk.proto.auth.GetAuthTokenByPkgReq;
import sg.bigo.xhalolib.sdk.proto.auth.GetAuthTokenReq;
import sg.bigo.xhalolib.sdk.proto.auth.GetAuthTokenRes;
import sg.bigo.xhalolib.sdk.proto.auth.GetInviteCodeReq;
import sg.bigo.xhalolib.sdk.proto.auth.GetInviteCodeRes;
import sg.bigo.xhalolib.sdk.protocol.friend.GetBuddyRes;
import sg.bigo.xhalolib.sdk.protocol.official.OfficialUserListReq;
import sg.bigo.xhalolib.sdk.protocol.userinfo.BindAccountReq;
import sg.bigo.xhalolib.sdk.protocol.userinfo.GetUserInfoReq;
import sg.bigo.xhalolib.sdk.protocol.userinfo.ImpeachRes;
import sg.bigo.xhalolib.sdk.protocol.userinfo.NotifyUnbindPhone;
import sg.bigo.xhalolib.sdk.protocol.userinfo.SearchUserReq;
import sg.bigo.xhalolib.sdk.protocol.userinfo.UpdateBuddyRemarkReq;
import sg.bigo.xhalolib.sdk.protocol.userinfo.UpdatePasswordReq;
import sg.bigo.xhalolib.sdk.protocol.userinfo.UpdateTelGetPinReq;
import sg.bigo.xhalolib.sdk.protocol.userinfo.UpdateTelephoneReq;
import sg.bigo.xhalolib.sdk.protocol.userinfo.UpdateUserBindInfoRes;
import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;
import sg.bigo.xhalolib.sdk.proto.common.IntPairMessage;
import sg.bigo.xhalolib.sdk.proto.common.LabeledIntPairMessage;
import sg.bigo.xhalolib.sdk.proto.common.LongMessage;
import sg.bigo.xhalolib.sdk.proto.common.TextMessage;
import sg.bigo.xhalolib.sdk.proto.common.UserRecord;
import sg.bigo.xhalolib.sdk.protocol.friend.AppUserInfoMapPacket;
import sg.bigo.xhalolib.sdk.protocol.friend.NameListPacket;
import sg.bigo.xhalolib.sdk.protocol.official.AppInfoRequest;
import sg.bigo.xhalolib.sdk.protocol.userinfo.AppGetUserInfoRes;
import sg.bigo.xhalolib.sdk.protocol.userinfo.AppUpdatePasswordRes;
import sg.bigo.xhalolib.sdk.protocol.userinfo.AppUserInfoMap;
import sg.bigo.xhalolib.sdk.protocol.userinfo.CodedStringInfo;
import sg.bigo.xhalolib.sdk.protocol.userinfo.FrozenInfo2;
import sg.bigo.xhalolib.sdk.protocol.userinfo.FrozenInfoRes;
import sg.bigo.xhalolib.sdk.protocol.userinfo.FrozenStsReq;
import sg.bigo.xhalolib.sdk.protocol.userinfo.ImpeachReq;
import sg.bigo.xhalolib.sdk.protocol.userinfo.IntStringPacket;
import sg.bigo.xhalolib.sdk.protocol.userinfo.IntsBytePacket;
import sg.bigo.xhalolib.sdk.protocol.userinfo.ListPacket;
import sg.bigo.xhalolib.sdk.protocol.userinfo.LongIntBytePacket;
import sg.bigo.xhalolib.sdk.protocol.userinfo.LongShortPacket;
import sg.bigo.xhalolib.sdk.protocol.userinfo.NamedPacket;
import sg.bigo.xhalolib.sdk.protocol.userinfo.NearbyUsersReq;
import sg.bigo.xhalolib.sdk.protocol.userinfo.NearbyUsersRes;
import sg.bigo.xhalolib.sdk.protocol.userinfo.QuadIntOptPacket;
import sg.bigo.xhalolib.sdk.protocol.userinfo.QuadIntPacket;
import sg.bigo.xhalolib.sdk.protocol.userinfo.ResCodeInfo;
import sg.bigo.xhalolib.sdk.protocol.userinfo.SeqTimeInfo;
import sg.bigo.xhalolib.sdk.protocol.userinfo.ShortIntPacket;
import sg.bigo.xhalolib.sdk.protocol.userinfo.StatusFlag;
import sg.bigo.xhalolib.sdk.protocol.userinfo.StringMapPacket;
import sg.bigo.xhalolib.sdk.protocol.userinfo.TripleIntPacket;
import sg.bigo.xhalolib.sdk.protocol.userinfo.UidResultBatch;
import sg.bigo.xhalolib.sdk.protocol.userinfo.UpdateTelGetPinRes;
import sg.bigo.xhalolib.sdk.protocol.userinfo.UserCoordinateAndLastPing;
import sg.bigo.xhalolib.sdk.protocol.userinfo.UserInfoResV2;
import sg.bigo.xhalolib.sdk.protocol.userinfo.UserInfoSimple;
import sg.bigo.xhalolib.sdk.protocol.userinfo.UserLocationReq;
import sg.bigo.xhalolib.sdk.service.GetAuthTokenListener;
import sg.bigo.xhalolib.sdk.service.InviteCodeListener;
import sg.bigo.xhalolib.sdk.service.ResultListener;
import sg.bigo.xhalolib.sdk.service.ResultListenerEx;
import sg.bigo.xhalolib.sdk.service.YYService;
import sg.bigo.xhalolib.sdk.util.Logger;
import sg.bigo.xhalolib.sdk.util.MainHandler;
import sg.bigo.xhalolib.sdk.util.NetworkUtil;
import sg.bigo.xhalolib.sdk.util.Timeouts;

/**
 * Serves the IAppUserManager binder interface and, as a PushListener, receives every response type
 * registered in the constructor through onData. Binder calls and response delivery can run on
 * different threads from the timeouts posted on mainHandler, so every pending map is read and
 * written only inside a block synchronized on that map. The pin-code listener is guarded by the
 * lock on this object.
 */
public final class AppUserMgr extends IAppUserManager.Stub implements PushListener {
    /** The server's notice that this user is frozen (FrozenInfoRes): the first commit names no uri for it; this is this
     *  build's, on the user-info server beside the frozen status query (706185 / 706441). */
    public static final int FROZEN_INFO_URI = 706697;
    /**
     * Used to look up the country code, to get the FollowDataManager instance, and to send
     * broadcasts scoped to this app's own package.
     */
    Context context;
    /**
     * Supplies appId, the own uid, phone number, email, user name and flags for outgoing packets.
     * The frozen push and the unbind-phone push also write back into it.
     */
    AppConfig config;
    /**
     * Used only for fetching the salt, sending the pin-code password request and receiving its
     * reply 512001. Everything else goes through requestSender.
     */
    private ServiceContext transport;
    /**
     * Hands out sequence ids, reports connection state, sends encoded packets along with the
     * response type to expect, and delivers most registered responses.
     */
    private LinkdCallback requestSender;
    /**
     * The timeout handler. Each request posts its timeout here with Timeouts.REQUEST_TIMEOUT, so
     * timeouts run on that handler's thread and not on the caller's.
     */
    private Handler mainHandler;
    /**
     * Receives StatEvents. In this file the second argument is 1 on timeout paths and 2 on server
     * failure-code paths, and the third is the request type.
     */
    NetworkClient reporter;
    /**
     * Pending ResultListener requests keyed by sequence id: string pairs, bind and unbind, both
     * password changes, buddy remark, impeach and user status. Each entry is removed exactly once,
     * by the matching response or by its timeout.
     */
    final HashMap<Integer, PendingRequest> pendingRequests;
    /**
     * Pending user-info fetches keyed by sequence id. They are answered by three response types:
     * 518941 for uid and official fetches, 517405 for buddy lists and 51741 for search.
     */
    final HashMap<Integer, PendingFetch> pendingFetches;
    /**
     * Pending coordinate and frozen-status queries. The callback type tells the two apart, because
     * both handlers check it with instanceof before calling.
     */
    final HashMap<Integer, PendingUserInfo> pendingUserInfos;
    /**
     * Pending invite-code requests keyed by sequence id, answered by response 526365.
     */
    final HashMap<Integer, PendingInviteCode> inviteCodeRequests = new HashMap<>();
    /**
     * Pending auth-token requests keyed by sequence id. Both registerAccountListener and
     * bindAccount put entries here and both are answered by 527645.
     */
    final HashMap<Integer, PendingAuthToken> authTokenRequests = new HashMap<>();
    /**
     * The one outstanding pin-code listener. It is read, set and cleared only while holding the
     * lock on this object, and cleared by whichever of the response or the timeout comes first.
     */
    private ResultListenerEx pinCodeCallback;
    /**
     * The one outstanding telephone-update listener. A new call overwrites it, and the response or
     * the timeout clears it after calling it.
     */
    private UpdateTelephoneResultListener telephoneCallback;

    /**
     * Stores the collaborators, creates the three pending maps that are not built inline, and
     * registers this object for every response type onData handles. Listeners are registered
     * before any request can be sent, so a reply cannot arrive unheard.
     */
    public AppUserMgr(Context context, AppConfig appConfig, ServiceContext apiManager, LinkdCallback requestSender, NetworkClient reporter) {
        this.context = context;
        this.config = appConfig;
        this.transport = apiManager;
        this.requestSender = requestSender;
        this.reporter = reporter;
        this.mainHandler = MainHandler.timeoutHandler();
        this.pendingRequests = new HashMap<>();
        this.pendingFetches = new HashMap<>();
        this.pendingUserInfos = new HashMap<>();
        // This response is registered on transport, not requestSender, because the pin-code
        // password request is sent through transport. Every other response type arrives through
        // requestSender. All of them land in onData, which branches on type.
        this.transport.registerPushListener(512001, this);
        this.requestSender.registerPushListener(52253, this);
        this.requestSender.registerPushListener(518429, this);
        this.requestSender.registerPushListener(518941, this);
        this.requestSender.registerPushListener(517405, this);
        this.requestSender.registerPushListener(51741, this);
        this.requestSender.registerPushListener(137245, this);
        this.requestSender.registerPushListener(137757, this);
        this.requestSender.registerPushListener(138269, this);
        this.requestSender.registerPushListener(525085, this);
        this.requestSender.registerPushListener(526365, this);
        this.requestSender.registerPushListener(527645, this);
        // 774401 and FROZEN_INFO_URI have no pending record. onData acts on them whenever they
        // arrive, not in answer to a call made here.
        this.requestSender.registerPushListener(774401, this);
        this.requestSender.registerPushListener(695069, this);
        this.requestSender.registerPushListener(819485, this);
        this.requestSender.registerPushListener(819997, this);
        this.requestSender.registerPushListener(706441, this);
        this.requestSender.registerPushListener(FROZEN_INFO_URI, this);
    }

    /**
     * Changes the password using the old one. It first fetches salts asynchronously, then sends
     * the update from the salt callback. The callback hears back only from that later request or
     * from its timeout, or with 13 if the salt fetch fails.
     */
    @Override
    public final void submitEncryptedPair(final byte[] oldPwd, final byte[] newPwd, final ResultListener callback) {
        String email = this.config.getEmail();
        // Picks the account identifier for the salt lookup. Email is used if set. Otherwise the
        // phone number as a decimal string is used when it is non-zero, and then the user name.
        // For example, an empty email with phone 12345 sends "12345". If all three are empty, the
        // empty email is passed on as is.
        if (TextUtils.isEmpty(email) && this.config.getPhoneNo() != 0L) {
            email = String.valueOf(this.config.getPhoneNo());
        } else if (TextUtils.isEmpty(email) && !TextUtils.isEmpty(this.config.getUserName())) {
            email = this.config.getUserName();
        }
        if (Logger.isPrintLog) {
            Logger.verbose("TAG", "");
        }
        // The bundle's result_code defaults to 12 when absent, so a reply without it is treated as
        // a failure, just like a non-zero code.
        this.transport.fetchSalt(email, this.config.getUid(), this.config.getPhoneNo(), true, new ResultCallback() {
            @Override
            public final void onResult(Bundle bundle) {
                int result = bundle.getInt("result_code", 12);
                byte[] salt = bundle.getByteArray("salt");
                byte[] newSalt = bundle.getByteArray("new_salt");
                if (result == 0) {
                    Logger.verbose("TAG", "");
                    // The old password is hashed with the current salt and the new password with
                    // new_salt. Both salts come from this single fetch.
                    AppUserMgr.this.sendUpdatePasswordWithOldPwd(salt, oldPwd, newSalt, newPwd, callback);
                    return;
                }
                Logger.verbose("TAG", "");
                if (callback != null) {
                    try {
                        // A salt failure is reported with 13, the same code the timeouts use. No
                        // statistic is recorded on this path.
                        callback.onFailure(13);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Changes the password with a pin code instead of the old password. The salt lookup uses the
     * uid as a decimal string, and only new_salt from the reply is used.
     */
    @Override
    public final void uploadPayload(final long uid, final int pinCode, final byte[] newPwd, final ResultListener callback) {
        if (Logger.isPrintLog) {
            Logger.verbose("TAG", "");
        }
        this.transport.fetchSalt(String.valueOf(uid), this.config.getUid(), this.config.getPhoneNo(), true, new ResultCallback() {
            @Override
            public final void onResult(Bundle bundle) {
                int result = bundle.getInt("result_code", 12);
                byte[] newSalt = bundle.getByteArray("new_salt");
                if (result == 0) {
                    Logger.verbose("TAG", "");
                    // The int pin is turned into its decimal text. For example, 4821 is sent as
                    // "4821", and a pin that began with zeros cannot keep them, since an int holds
                    // none.
                    AppUserMgr.this.sendUpdatePasswordWithPinCode(uid, String.valueOf(pinCode).getBytes(), newSalt, newPwd, callback);
                    return;
                }
                Logger.verbose("TAG", "");
                if (callback != null) {
                    try {
                        callback.onFailure(13);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Sends a map of string pairs built from two parallel arrays. The loop runs over keys, so
     * values must be at least as long as keys or an ArrayIndexOutOfBoundsException is thrown, and
     * extra values are ignored. A repeated key keeps its last value: keys {"a","a"} with values
     * {"1","2"} send {a=2}.
     */
    @Override
    public final void submitStringPairs(String[] keys, String[] values, ResultListener callback) {
        HashMap<String, String> map = new HashMap<>();
        for (int i = 0; i < keys.length; i++) {
            map.put(keys[i], values[i]);
        }
        final int seqId = this.requestSender.nextSeqId();
        StringMapPacket packet = new StringMapPacket();
        packet.appId = this.config.getAppId();
        packet.uid = this.config.getUid();
        packet.seqId = seqId;
        packet.extras = map;
        PendingRequest request = new PendingRequest();
        request.seqId = seqId;
        request.callback = callback;
        synchronized (this.pendingRequests) {
            this.pendingRequests.put(seqId, request);
        }
        // The request goes out as 518173 and is answered by 518429, where a resCode of 0 means
        // success.
        this.requestSender.send(ProtoCodec.encode(518173, packet), 518429);
        // The timeout fails the caller with 13 and counts a statistic only if the entry was still
        // pending. Once the response has removed it, remove returns null and nothing happens.
        this.mainHandler.postDelayed(new Runnable() {
            @Override
            public final void run() {
                PendingRequest timeoutRequest;
                synchronized (AppUserMgr.this.pendingRequests) {
                    timeoutRequest = AppUserMgr.this.pendingRequests.remove(Integer.valueOf(seqId));
                }
                if (timeoutRequest != null && timeoutRequest.callback != null) {
                    try {
                        timeoutRequest.callback.onFailure(13);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
                if (timeoutRequest != null) {
                    AppUserMgr.this.reporter.report(new StatEvent(6, 1, 518173));
                }
            }
        }, Timeouts.REQUEST_TIMEOUT);
    }

    /**
     * Fetches the given columns for the given uids and caches the result, because saveToCache is
     * true.
     */
    @Override
    public final void fetchUserNames(int[] uids, String[] keys, AppUserInfoListener callback) {
        ArrayList<Integer> uidList = new ArrayList<>();
        ArrayList<String> keyList = new ArrayList<>();
        for (int uid : uids) {
            uidList.add(Integer.valueOf(uid));
        }
        Collections.addAll(keyList, keys);
        fetchUsers(uidList, keyList, callback, true);
    }

    /**
     * Sends the same request as fetchUserNames, but with saveToCache false, so the result is only
     * passed to the callback.
     */
    @Override
    public final void removeUserNames(int[] uids, String[] keys, AppUserInfoListener callback) {
        ArrayList<Integer> uidList = new ArrayList<>();
        ArrayList<String> keyList = new ArrayList<>();
        for (int uid : uids) {
            uidList.add(Integer.valueOf(uid));
        }
        Collections.addAll(keyList, keys);
        fetchUsers(uidList, keyList, callback, false);
    }

    /**
     * Requests only the "version" column for each uid, without caching.
     */
    @Override
    public final void fetchUsers(int[] uids, AppUserInfoListener callback) {
        ArrayList<Integer> uidList = new ArrayList<>();
        for (int uid : uids) {
            uidList.add(Integer.valueOf(uid));
        }
        ArrayList<String> fields = new ArrayList<>();
        fields.add("version");
        fetchUsers(uidList, fields, callback, false);
    }

    /**
     * Fetches official users by column names alone, with no uid list. The request carries the
     * device's country code.
     */
    @Override
    public final void fetchByNames(String[] keys, AppUserInfoListener callback) {
        ArrayList<String> keyList = new ArrayList<>();
        Collections.addAll(keyList, keys);
        if (Logger.isPrintLog) {
            Logger.verbose("TAG", "");
        }
        final int seqId = this.requestSender.nextSeqId();
        OfficialUserListReq request = new OfficialUserListReq();
        request.appId = this.config.getAppId();
        request.uid = this.config.getUid();
        request.seqId = seqId;
        request.infoColumns = keyList;
        request.countryCode = NetworkUtil.getCountryCode(this.context);
        PendingFetch pendingFetch = new PendingFetch();
        pendingFetch.seqId = seqId;
        pendingFetch.callback = new UserInfoDispatcher(callback);
        // isOfficial makes the 518941 handler store the results through saveOfficialUserInfo
        // rather than saveUserInfo.
        pendingFetch.saveToCache = true;
        pendingFetch.isOfficial = true;
        synchronized (this.pendingFetches) {
            this.pendingFetches.put(seqId, pendingFetch);
        }
        // The request is 522781, but the reply comes back as 518941, the same type as fetchUsers.
        // The handler tells the two apart only by the flags on the pending record.
        this.requestSender.send(ProtoCodec.encode(522781, request), 518941);
        // On timeout the caller gets 13. Unlike fetchUsers, no statistic is reported.
        this.mainHandler.postDelayed(new Runnable() {
            @Override
            public final void run() {
                PendingFetch removedRequest;
                synchronized (AppUserMgr.this.pendingFetches) {
                    removedRequest = AppUserMgr.this.pendingFetches.remove(Integer.valueOf(seqId));
                }
                if (removedRequest != null && removedRequest.callback != null) {
                    removedRequest.callback.notifyFailed(13);
                }
            }
        }, Timeouts.REQUEST_TIMEOUT);
    }

    /**
     * Refreshes the own user's profile. It fetches every field in UserInfoKeys.allFields plus
     * "current_phone" for the own uid, with caching on.
     */
    @Override
    public final void registerCallback(final ResultListener callback) {
        if (Logger.isPrintLog) {
            Logger.info("lorlator-app", "AppUserMgr#syncMyUserInfo");
        }
        ArrayList<Integer> uidList = new ArrayList<>();
        uidList.add(Integer.valueOf(this.config.getUid()));
        ArrayList<String> fieldArr = new ArrayList<>();
        fieldArr.addAll(UserInfoKeys.allFields);
        fieldArr.add("current_phone");
        fetchUsers(uidList, fieldArr, new AppUserInfoListener() {
            @Override
            public final void onFetchSucceed(int[] uids, AppUserInfoMap[] data) throws RemoteException {
                // Saves only when the first returned uid is the own uid and data is present. The
                // callback's onSuccess still runs when nothing came back.
                if (uids != null && uids.length > 0 && data != null && data.length > 0 && uids[0] == AppUserMgr.this.config.getUid()) {
                    FollowDataManager.getInstance(AppUserMgr.this.context).saveUserInfo(AppUserMgr.this.config, data[0]);
                }
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public final void onFetchFailed(int resCode) throws RemoteException {
                if (callback != null) {
                    callback.onFailure(resCode);
                }
            }

            @Override
            public final IBinder asBinder() {
                return null;
            }
        }, true);
    }

    /**
     * Core uid fetch shared by the public overloads. The reply arrives as 518941 and is delivered
     * on MainHandler.callbackHandler() after any caching.
     */
    public final void fetchUsers(List<Integer> uidsGet, ArrayList<String> fields, AppUserInfoListener callback, boolean saveToCache) {
        if (Logger.isPrintLog) {
            Logger.verbose("TAG", "");
        }
        final int seqId = this.requestSender.nextSeqId();
        GetUserInfoReq packet = new GetUserInfoReq();
        packet.appId = this.config.getAppId();
        packet.uid = this.config.getUid();
        packet.seqId = seqId;
        packet.uids = uidsGet;
        packet.infoColumns = fields;
        PendingFetch pendingFetch = new PendingFetch();
        pendingFetch.seqId = seqId;
        pendingFetch.callback = new UserInfoDispatcher(callback);
        pendingFetch.saveToCache = saveToCache;
        // The record is stored before sending, so a fast reply always finds it.
        synchronized (this.pendingFetches) {
            this.pendingFetches.put(seqId, pendingFetch);
        }
        this.requestSender.send(ProtoCodec.encode(518685, packet), 518941);
        // On timeout the dispatcher is failed with 13 and a statistic is reported for request
        // 518685.
        this.mainHandler.postDelayed(new Runnable() {
            @Override
            public final void run() {
                PendingFetch removedRequest;
                synchronized (AppUserMgr.this.pendingFetches) {
                    removedRequest = AppUserMgr.this.pendingFetches.remove(Integer.valueOf(seqId));
                }
                if (removedRequest != null) {
                    if (removedRequest.callback != null) {
                        removedRequest.callback.notifyFailed(13);
                    }
                    AppUserMgr.this.reporter.report(new StatEvent(6, 1, 518685));
                }
            }
        }, Timeouts.REQUEST_TIMEOUT);
    }

    /**
     * Requests a buddy list page. The second, third and fourth arguments fill the packet's myUid,
     * intA and intB in that order. The reply is 517405.
     */
    private void fetchBuddyList(ArrayList<String> fields, int uid, int uid1, int tag, UserInfoDispatcher callback, boolean saveToCache) {
        if (Logger.isPrintLog) {
            // Null or empty columns are logged as "null"; the packet still carries the list
            // exactly as passed.
            Logger.info("lorlator-app", "AppUserMgr#fetchBuddyList infoColumns=" + ((fields != null && !fields.isEmpty()) ? fields.toString() : "null"));
        }
        final int seqId = this.requestSender.nextSeqId();
        // The connection state is captured at send time. A request sent while disconnected still
        // fails its callback on timeout, but is not counted, and its statistic uses 8 as the first
        // value.
        final boolean reportTimeout = this.requestSender.isConnected();
        NameListPacket packet = new NameListPacket();
        packet.appId = this.config.getAppId();
        packet.myUid = uid;
        packet.seqId = seqId;
        packet.nameList = fields;
        packet.intA = uid1;
        packet.intB = tag;
        PendingFetch pendingFetch = new PendingFetch();
        pendingFetch.seqId = seqId;
        pendingFetch.callback = callback;
        pendingFetch.saveToCache = saveToCache;
        synchronized (this.pendingFetches) {
            this.pendingFetches.put(seqId, pendingFetch);
        }
        this.requestSender.send(ProtoCodec.encode(517149, packet), 517405);
        this.mainHandler.postDelayed(new Runnable() {
            @Override
            public final void run() {
                PendingFetch removedRequest;
                synchronized (AppUserMgr.this.pendingFetches) {
                    removedRequest = AppUserMgr.this.pendingFetches.remove(Integer.valueOf(seqId));
                }
                if (removedRequest != null && removedRequest.callback != null) {
                    removedRequest.callback.notifyFailed(13);
                }
                if (removedRequest != null && reportTimeout) {
                    AppUserMgr.this.reporter.report(new StatEvent(8, 1, 517149));
                }
            }
        }, Timeouts.REQUEST_TIMEOUT);
    }

    /**
     * Fetches the own buddy list with 0 for both intA and intB.
     */
    public final void fetchBuddyListWithColumns(ArrayList<String> fields, AppUserInfoListener callback, boolean saveToCache) {
        fetchBuddyList(fields, this.config.getUid(), 0, 0, new UserInfoDispatcher(callback), saveToCache);
    }

    /**
     * Fetches the own buddy list with null columns and no caching.
     */
    @Override
    public final void unregisterListener(AppUserInfoListener callback) {
        fetchBuddyListWithColumns(null, callback, false);
    }

    /**
     * Chooses the column set from flag: 0 uses dataFields, 1 nicknameFields and 2 allFields. page,
     * length and dir fill myUid, intA and intB. Any other flag sends nothing, and the callback is
     * never called.
     */
    public final void queryBuddyInfo(int flag, int page, int length, int dir, AppBuddyInfoListener callback) {
        switch (flag) {
            case 0:
                fetchBuddyList(UserInfoKeys.dataFields, page, length, dir, new UserInfoDispatcher(callback), false);
                return;
            case 1:
                fetchBuddyList(UserInfoKeys.nicknameFields, page, length, dir, new UserInfoDispatcher(callback), false);
                return;
            case 2:
                fetchBuddyList(UserInfoKeys.allFields, page, length, dir, new UserInfoDispatcher(callback), false);
                return;
            default:
                return;
        }
    }

    /**
     * Searches users by keyword with searchType 0. The reply is 51741, and since saveToCache is
     * false the results only reach the callback.
     */
    @Override
    public final void fetchByName(String searchExpr, AppUserInfoListener callback) {
        if (Logger.isPrintLog) {
            Logger.verbose("TAG", "");
        }
        final int seqId = this.requestSender.nextSeqId();
        final boolean reportTimeout = this.requestSender.isConnected();
        SearchUserReq packet = new SearchUserReq();
        packet.appId = this.config.getAppId();
        packet.seqId = seqId;
        packet.keyword = searchExpr;
        packet.searchType = 0;
        PendingFetch pendingFetch = new PendingFetch();
        pendingFetch.seqId = seqId;
        pendingFetch.callback = new UserInfoDispatcher(callback);
        pendingFetch.saveToCache = false;
        synchronized (this.pendingFetches) {
            this.pendingFetches.put(seqId, pendingFetch);
        }
        this.requestSender.send(ProtoCodec.encode(51485, packet), 51741);
        this.mainHandler.postDelayed(new Runnable() {
            @Override
            public final void run() {
                PendingFetch removedRequest;
                synchronized (AppUserMgr.this.pendingFetches) {
                    removedRequest = AppUserMgr.this.pendingFetches.remove(Integer.valueOf(seqId));
                }
                if (removedRequest != null && removedRequest.callback != null) {
                    removedRequest.callback.notifyFailed(13);
                }
                if (removedRequest != null && reportTimeout) {
                    AppUserMgr.this.reporter.report(new StatEvent(6, 1, 51485));
                }
            }
        }, Timeouts.REQUEST_TIMEOUT);
    }

    /**
     * Sends a bind request as 136989, and its reply is 137245. Success is resCode 200.
     */
    @Override
    public final void bindHuanjuId(String nickName, ResultListener callback) {
        final int seqId = this.requestSender.nextSeqId();
        BindAccountReq packet = new BindAccountReq();
        packet.appId = this.config.getAppId();
        // Action 1 carries the name in bindIdentity, with unbindIdentity null.
        packet.action = 1;
        packet.bindIdentity = nickName;
        packet.unbindIdentity = null;
        packet.seqId = seqId;
        PendingRequest pendingRequest = new PendingRequest();
        pendingRequest.seqId = seqId;
        pendingRequest.callback = callback;
        synchronized (this.pendingRequests) {
            this.pendingRequests.put(seqId, pendingRequest);
        }
        this.requestSender.send(ProtoCodec.encode(136989, packet), 137245);
        if (Logger.isPrintLog) {
            Logger.info("lorlator-app", "sending bind request, userName:" + nickName + "seqId:" + seqId);
        }
        this.mainHandler.postDelayed(new Runnable() {
            @Override
            public final void run() {
                PendingRequest removedRequest;
                synchronized (AppUserMgr.this.pendingRequests) {
                    removedRequest = AppUserMgr.this.pendingRequests.remove(Integer.valueOf(seqId));
                }
                if (removedRequest != null && removedRequest.callback != null) {
                    try {
                        removedRequest.callback.onFailure(13);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
                if (removedRequest != null) {
                    AppUserMgr.this.reporter.report(new StatEvent(6, 1, 136989));
                }
            }
        }, Timeouts.REQUEST_TIMEOUT);
    }

    /**
     * Uses the same request and reply types as bindHuanjuId, so both are handled in the 137245
     * branch of onData.
     */
    @Override
    public final void removeDisplayName(String nickName, ResultListener callback) {
        final int seqId = this.requestSender.nextSeqId();
        BindAccountReq packet = new BindAccountReq();
        packet.appId = this.config.getAppId();
        // Action 4 carries the value in unbindIdentity, with bindIdentity null, the reverse of
        // bindHuanjuId.
        packet.action = 4;
        packet.bindIdentity = null;
        packet.unbindIdentity = nickName;
        packet.seqId = seqId;
        PendingRequest pendingRequest = new PendingRequest();
        pendingRequest.seqId = seqId;
        pendingRequest.callback = callback;
        synchronized (this.pendingRequests) {
            this.pendingRequests.put(seqId, pendingRequest);
        }
        this.requestSender.send(ProtoCodec.encode(136989, packet), 137245);
        this.mainHandler.postDelayed(new Runnable() {
            @Override
            public final void run() {
                PendingRequest removedRequest;
                synchronized (AppUserMgr.this.pendingRequests) {
                    removedRequest = AppUserMgr.this.pendingRequests.remove(Integer.valueOf(seqId));
                }
                if (removedRequest != null && removedRequest.callback != null) {
                    try {
                        removedRequest.callback.onFailure(13);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
                if (removedRequest != null) {
                    AppUserMgr.this.reporter.report(new StatEvent(6, 1, 136989));
                }
            }
        }, Timeouts.REQUEST_TIMEOUT);
    }

    /**
     * Handles every registered response type. The buffer is switched to little-endian before any
     * field is read, and each branch parses its own packet type. A packet that fails to parse is
     * logged and dropped, which leaves its pending record in place, so that caller is answered by
     * the timeout with 13.
     */
    @Override
    public final void onData(int type, ByteBuffer buffer, boolean z) {
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        // When the third argument is true, the buffer still holds the protocol header, which is
        // skipped so unmarshall starts at the body.
        if (z) {
            ProtoCodec.skipHeader(buffer);
        }
        // An unsolicited frozen notice. It is stored in config for later readers and broadcast to
        // the app's open screens.
        if (type == FROZEN_INFO_URI) {
            FrozenInfoRes res = new FrozenInfoRes();
            try {
                res.unmarshall(buffer);
            } catch (InvalidProtocolData e) {
                Logger.warn("lorlator-app", "AppUserInfoMgr unmarshall FrozenInfoRes fail", e);
                return;
            }
            // kept for the screens that ask (a frozen user enters no room), and told to the open screens
            FrozenInfo info = new FrozenInfo();
            // The uid comes from config, not from the packet, so the stored FrozenInfo always
            // describes the own user.
            info.uid = this.config.getUid();
            info.status = res.type;
            info.expireTime = res.expireTime;
            info.now = res.now;
            info.frozenLength = res.frozenLength;
            this.config.setFrozenInfo(info);
            // setPackage limits delivery to receivers in this app's package.
            Intent intent = new Intent("sg.bigo.xhalo.action.NOTIFY_FRONZEN_MEMBER");
            intent.setPackage(this.context.getPackageName());
            intent.putExtra("type", res.type);
            intent.putExtra("expire_time", res.expireTime);
            intent.putExtra("now", res.now);
            intent.putExtra("frozen_length", res.frozenLength);
            this.context.sendBroadcast(intent);
            return;
        }
        // Answers sendUpdatePasswordWithOldPwd, where success is resCode 200. Other codes go to
        // onFailure, and statistics skip 420, 453 and 401.
        if (type == 52253) {
            AppUpdatePasswordRes res = new AppUpdatePasswordRes();
            try {
                res.unmarshall(buffer);
            } catch (InvalidProtocolData e) {
                Logger.warn("lorlator-app", "AppUserInfoMgr unmarshall PAppUpdatePasswordRes fail", e);
                return;
            }
            if (Logger.isPrintLog) {
                Logger.verbose("TAG", "");
            }
            PendingRequest removedRequest;
            synchronized (this.pendingRequests) {
                removedRequest = this.pendingRequests.remove(Integer.valueOf(res.seqId));
            }
            if (removedRequest != null && removedRequest.callback != null) {
                if (res.resCode == 200) {
                    try {
                        removedRequest.callback.onSuccess();
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                    return;
                }
                try {
                    removedRequest.callback.onFailure(res.resCode);
                    // The statistic is reported after onFailure returns and in the same try block,
                    // so a RemoteException from the listener skips it.
                    if (res.resCode != 420 && res.resCode != 453 && res.resCode != 401) {
                        this.reporter.report(new StatEvent(6, 2, 51997, res.resCode));
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        } else if (type == 512001) {
            PinCodeUpdatePasswordRes res2 = new PinCodeUpdatePasswordRes();
            try {
                res2.unmarshall(buffer);
            } catch (Exception e) {
                Logger.warn("lorlator-app", "AppUserInfoMgr unmarshall PPinCodeUpdatePasswordRes fail", e);
                return;
            }
            if (Logger.isPrintLog) {
                Logger.verbose("TAG", "");
            }
            PendingRequest removedRequest;
            synchronized (this.pendingRequests) {
                removedRequest = this.pendingRequests.remove(Integer.valueOf(res2.seqId));
            }
            if (removedRequest != null && removedRequest.callback != null) {
                if (res2.resCode == 200) {
                    try {
                        removedRequest.callback.onSuccess();
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                    return;
                }
                try {
                    removedRequest.callback.onFailure(res2.resCode);
                    if (res2.resCode != 420 && res2.resCode != 453 && res2.resCode != 401) {
                        this.reporter.report(new StatEvent(6, 2, 511745, res2.resCode));
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        } else if (type == 518429) {
            IntsBytePacket res3 = new IntsBytePacket();
            try {
                res3.unmarshall(buffer);
            } catch (InvalidProtocolData e) {
                Logger.warn("lorlator-app", "AppUserInfoMgr unmarshall PCS_AppUpdateUserInfoRes fail", e);
                return;
            }
            if (Logger.isPrintLog) {
                Logger.verbose("TAG", "");
            }
            PendingRequest removedRequest;
            synchronized (this.pendingRequests) {
                removedRequest = this.pendingRequests.remove(Integer.valueOf(res3.seqId));
            }
            if (removedRequest != null && removedRequest.callback != null) {
                if (res3.resCode == 0) {
                    try {
                        removedRequest.callback.onSuccess();
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                    return;
                }
                try {
                    removedRequest.callback.onFailure(res3.resCode);
                    if (res3.resCode != 420 && res3.resCode != 453) {
                        this.reporter.report(new StatEvent(6, 2, 518173, res3.resCode));
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        } else if (type == 518941) {
            final AppGetUserInfoRes res5 = new AppGetUserInfoRes();
            try {
                res5.unmarshall(buffer);
            } catch (InvalidProtocolData e) {
                Logger.warn("lorlator-app", "AppUserInfoMgr unmarshall PCS_AppGetUserInfoRes fail", e);
                return;
            }
            if (Logger.isPrintLog) {
                Logger.verbose("TAG", "");
            }
            PendingFetch fetch;
            synchronized (this.pendingFetches) {
                fetch = this.pendingFetches.remove(Integer.valueOf(res5.seqId));
            }
            // A final copy is needed so the posted Runnable can use the record. When no record
            // matched, the Runnable still runs but does nothing.
            final PendingFetch pendingFetch = fetch;
            MainHandler.callbackHandler().post(new Runnable() {
                @Override
                public final void run() {
                    // Only one cache write runs, chosen in order: removal, then official, then
                    // saveToCache. For example, an official fetch whose saveToCache is true writes
                    // only through saveOfficialUserInfo.
                    if (pendingFetch != null && pendingFetch.isRemoval) {
                        FollowDataManager.getInstance(AppUserMgr.this.context).saveRemovedUserInfo(res5.infos);
                    } else if (pendingFetch != null && pendingFetch.isOfficial) {
                        FollowDataManager.getInstance(AppUserMgr.this.context).saveOfficialUserInfo(res5.infos);
                    } else if (pendingFetch != null && pendingFetch.saveToCache) {
                        FollowDataManager.getInstance(AppUserMgr.this.context).saveUserInfo(AppUserMgr.this.config, res5.infos);
                    }
                    if (pendingFetch != null && pendingFetch.callback != null) {
                        // Plain fetches carry no paging, so action and total are passed as 0.
                        pendingFetch.callback.notifyFetched(res5.infos, 0, 0);
                    }
                }
            });
        } else if (type == 517405) {
            GetBuddyRes res4 = new GetBuddyRes();
            try {
                res4.unmarshall(buffer);
            } catch (InvalidProtocolData e) {
                Logger.warn("lorlator-app", "AppUserInfoMgr unmarshall PCS_AppGetBuddyRes fail", e);
                return;
            }
            if (Logger.isPrintLog) {
                Logger.verbose("TAG", "");
            }
            PendingFetch removedRequest2;
            synchronized (this.pendingFetches) {
                removedRequest2 = this.pendingFetches.remove(Integer.valueOf(res4.seqId));
            }
            if (removedRequest2 != null) {
                // Only action 0 with saveToCache set writes the buddy list into FollowDataManager.
                // The other actions leave the cache untouched.
                switch (res4.action) {
                    case 0:
                        if (removedRequest2.saveToCache) {
                            FollowDataManager.getInstance(this.context).saveBuddyList(res4.buddyInfos);
                        }
                        break;
                    case 1:
                        break;
                    case 2:
                        FollowDataManager.getInstance(this.context);
                        break;
                    default:
                        break;
                }
            }
            if (removedRequest2 != null && removedRequest2.callback != null) {
                // The callback gets a new HashMap copy of the buddy map together with the reply's
                // action and total.
                removedRequest2.callback.notifyFetched(new HashMap<>(res4.buddyInfos), res4.action, res4.total);
            }
        } else if (type == 51741) {
            UserInfoResV2 userRes = new UserInfoResV2();
            try {
                userRes.unmarshall(buffer);
            } catch (InvalidProtocolData e) {
                Logger.warn("lorlator-app", "AppUserInfoMgr unmarshall PSearchUserInfoRes fail", e);
                return;
            }
            if (Logger.isPrintLog) {
                Logger.verbose("TAG", "");
            }
            PendingFetch fetch2;
            synchronized (this.pendingFetches) {
                fetch2 = this.pendingFetches.remove(Integer.valueOf(userRes.seqId));
            }
            if (fetch2 != null && fetch2.saveToCache) {
                FollowDataManager.getInstance(this.context).saveUserInfo(this.config, userRes.infos);
            }
            if (fetch2 != null && fetch2.callback != null) {
                fetch2.callback.notifyFetched(userRes.infos, 0, 0);
            }
        } else if (type == 137245) {
            UpdateUserBindInfoRes res6 = new UpdateUserBindInfoRes();
            try {
                res6.unmarshall(buffer);
            } catch (InvalidProtocolData e) {
                Logger.warn("lorlator-app", "AppUserInfoMgr unmarshall PCS_AppUpdateUserBindInfoRes fail", e);
                return;
            }
            if (Logger.isPrintLog) {
                Logger.verbose("TAG", "");
            }
            PendingRequest removedRequest;
            synchronized (this.pendingRequests) {
                removedRequest = this.pendingRequests.remove(Integer.valueOf(res6.seqId));
            }
            if (removedRequest != null && removedRequest.callback != null) {
                try {
                    if (res6.resCode != 200) {
                        removedRequest.callback.onFailure(res6.resCode);
                        if (res6.resCode != 420 && res6.resCode != 453) {
                            this.reporter.report(new StatEvent(6, 2, 136989, res6.resCode));
                        }
                        return;
                    }
                    removedRequest.callback.onSuccess();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        } else if (type == 137757) {
            UpdateTelGetPinRes res7 = new UpdateTelGetPinRes();
            try {
                res7.unmarshall(buffer);
            } catch (InvalidProtocolData e) {
                Logger.warn("lorlator-app", "AppUserInfoMgr unmarshall PUpdateTelGetPINRes fail", e);
                return;
            }
            if (Logger.isPrintLog) {
                Logger.verbose("TAG", "");
            }
            // Only one pin request is tracked at a time. A newer registerPingCallback replaces the
            // field, and this response resolves whichever listener is stored. The field is cleared
            // before the listener is called so the timeout sees nothing left to fail.
            ResultListenerEx pinCallback;
            synchronized (this) {
                pinCallback = this.pinCodeCallback;
                this.pinCodeCallback = null;
            }
            if (pinCallback != null) {
                try {
                    if (res7.resCode == 200) {
                        // Success passes the pin from the response with 0 as the second argument.
                        pinCallback.onResult(String.valueOf(res7.pin), 0);
                    } else {
                        pinCallback.onFailure(res7.resCode);
                        if (res7.resCode != 420 && res7.resCode != 453) {
                            this.reporter.report(new StatEvent(6, 2, 137501, res7.resCode));
                        }
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        } else if (type == 138269) {
            QuadIntOptPacket res8 = new QuadIntOptPacket();
            try {
                res8.unmarshall(buffer);
            } catch (InvalidProtocolData e) {
                Logger.warn("lorlator-app", "AppUserInfoMgr unmarshall PUpdateTelephoneRes fail", e);
                return;
            }
            if (Logger.isPrintLog) {
                Logger.verbose("TAG", "");
            }
            if (this.telephoneCallback != null) {
                try {
                    if (res8.resCode == 200) {
                        this.telephoneCallback.onSuccess();
                    } else {
                        this.telephoneCallback.onFailure(res8.resCode, res8.extra);
                        if (res8.resCode != 420 && res8.resCode != 453 && res8.resCode != 521) {
                            this.reporter.report(new StatEvent(6, 2, 138013, res8.resCode));
                        }
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                this.telephoneCallback = null;
            }
        } else if (type == 525085) {
            QuadIntPacket res10 = new QuadIntPacket();
            try {
                res10.unmarshall(buffer);
            } catch (InvalidProtocolData e) {
                Logger.warn("lorlator-app", "AppUserInfoMgr unmarshall PUpdateBuddyRemarkRes fail", e);
                return;
            }
            if (Logger.isPrintLog) {
                // Masking with 0xffffffffL logs the uid as unsigned, so -1 prints as 4294967295.
                Logger.warn("lorlator-app", "handleUpdateBuddyRemarkRes resCode:" + res10.resCode + ",uid:" + (0xffffffffL & res10.uid));
            }
            PendingRequest removedRequest;
            synchronized (this.pendingRequests) {
                removedRequest = this.pendingRequests.remove(Integer.valueOf(res10.seqId));
            }
            if (removedRequest != null && removedRequest.callback != null) {
                if (res10.resCode == 200) {
                    try {
                        removedRequest.callback.onSuccess();
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                    return;
                }
                try {
                    removedRequest.callback.onFailure(res10.resCode);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                this.reporter.report(new StatEvent(6, 2, 524829, res10.resCode));
            }
        } else if (type == 774401) {
            NotifyUnbindPhone phonePacket = new NotifyUnbindPhone();
            try {
                phonePacket.unmarshall(buffer);
            } catch (InvalidProtocolData e) {
                Logger.warn("lorlator-app", "AppUserInfoMgr unmarshall PNotifyUnbindPhone fail", e);
                return;
            }
            Logger.info("lorlator-app", "handleNotifyUnbindPhone:" + phonePacket.telNo);
            // Acts only when the notice names a non-zero number equal to the stored one. For
            // example, a notice for 555 while config holds 777 is logged and ignored.
            if (phonePacket.telNo != 0L && this.config.getPhoneNo() == phonePacket.telNo) {
                this.config.setPhoneNo(0L);
                int flags = this.config.getFlags();
                // Clears only bit 0x10 of the flags. For example, 0x13 becomes 0x03, and flags
                // without that bit stay the same.
                this.config.setFlags(flags & ~0x10);
                PushManager pushManager = YYService.getPushManager();
                if (pushManager != null) {
                    pushManager.invalidateTokenToServer();
                }
                // After clearing local state and the push token, it writes kick flag 30 and
                // broadcasts KICKOFF within this process's context.
                SdkClient.writeKickFlag(this.context, 30);
                this.context.sendBroadcast(new Intent("sg.bigo.xhalo.action.KICKOFF"));
            }
        } else if (type == 526365) {
            GetInviteCodeRes userRecord = new GetInviteCodeRes();
            try {
                userRecord.unmarshall(buffer);
            } catch (InvalidProtocolData e) {
                Logger.warn("lorlator-app", "AppUserInfoMgr unmarshall PCS_GetInviteCodeConsumCountRes fail", e);
                return;
            }
            if (Logger.isPrintLog) {
                Logger.info("lorlator-app", "#handle invite code:" + userRecord.inviteCode + ",remain:" + (int) userRecord.remainCount + ",res:" + (int) userRecord.resCode + ",seqId:" + userRecord.seqId + ",telno:" + userRecord.telNo);
            }
            PendingInviteCode removedRequest2;
            synchronized (this.inviteCodeRequests) {
                removedRequest2 = this.inviteCodeRequests.remove(Integer.valueOf(userRecord.seqId));
            }
            if (removedRequest2 != null && removedRequest2.callback != null) {
                if (!TextUtils.isEmpty(userRecord.inviteCode)) {
                    try {
                        removedRequest2.callback.onInviteCode(userRecord.inviteCode, userRecord.remainCount);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                    return;
                }
                try {
                    removedRequest2.callback.onFailure(userRecord.resCode);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        } else if (type == 527645) {
            GetAuthTokenRes res11 = new GetAuthTokenRes();
            try {
                res11.unmarshall(buffer);
            } catch (InvalidProtocolData e) {
                Logger.warn("lorlator-app", "AppUserInfoMgr unmarshall PCS_GetAuthTokenRes fail", e);
                return;
            }
            if (Logger.isPrintLog) {
                Logger.info("lorlator-app", "#handle authToken, status(" + res11.status + ")");
            }
            PendingAuthToken removedRequest3;
            synchronized (this.authTokenRequests) {
                removedRequest3 = this.authTokenRequests.remove(Integer.valueOf(res11.seqId));
            }
            if (removedRequest3 != null && removedRequest3.callback != null) {
                if (!TextUtils.isEmpty(res11.token)) {
                    try {
                        removedRequest3.callback.onSuccess(res11.seqId, res11.token, res11.status);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                    return;
                }
                try {
                    removedRequest3.callback.onFailure(1);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        } else if (type == 695069) {
            ImpeachRes mImpeachRes = new ImpeachRes();
            try {
                mImpeachRes.unmarshall(buffer);
            } catch (InvalidProtocolData e) {
                Logger.warn("lorlator-app", "AppUserInfoMgr unmarshall PCS_ImpeachRes fail", e);
                return;
            }
            if (Logger.isPrintLog) {
                Logger.verbose("TAG", "");
            }
            PendingRequest removedRequest;
            synchronized (this.pendingRequests) {
                removedRequest = this.pendingRequests.remove(Integer.valueOf(mImpeachRes.seqId));
            }
            if (removedRequest != null && removedRequest.callback != null) {
                if (mImpeachRes.resCode == 0) {
                    try {
                        removedRequest.callback.onSuccess();
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                    return;
                }
                try {
                    removedRequest.callback.onFailure(mImpeachRes.resCode);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                this.reporter.report(new StatEvent(6, 2, 695069, mImpeachRes.resCode));
            }
        } else if (type == 819997) {
            NearbyUsersRes mNearbyUsersRes = new NearbyUsersRes();
            try {
                mNearbyUsersRes.unmarshall(buffer);
            } catch (InvalidProtocolData e) {
                Logger.warn("lorlator-app", "AppUserInfoMgr unmarshall PCS_ImpeachRes fail", e);
                return;
            }
            handleUserCoordinates(mNearbyUsersRes);
        } else if (type == 819485) {
            ResCodeInfo resCodeInfo = new ResCodeInfo();
            try {
                resCodeInfo.unmarshall(buffer);
            } catch (InvalidProtocolData e) {
                Logger.warn("lorlator-app", "AppUserInfoMgr unmarshall PCS_ImpeachRes fail", e);
                return;
            }
            if (Logger.isPrintLog) {
                Logger.verbose("TAG", "");
            }
            PendingRequest removedRequest;
            synchronized (this.pendingRequests) {
                removedRequest = this.pendingRequests.remove(Integer.valueOf(resCodeInfo.seqId));
            }
            if (removedRequest != null && removedRequest.callback != null) {
                if (resCodeInfo.resCode == 0) {
                    try {
                        removedRequest.callback.onSuccess();
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                    return;
                }
                try {
                    removedRequest.callback.onFailure(resCodeInfo.resCode);
                    this.reporter.report(new StatEvent(6, 2, 819485, resCodeInfo.resCode));
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        } else if (type == 706441) {
            UidResultBatch batch = new UidResultBatch();
            try {
                batch.unmarshall(buffer);
            } catch (InvalidProtocolData e) {
                Logger.warn("lorlator-app", "AppUserInfoMgr unmarshall PCS_GetFrozenMemberRes fail", e);
                return;
            }
            notifyFrozenMembers(batch);
        }
    }

    /**
     * Copies each FrozenInfo2 field by field into a FrozenInfo and hands the list to the waiting
     * FrozenStatusListener. Null results give an empty list, and no result code is checked.
     */
    private void notifyFrozenMembers(UidResultBatch uidResultBatch) {
        if (Logger.isPrintLog) {
            Logger.verbose("TAG", "");
        }
        List<FrozenInfo> frozenInfoList = new ArrayList<>();
        if (uidResultBatch.results != null) {
            for (FrozenInfo2 frozenInfo2 : uidResultBatch.results) {
                FrozenInfo frozenInfo = new FrozenInfo();
                frozenInfo.expireTime = frozenInfo2.expireTime;
                frozenInfo.now = frozenInfo2.now;
                frozenInfo.frozenLength = frozenInfo2.frozenLength;
                frozenInfo.status = frozenInfo2.status;
                frozenInfo.uid = frozenInfo2.uid;
                frozenInfoList.add(frozenInfo);
            }
        }
        PendingUserInfo removedRequest;
        synchronized (this.pendingUserInfos) {
            removedRequest = this.pendingUserInfos.remove(Integer.valueOf(uidResultBatch.reqId));
        }
        // A record whose callback is not a FrozenStatusListener is removed but not notified.
        if (removedRequest != null && removedRequest.callback != null && (removedRequest.callback instanceof FrozenStatusListener)) {
            FrozenStatusListener listener = (FrozenStatusListener) removedRequest.callback;
            try {
                listener.onFrozenStatus(frozenInfoList);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Asks for a pin for the number given as uid, with type fixed at 1 and the device's country
     * code. Only one listener slot exists, so a second call before the first finishes replaces the
     * listener. The earlier call's timer then fails whichever listener is stored when it fires.
     */
    @Override
    public final void registerPingCallback(long uid, ResultListenerEx callback) {
        UpdateTelGetPinReq longVarPacket = new UpdateTelGetPinReq();
        longVarPacket.telNo = uid;
        longVarPacket.appId = this.config.getAppId();
        longVarPacket.seqId = this.requestSender.nextSeqId();
        longVarPacket.countryCode = NetworkUtil.getCountryCode(this.context);
        longVarPacket.type = 1;
        // The listener is stored before sending so the 137757 branch can find it.
        synchronized (this) {
            this.pinCodeCallback = callback;
        }
        this.requestSender.send(ProtoCodec.encode(137501, longVarPacket), 137757);
        // Takes and clears the slot under the same lock as the response branch. Only one of them
        // can ever see the listener.
        this.mainHandler.postDelayed(new Runnable() {
            @Override
            public final void run() {
                ResultListenerEx pinCallback;
                synchronized (AppUserMgr.this) {
                    pinCallback = AppUserMgr.this.pinCodeCallback;
                    AppUserMgr.this.pinCodeCallback = null;
                }
                if (pinCallback != null) {
                    try {
                        pinCallback.onFailure(13);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                    AppUserMgr.this.reporter.report(new StatEvent(6, 1, 137501));
                }
            }
        }, Timeouts.REQUEST_TIMEOUT);
    }

    /**
     * Sends a telephone update for the number given as uid. extra fills option and pin fills
     * eventType. The reply is 138269.
     */
    @Override
    public final void reportTelephoneUpdate(long uid, int extra, byte pin, UpdateTelephoneResultListener callback) {
        UpdateTelephoneReq pinPacket = new UpdateTelephoneReq();
        pinPacket.telNo = uid;
        pinPacket.appId = this.config.getAppId();
        pinPacket.uid = this.config.getUid();
        pinPacket.seqId = this.requestSender.nextSeqId();
        pinPacket.option = extra;
        pinPacket.eventType = pin;
        // Overwrites any earlier listener, so only the latest call is answered.
        this.telephoneCallback = callback;
        this.requestSender.send(ProtoCodec.encode(138013, pinPacket), 138269);
        this.mainHandler.postDelayed(new Runnable() {
            @Override
            public final void run() {
                // The timeout fails with code 13 and extra 0, then clears the slot and counts
                // request 138013.
                if (AppUserMgr.this.telephoneCallback != null) {
                    try {
                        AppUserMgr.this.telephoneCallback.onFailure(13, 0);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                    AppUserMgr.this.telephoneCallback = null;
                    AppUserMgr.this.reporter.report(new StatEvent(6, 1, 138013));
                }
            }
        }, Timeouts.REQUEST_TIMEOUT);
    }

    /**
     * Turns UserInfoKeys.defaultFields into an array and fetches them through fetchByNames, so the
     * results are cached as official users.
     */
    public final void fetchDefaultUserInfo(AppUserInfoListener callback) {
        if (Logger.isPrintLog) {
            Logger.verbose("TAG", "");
        }
        ArrayList keyList = UserInfoKeys.defaultFields;
        fetchByNames((String[]) keyList.toArray(new String[keyList.size()]), callback);
    }

    /**
     * Sets a remark for a buddy uid as request 524829, which is answered by 525085 with success on
     * 200.
     */
    @Override
    public final void setUserNote(int uid, String note, ResultListener callback) {
        final int seqId = this.requestSender.nextSeqId();
        UpdateBuddyRemarkReq packet = new UpdateBuddyRemarkReq();
        packet.seqId = seqId;
        packet.buddyUid = uid;
        packet.appId = this.config.getAppId();
        packet.remark = note;
        PendingRequest pendingRequest = new PendingRequest();
        pendingRequest.seqId = seqId;
        pendingRequest.callback = callback;
        synchronized (this.pendingRequests) {
            this.pendingRequests.put(seqId, pendingRequest);
        }
        this.requestSender.send(ProtoCodec.encode(524829, packet), 525085);
        if (Logger.isPrintLog) {
            Logger.info("lorlator-app", "updating buddy remark,uid:" + (0xffffffffL & uid) + ",remark:" + note);
        }
        this.mainHandler.postDelayed(new Runnable() {
            @Override
            public final void run() {
                PendingRequest removedRequest;
                synchronized (AppUserMgr.this.pendingRequests) {
                    removedRequest = AppUserMgr.this.pendingRequests.remove(Integer.valueOf(seqId));
                }
                if (removedRequest != null && removedRequest.callback != null) {
                    try {
                        removedRequest.callback.onFailure(13);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
                if (removedRequest != null) {
                    AppUserMgr.this.reporter.report(new StatEvent(6, 1, 524829));
                }
            }
        }, Timeouts.REQUEST_TIMEOUT);
    }

    /**
     * Asks for the own invite code, using the phone number from config. A timeout fails with 13
     * and reports no statistic.
     */
    @Override
    public final void fetchInviteCode(InviteCodeListener callback) {
        final int seqId = this.requestSender.nextSeqId();
        GetInviteCodeReq packet = new GetInviteCodeReq();
        packet.telNo = this.config.getPhoneNo();
        packet.appId = this.config.getAppId();
        packet.seqId = seqId;
        PendingInviteCode pendingRequest = new PendingInviteCode();
        pendingRequest.callback = callback;
        pendingRequest.seqId = seqId;
        synchronized (this.inviteCodeRequests) {
            this.inviteCodeRequests.put(seqId, pendingRequest);
        }
        this.requestSender.send(ProtoCodec.encode(526109, packet), 526365);
        if (Logger.isPrintLog) {
            Logger.info("lorlator-app", "#fetching my invite code seqId(" + (seqId & 0xffffffffL) + ") telNo(" + packet.telNo + ")");
        }
        this.mainHandler.postDelayed(new Runnable() {
            @Override
            public final void run() {
                PendingInviteCode removedRequest;
                synchronized (AppUserMgr.this.inviteCodeRequests) {
                    removedRequest = AppUserMgr.this.inviteCodeRequests.remove(Integer.valueOf(seqId));
                }
                if (removedRequest != null && removedRequest.callback != null) {
                    try {
                        removedRequest.callback.onFailure(13);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, Timeouts.REQUEST_TIMEOUT);
    }

    /**
     * Requests an auth token for the app. A timeout fails with 13 and is counted with 10 as the
     * first statistic value.
     */
    @Override
    public final void registerAccountListener(GetAuthTokenListener callback) {
        final int seqId = this.requestSender.nextSeqId();
        GetAuthTokenReq packet = new GetAuthTokenReq();
        packet.appId = this.config.getAppId();
        packet.seqId = seqId;
        PendingAuthToken pendingRequest = new PendingAuthToken();
        pendingRequest.seqId = seqId;
        pendingRequest.callback = callback;
        synchronized (this.authTokenRequests) {
            this.authTokenRequests.put(seqId, pendingRequest);
        }
        this.requestSender.send(ProtoCodec.encode(527389, packet), 527645);
        if (Logger.isPrintLog) {
            Logger.info("lorlator-app", "#get authToken. seqId(" + (seqId & 0xffffffffL));
        }
        this.mainHandler.postDelayed(new Runnable() {
            @Override
            public final void run() {
                PendingAuthToken removedRequest;
                synchronized (AppUserMgr.this.authTokenRequests) {
                    removedRequest = AppUserMgr.this.authTokenRequests.remove(Integer.valueOf(seqId));
                }
                if (removedRequest != null && removedRequest.callback != null) {
                    try {
                        removedRequest.callback.onFailure(13);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
                if (removedRequest != null) {
                    AppUserMgr.this.reporter.report(new StatEvent(10, 1, 527389));
                }
            }
        }, Timeouts.REQUEST_TIMEOUT);
    }

    /**
     * Requests a token for a package name and signature, sent under the same request and reply
     * types as registerAccountListener. A timeout reports no statistic.
     */
    @Override
    public final void bindAccount(String accName, String token, GetAuthTokenListener callback) {
        final int seqId = this.requestSender.nextSeqId();
        GetAuthTokenByPkgReq packet = new GetAuthTokenByPkgReq();
        packet.appId = this.config.getAppId();
        packet.seqId = seqId;
        packet.packageName = accName;
        packet.signature = token;
        PendingAuthToken pendingRequest = new PendingAuthToken();
        pendingRequest.seqId = seqId;
        pendingRequest.callback = callback;
        synchronized (this.authTokenRequests) {
            this.authTokenRequests.put(seqId, pendingRequest);
        }
        this.requestSender.send(ProtoCodec.encode(527389, packet), 527645);
        if (Logger.isPrintLog) {
            Logger.info("lorlator-app", "#get authToken. seqId(" + (seqId & 0xffffffffL) + ", pkg(" + packet.packageName + "), signature(" + token + ")");
        }
        this.mainHandler.postDelayed(new Runnable() {
            @Override
            public final void run() {
                PendingAuthToken removedRequest;
                synchronized (AppUserMgr.this.authTokenRequests) {
                    removedRequest = AppUserMgr.this.authTokenRequests.remove(Integer.valueOf(seqId));
                }
                if (removedRequest != null && removedRequest.callback != null) {
                    try {
                        removedRequest.callback.onFailure(13);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, Timeouts.REQUEST_TIMEOUT);
    }

    /**
     * Delivers a nearby-users reply to its UserCoordinateListener. Code 0 passes the entries as an
     * array, and any other code calls onError and is counted.
     */
    private void handleUserCoordinates(NearbyUsersRes res) {
        if (Logger.isPrintLog) {
            Logger.verbose("TAG", "");
        }
        PendingUserInfo removedRequest;
        synchronized (this.pendingUserInfos) {
            removedRequest = this.pendingUserInfos.remove(Integer.valueOf(res.seqId));
        }
        if (removedRequest != null && removedRequest.callback != null && (removedRequest.callback instanceof UserCoordinateListener)) {
            UserCoordinateListener ulcListener = (UserCoordinateListener) removedRequest.callback;
            if (res.resCode == 0) {
                try {
                    // With code 0 but null infos, neither onCoordinates nor onError is called.
                    if (res.infos != null) {
                        // The list is copied into an array of the same size in iteration order.
                        // Three entries fill indexes 0 to 2.
                        UserCoordinateAndLastPing[] retValue = new UserCoordinateAndLastPing[res.infos.size()];
                        int i = 0;
                        for (UserCoordinateAndLastPing item : res.infos) {
                            retValue[i] = item;
                            i++;
                        }
                        ulcListener.onCoordinates(retValue);
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                return;
            }
            try {
                ulcListener.onError(res.resCode);
            } catch (RemoteException e2) {
                e2.printStackTrace();
            }
            this.reporter.report(new StatEvent(6, 2, 819997, res.resCode));
        }
    }

    /**
     * Requests only the "data3" column for the given uids, without caching.
     */
    @Override
    public final void removeUsers(int[] uids, AppUserInfoListener callback) {
        ArrayList<Integer> uidsGet = new ArrayList<>();
        for (int uid : uids) {
            uidsGet.add(Integer.valueOf(uid));
        }
        ArrayList<String> fields = new ArrayList<>();
        fields.add("data3");
        fetchUsers(uidsGet, fields, callback, false);
    }

    /**
     * Sends the same uncached request as removeUserNames.
     */
    @Override
    public final void clearUserNames(int[] uids, String[] keys, AppUserInfoListener callback) {
        ArrayList<Integer> uidsGet = new ArrayList<>();
        ArrayList<String> fields = new ArrayList<>();
        for (int uid : uids) {
            uidsGet.add(Integer.valueOf(uid));
        }
        Collections.addAll(fields, keys);
        fetchUsers(uidsGet, fields, callback, false);
    }

    /**
     * Sends an impeach request as 694813, answered by 695069, with the own uid from config as the
     * sender.
     */
    @Override
    public final void queryUserAttributes(int uid, int appId, String notice, int[] deviceNameKeys, String[] deviceNameValues, ResultListener callback) {
        if (Logger.isPrintLog) {
            Logger.verbose("TAG", "");
        }
        final int seqId = this.requestSender.nextSeqId();
        ImpeachReq impeachReq = new ImpeachReq();
        impeachReq.seqId = seqId;
        impeachReq.myUid = this.config.getUid();
        // uid fills the type (the report's target) and the sender is the own uid from config.
        // appId fills the reason field and notice the remarks.
        impeachReq.type = uid;
        impeachReq.reason = appId;
        impeachReq.remarks = notice;
        // Extra messages are added only when both arrays are non-null and equally long. Keys {1,2}
        // with values {"a"} send no extras at all.
        if (deviceNameKeys != null && deviceNameValues != null && deviceNameKeys.length == deviceNameValues.length) {
            for (int i = 0; i < deviceNameKeys.length; i++) {
                impeachReq.extraMsgs.add(new IntStringPacket(deviceNameKeys[i], deviceNameValues[i]));
            }
        }
        PendingRequest pendingRequest = new PendingRequest();
        pendingRequest.seqId = seqId;
        pendingRequest.callback = callback;
        synchronized (this.pendingRequests) {
            this.pendingRequests.put(seqId, pendingRequest);
        }
        this.requestSender.send(ProtoCodec.encode(694813, impeachReq), 695069);
        this.mainHandler.postDelayed(new Runnable() {
            @Override
            public final void run() {
                PendingRequest removedRequest;
                synchronized (AppUserMgr.this.pendingRequests) {
                    removedRequest = AppUserMgr.this.pendingRequests.remove(Integer.valueOf(seqId));
                }
                if (removedRequest != null && removedRequest.callback != null) {
                    try {
                        removedRequest.callback.onFailure(13);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
                if (removedRequest != null) {
                    AppUserMgr.this.reporter.report(new StatEvent(6, 1, 694813));
                }
            }
        }, Timeouts.REQUEST_TIMEOUT);
    }

    /**
     * Sends a nearby-users query as 819741. The own uid comes from config.
     */
    @Override
    public final void queryCoordinates(int uid, int appId, int[] dstUids, UserCoordinateListener callback) {
        final int seqId = this.requestSender.nextSeqId();
        NearbyUsersReq packet = new NearbyUsersReq();
        // uid and appId are sent as the packet's longitude and latitude. Null or empty dstUids send an empty
        // list.
        packet.longitude = uid;
        packet.latitude = appId;
        packet.uid = this.config.getUid();
        packet.seqId = seqId;
        if (dstUids != null && dstUids.length > 0) {
            for (int dstUid : dstUids) {
                packet.queryUids.add(Integer.valueOf(dstUid));
            }
        }
        if (Logger.isPrintLog) {
            Logger.verbose("TAG", "");
        }
        PendingUserInfo pendingRequest = new PendingUserInfo();
        pendingRequest.seqId = seqId;
        pendingRequest.callback = callback;
        synchronized (this.pendingUserInfos) {
            this.pendingUserInfos.put(seqId, pendingRequest);
        }
        this.requestSender.send(ProtoCodec.encode(819741, packet), 819997);
        // The timeout calls onError(13) only for a UserCoordinateListener, then counts request
        // 819741.
        this.mainHandler.postDelayed(new Runnable() {
            @Override
            public final void run() {
                PendingUserInfo removedRequest;
                synchronized (AppUserMgr.this.pendingUserInfos) {
                    removedRequest = AppUserMgr.this.pendingUserInfos.remove(Integer.valueOf(seqId));
                }
                if (removedRequest != null && removedRequest.callback != null && (removedRequest.callback instanceof UserCoordinateListener)) {
                    Logger.error("lorlator-app", "getUserCoordinateAndLastPingReq timeout seqId:" + (removedRequest.seqId & 0xffffffffL));
                    try {
                        ((UserCoordinateListener) removedRequest.callback).onError(13);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
                if (removedRequest != null) {
                    AppUserMgr.this.reporter.report(new StatEvent(6, 1, 819741));
                }
            }
        }, Timeouts.REQUEST_TIMEOUT);
    }

    /**
     * Sends request 819229 with the own uid from config, and the reply is handled like other
     * ResultListener requests.
     */
    @Override
    public final void queryUserStatus(int uid, int appId, int timezone, ResultListener callback) {
        final int seqId = this.requestSender.nextSeqId();
        UserLocationReq packet = new UserLocationReq();
        packet.seqId = seqId;
        packet.uid = this.config.getUid();
        // uid, appId and timezone are sent as longitude, latitude and areaCode. The response, 819485, succeeds with
        // code 0.
        packet.longitude = uid;
        packet.latitude = appId;
        packet.areaCode = timezone;
        if (Logger.isPrintLog) {
            Logger.verbose("TAG", "");
        }
        PendingRequest pendingRequest = new PendingRequest();
        pendingRequest.seqId = seqId;
        pendingRequest.callback = callback;
        synchronized (this.pendingRequests) {
            this.pendingRequests.put(seqId, pendingRequest);
        }
        this.requestSender.send(ProtoCodec.encode(819229, packet), 819485);
        this.mainHandler.postDelayed(new Runnable() {
            @Override
            public final void run() {
                PendingRequest removedRequest;
                synchronized (AppUserMgr.this.pendingRequests) {
                    removedRequest = AppUserMgr.this.pendingRequests.remove(Integer.valueOf(seqId));
                }
                if (removedRequest != null && removedRequest.callback != null) {
                    Logger.error("lorlator-app", "AppUMgr:setUserCoordinateReq timeout seqId:" + (removedRequest.seqId & 0xffffffffL));
                    try {
                        removedRequest.callback.onFailure(13);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
                if (removedRequest != null) {
                    AppUserMgr.this.reporter.report(new StatEvent(6, 1, 819229));
                }
            }
        }, Timeouts.REQUEST_TIMEOUT);
    }

    /**
     * Asks the frozen status of the given uids. The sequence id is sent as reqId and is echoed
     * back in the 706441 batch.
     */
    @Override
    public final void fetchFrozenStatus(int[] uids, FrozenStatusListener listener) {
        final int seqId = this.requestSender.nextSeqId();
        FrozenStsReq packet = new FrozenStsReq();
        packet.reqId = seqId;
        // Null uids send an empty uid list rather than failing.
        if (uids != null) {
            for (int uid : uids) {
                packet.uids.add(Integer.valueOf(uid));
            }
        }
        if (Logger.isPrintLog) {
            Logger.verbose("TAG", "");
        }
        PendingUserInfo pendingRequest = new PendingUserInfo();
        pendingRequest.seqId = seqId;
        pendingRequest.callback = listener;
        synchronized (this.pendingUserInfos) {
            this.pendingUserInfos.put(seqId, pendingRequest);
        }
        this.requestSender.send(ProtoCodec.encode(706185, packet), 706441);
        this.mainHandler.postDelayed(new Runnable() {
            @Override
            public final void run() {
                PendingUserInfo removedRequest;
                synchronized (AppUserMgr.this.pendingUserInfos) {
                    removedRequest = AppUserMgr.this.pendingUserInfos.remove(Integer.valueOf(seqId));
                }
                // The timeout calls onError(13) only for a FrozenStatusListener, then counts
                // request 706185.
                if (removedRequest != null && removedRequest.callback != null && (removedRequest.callback instanceof FrozenStatusListener)) {
                    Logger.error("lorlator-app", "getFrozenMember timeout seqId:" + (removedRequest.seqId & 0xffffffffL));
                    try {
                        ((FrozenStatusListener) removedRequest.callback).onError(13);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
                if (removedRequest != null) {
                    AppUserMgr.this.reporter.report(new StatEvent(6, 1, 706185));
                }
            }
        }, Timeouts.REQUEST_TIMEOUT);
    }

    /**
     * Builds the password update after the salt fetch and sends it as 51997, answered by 52253.
     */
    private void sendUpdatePasswordWithOldPwd(byte[] salt, byte[] oldPwd, byte[] newSalt, byte[] newPwd, ResultListener callback) {
        final int seqId = this.requestSender.nextSeqId();
        UpdatePasswordReq packet = new UpdatePasswordReq();
        packet.appId = this.config.getAppId();
        packet.seqId = seqId;
        // Each password is hashed with its own salt: the old one with salt, the new one with
        // newSalt. A null password stays null, and a null salt is passed to encryptPassword as
        // null.
        packet.oldPassword = oldPwd == null ? null : NetworkUtil.encryptPassword(new String(oldPwd), salt == null ? null : new String(salt)).getBytes();
        packet.newPassword = newPwd != null ? NetworkUtil.encryptPassword(new String(newPwd), newSalt == null ? null : new String(newSalt)).getBytes() : null;
        // The new salt is sent as text so the server can store it with the new hash.
        packet.salt = newSalt == null ? null : new String(newSalt);
        PendingRequest request = new PendingRequest();
        request.seqId = seqId;
        request.callback = callback;
        synchronized (this.pendingRequests) {
            this.pendingRequests.put(seqId, request);
        }
        if (Logger.isPrintLog) {
            Logger.verbose("TAG", "");
        }
        this.requestSender.send(ProtoCodec.encode(51997, packet), 52253);
        this.mainHandler.postDelayed(new Runnable() {
            @Override
            public final void run() {
                PendingRequest timeoutRequest;
                synchronized (AppUserMgr.this.pendingRequests) {
                    timeoutRequest = AppUserMgr.this.pendingRequests.remove(Integer.valueOf(seqId));
                }
                if (timeoutRequest != null && timeoutRequest.callback != null) {
                    try {
                        timeoutRequest.callback.onFailure(13);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
                if (timeoutRequest != null) {
                    Logger.error("lorlator-app", "AppUMgr:updatPasswordWithOldPwd timeout.");
                    AppUserMgr.this.reporter.report(new StatEvent(6, 1, 51997));
                }
            }
        }, Timeouts.REQUEST_TIMEOUT);
    }

    /**
     * Builds the pin-code password update. Nulls become empty strings here rather than null, and
     * newSalt is sent as raw bytes.
     */
    private void sendUpdatePasswordWithPinCode(long account, byte[] pinCode, byte[] newSalt, byte[] newPwd, ResultListener callback) {
        final int seqId = this.requestSender.nextSeqId();
        PinCodeUpdatePasswordReq req = new PinCodeUpdatePasswordReq();
        req.appId = this.config.getAppId();
        req.seqId = seqId;
        req.account = account;
        req.pinCode = pinCode == null ? "" : new String(pinCode);
        req.newSalt = newSalt;
        req.newPassword = newPwd == null ? "" : NetworkUtil.encryptPassword(new String(newPwd), newSalt == null ? null : new String(newSalt));
        PendingRequest request = new PendingRequest();
        request.seqId = seqId;
        request.callback = callback;
        synchronized (this.pendingRequests) {
            this.pendingRequests.put(seqId, request);
        }
        if (Logger.isPrintLog) {
            Logger.verbose("TAG", "");
        }
        // Sent through transport with ProtoEncoder, so its reply 512001 arrives on the listener
        // registered on transport.
        this.transport.send(ProtoEncoder.encode(511745, req), 512001);
        this.mainHandler.postDelayed(new Runnable() {
            @Override
            public final void run() {
                PendingRequest timeoutRequest;
                synchronized (AppUserMgr.this.pendingRequests) {
                    timeoutRequest = AppUserMgr.this.pendingRequests.remove(Integer.valueOf(seqId));
                }
                if (timeoutRequest != null && timeoutRequest.callback != null) {
                    try {
                        timeoutRequest.callback.onFailure(13);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
                if (timeoutRequest != null) {
                    Logger.error("lorlator-app", "AppUMgr:updatPasswordWithPinCode timeout.");
                    AppUserMgr.this.reporter.report(new StatEvent(6, 1, 511745));
                }
            }
        }, Timeouts.REQUEST_TIMEOUT);
    }

    /**
     * Pending auth-token request. seqId repeats its map key.
     */
    static final class PendingAuthToken {
        int seqId;
        GetAuthTokenListener callback;
    }

    /**
     * Pending invite-code request. seqId repeats its map key.
     */
    static final class PendingInviteCode {
        int seqId;
        InviteCodeListener callback;
    }

    /**
     * Pending coordinate or frozen-status query. The handlers check the callback's type before
     * calling it.
     */
    static final class PendingUserInfo {
        int seqId;
        // Either a UserCoordinateListener or a FrozenStatusListener.
        Object callback;
    }

    /**
     * Pending fetch. saveToCache defaults to true, but every creator here sets it explicitly.
     * isOfficial and isRemoval choose which cache write the 518941 handler makes.
     */
    static final class PendingFetch {
        int seqId;
        UserInfoDispatcher callback;
        boolean saveToCache = true;
        boolean isOfficial = false;
        boolean isRemoval = false;
    }

    /**
     * Pending request answered through a ResultListener by onSuccess or onFailure(code).
     */
    static final class PendingRequest {
        int seqId;
        ResultListener callback;
    }
}
