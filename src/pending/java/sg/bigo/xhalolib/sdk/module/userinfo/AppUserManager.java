/*
 * Sends account and user-profile requests and routes their replies back to the caller's listener.
 * Each request call takes a fresh sequence id from the connection manager, stores the listener in
 * a map keyed by that id, sends the packed request and posts a timeout task on a background
 * handler. Replies arrive through onData, which unmarshals them by reply uri and passes them to a
 * handler method; that method removes the matching entry and calls the listener with success or
 * failure. The maps are written by calling threads and read on the reply path, so every access to
 * them is synchronized on the map itself. Two telephone flows keep their listener in a single
 * field instead, and one server notification can clear the bound phone and broadcast a kick-off
 * intent.
 */
package sg.bigo.xhalolib.sdk.module.userinfo;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.RemoteException;
import android.text.TextUtils;

import com.yy.sdk.config.FrozenInfo;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import sg.bigo.sdk.network.service.proto.password.PinCodeUpdatePasswordReq;
import sg.bigo.sdk.network.service.proto.password.PinCodeUpdatePasswordRes;
import sg.bigo.sdk.push.PushMessageDispatcher;
import sg.bigo.svcapi.b.AccountService;
import sg.bigo.svcapi.c.ConnectionManager;
import sg.bigo.svcapi.proto.ProtocolListener;
import sg.bigo.svcapi.proto.ProtocolPacker;
import sg.bigo.svcapi.a.RequestPacket;
import sg.bigo.svcapi.a.SessionCallback;
import sg.bigo.xhalolib.sdk.config.AppConfig;
import sg.bigo.xhalolib.sdk.data.FollowDataManager;
import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.ProtoUtil;
import sg.bigo.xhalolib.sdk.proto.auth.GetAuthTokenByPkgReq;
import sg.bigo.xhalolib.sdk.proto.auth.GetAuthTokenReq;
import sg.bigo.xhalolib.sdk.proto.auth.GetAuthTokenRes;
import sg.bigo.xhalolib.sdk.proto.auth.GetInviteCodeReq;
import sg.bigo.xhalolib.sdk.proto.auth.GetInviteCodeRes;
import sg.bigo.xhalolib.sdk.protocol.friend.GetBuddyReq;
import sg.bigo.xhalolib.sdk.protocol.friend.GetBuddyRes;
import sg.bigo.xhalolib.sdk.protocol.official.OfficialUserListReq;
import sg.bigo.xhalolib.sdk.protocol.userinfo.BindAccountReq;
import sg.bigo.xhalolib.sdk.protocol.userinfo.FrozenMemberItem;
import sg.bigo.xhalolib.sdk.protocol.userinfo.GetFrozenMemberReq;
import sg.bigo.xhalolib.sdk.protocol.userinfo.GetFrozenMemberRes;
import sg.bigo.xhalolib.sdk.protocol.userinfo.GetUserCoordinateReq;
import sg.bigo.xhalolib.sdk.protocol.userinfo.GetUserCoordinateRes;
import sg.bigo.xhalolib.sdk.protocol.userinfo.GetUserInfoReq;
import sg.bigo.xhalolib.sdk.protocol.userinfo.GetUserInfoRes;
import sg.bigo.xhalolib.sdk.protocol.userinfo.ImpeachReq;
import sg.bigo.xhalolib.sdk.protocol.userinfo.ImpeachRes;
import sg.bigo.xhalolib.sdk.protocol.userinfo.NotifyUnbindPhone;
import sg.bigo.xhalolib.sdk.protocol.userinfo.SearchUserReq;
import sg.bigo.xhalolib.sdk.protocol.userinfo.SearchUserRes;
import sg.bigo.xhalolib.sdk.protocol.userinfo.SetUserCoordinateReq;
import sg.bigo.xhalolib.sdk.protocol.userinfo.SetUserCoordinateRes;
import sg.bigo.xhalolib.sdk.protocol.userinfo.UpdateBuddyRemarkReq;
import sg.bigo.xhalolib.sdk.protocol.userinfo.UpdateBuddyRemarkRes;
import sg.bigo.xhalolib.sdk.protocol.userinfo.UpdatePasswordReq;
import sg.bigo.xhalolib.sdk.protocol.userinfo.UpdatePasswordRes;
import sg.bigo.xhalolib.sdk.protocol.userinfo.UpdateTelGetPinReq;
import sg.bigo.xhalolib.sdk.protocol.userinfo.UpdateTelGetPinRes;
import sg.bigo.xhalolib.sdk.protocol.userinfo.UpdateTelephoneReq;
import sg.bigo.xhalolib.sdk.protocol.userinfo.UpdateTelephoneRes;
import sg.bigo.xhalolib.sdk.protocol.userinfo.UpdateUserBindInfoRes;
import sg.bigo.xhalolib.sdk.protocol.userinfo.UpdateUserInfoReq;
import sg.bigo.xhalolib.sdk.protocol.userinfo.UpdateUserInfoRes;
import sg.bigo.xhalolib.sdk.protocol.userinfo.UserCoordinateAndLastPing;
import sg.bigo.xhalolib.sdk.protocol.userinfo.UserInfoItem;
import sg.bigo.xhalolib.sdk.service.ExtendedResultListener;
import sg.bigo.xhalolib.sdk.service.GetAuthTokenListener;
import sg.bigo.xhalolib.sdk.service.IObserver;
import sg.bigo.xhalolib.sdk.service.ResultListener;
import sg.bigo.xhalolib.sdk.service.YYService;
import sg.bigo.xhalolib.sdk.client.SdkClient;
import sg.bigo.xhalolib.sdk.util.HandlerHolder;
import sg.bigo.xhalolib.sdk.util.Logger;
import sg.bigo.xhalolib.sdk.util.NetworkUtil;
import sg.bigo.xhalolib.sdk.util.RequestTimeouts;

/**
 * Serves as the AIDL stub implementation that callers invoke and as the protocol listener that
 * receives every reply uri registered in registerResponseHandlers.
 */
public class AppUserManager extends IAppUserManager.Stub implements ProtocolListener {
	private static final String LOG_TAG = "lorlator-app";
	Context context;
	/**
	 * Listeners for requests whose reply carries only a result code: both password changes,
	 * profile field updates, bind and unbind, buddy remarks, reports and counter updates. Each
	 * entry is keyed by the sequence id that was sent with the request.
	 */
	final HashMap<Integer, CallbackRequest> pendingRequests;
	/**
	 * Requests whose replies carry user lists: profile fetch, official list, buddy list and
	 * search. The flags on each record decide which cache writes the reply causes.
	 */
	final HashMap<Integer, UserInfoRequest> userInfoRequests;
	/**
	 * Background handler that takes every timeout task posted by this class, so timeouts never run
	 * on the caller's thread.
	 */
	private Handler handler;
	/**
	 * Receives a RequestPacket built from the request uri and the result code when a reply fails
	 * and its code is not on that handler's exclusion list.
	 */
	SessionCallback errorReporter;
	/**
	 * Invite-code listeners keyed by sequence id. handleInviteCodeRes removes an entry when its
	 * reply arrives.
	 */
	final HashMap<Integer, InviteCodeRequest> inviteCodeRequests = new HashMap<Integer, InviteCodeRequest>();
	/**
	 * Shared by the plain token request and the package-based token request. Both use the same
	 * request and reply uris, so one map serves both.
	 */
	final HashMap<Integer, AuthTokenRequest> authTokenRequests = new HashMap<Integer, AuthTokenRequest>();

	/**
	 * Record for a user-list request. needRefresh controls whether buddy and search replies are
	 * written to FollowDataManager. isCached is set to true only by fetchUserNames.
	 */
	static class UserInfoRequest {
		int seqId;
		UserInfoDispatcher callback;
		/**
		 * Defaults to true. fetchUserInfo, fetchBuddyList and requestUserProfile each overwrite it
		 * with their own argument or constant.
		 */
		boolean needRefresh = true;
		boolean isCached = false;
		boolean isRetry = false;
	}
	/**
	 * Record for the coordinate and frozen-status requests. callback is typed as Object because
	 * two listener types share one map, and the reply handlers check the real type with
	 * instanceof.
	 */
	static class PendingRequest{
		int seqId;
		Object callback;
	}
	/**
	 * Shared by queryIndexes and fetchRoomStatus. Each reply handler looks up its entry by
	 * sequence id and then checks the listener type before calling it.
	 */
	final HashMap<Integer,PendingRequest> pendingCoordinateRequests;
	static class CallbackRequest {
		int seqId;
		ResultListener callback;
	}

	static class InviteCodeRequest {
		IObserver callback;
		int seqId;
	}
	static class AuthTokenRequest {
		GetAuthTokenListener callback;
		int seqId;
	}

	/**
	 * Account service that carries the pin-code password request and its reply, and the
	 * cookie-login and SMS-code calls.
	 */
	private AccountService userService;
	/**
	 * Issues the sequence ids for every request in this class, sends all other requests, and
	 * delivers their replies.
	 */
	private ConnectionManager packetSender;
	AppConfig config;
	/**
	 * Single slot, not a map. A second registerListener call before the reply arrives replaces the
	 * first listener, and the first is never called.
	 */
	ExtendedResultListener telPinCallback;
	/**
	 * Single slot for reportEvent. handleUpdateTelephoneRes sets it back to null once it has
	 * handled a reply.
	 */
	UpdateTelephoneResultListener telephoneCallback;

	public AppUserManager(Context context, AppConfig config, AccountService userService,
			ConnectionManager packetSender, SessionCallback errorReporter) {
		this.context = context;
		this.config = config;
		this.userService = userService;
		this.packetSender = packetSender;
		this.errorReporter = errorReporter;
		// Timeout tasks posted here run on the background handler instead of the thread that sent
		// the request.
		this.handler = HandlerHolder.getBackgroundHandler();
		this.pendingRequests = new HashMap<>();
		this.userInfoRequests = new HashMap<>();
		this.pendingCoordinateRequests = new HashMap<Integer,PendingRequest>();
		// Every field is assigned before this call, because replies can reach onData as soon as
		// the handlers are registered.
		registerResponseHandlers();
	}

	private void registerResponseHandlers() {
		// The pin-code password reply comes back through the account service, so it is registered
		// there and not on the connection manager.
		userService.registerHandler(512001, this);

		// Every other reply uri that onData handles is registered on the connection manager. A uri
		// left out here never reaches onData.
		packetSender.registerHandler(52253, this);
		packetSender.registerHandler(518429, this);
		packetSender.registerHandler(518941, this);
		packetSender.registerHandler(517405, this);
		packetSender.registerHandler(51741, this);
		packetSender.registerHandler(137245, this);
		packetSender.registerHandler(137757, this);
		packetSender.registerHandler(138269, this);
		packetSender.registerHandler(525085, this);
		packetSender.registerHandler(526365, this);
		packetSender.registerHandler(527645, this);
		packetSender.registerHandler(774401, this);
		packetSender.registerHandler(695069,this);
		packetSender.registerHandler(819485, this);
		packetSender.registerHandler(819997, this);
		packetSender.registerHandler(706441, this);
	}

	/**
	 * Sends a password change that is authorised by phone number. The old password is sent as
	 * plain text. The new password is hashed with newSalt, and newSalt is sent in req.salt. A null
	 * password becomes an empty string instead of throwing.
	 */
	private void updatePasswordWithPinCode(long phone, byte[] oldPwd, byte[] newSalt, byte[] newPwd, ResultListener callback) {
		// The sequence id comes from the connection manager even though this request goes through
		// the account service, so one counter numbers the requests on both channels.
		int seq = packetSender.nextSeqId();
		PinCodeUpdatePasswordReq req = new PinCodeUpdatePasswordReq();
		req.appId = config.appId();
		req.seqId = seq;
		req.telNo = phone;
		req.oldPassword = oldPwd == null ? "" : new String(oldPwd);
		req.salt = newSalt;
		req.newPassword = newPwd == null ? "" : NetworkUtil.hashPassword(new String(newPwd), newSalt);

		CallbackRequest callbackReq = new CallbackRequest();
		callbackReq.seqId = seq;
		callbackReq.callback = callback;

		// The listener is stored before sending, so a reply that arrives on another thread can
		// already find it.
		synchronized (pendingRequests) {
			pendingRequests.put(seq, callbackReq);
		}

		if (Logger.DEBUG) {
			Logger.verbose(LOG_TAG, "AppUMgr:updatPasswordWithPinCode msg:" + req.toString());
		}

		// The reply comes back as uri 512001 through the account service and is handled by
		// handlePinCodeUpdatePasswordRes.
		userService.send(ProtocolPacker.pack(511745, req),
				512001);

		handler.postDelayed(new PasswordUpdateTimeoutTask(this, seq), RequestTimeouts.DEFAULT);
	}

	/**
	 * Hashes the old password with the first salt argument and the new password with the third
	 * argument. Only the third argument is sent in req.salt. A null password stays null in the
	 * request.
	 */
	private void updatePasswordWithOldPwd(byte[] newSalt, byte[] oldPwd, byte[] newSalt2, byte[] newPwd, ResultListener callback) {
		int seq = packetSender.nextSeqId();
		UpdatePasswordReq req = new UpdatePasswordReq();
		req.appId = config.appId();
		req.seqId = seq;
		req.oldPassword = oldPwd == null ? null : NetworkUtil.hashPassword(new String(oldPwd), newSalt).getBytes();
		req.newPassword = newPwd == null ? null : NetworkUtil.hashPassword(new String(newPwd), newSalt2).getBytes();
		req.salt = newSalt2;

		/*
		 * We shall keep pending request until we received response
		 */
		CallbackRequest callbackRequest = new CallbackRequest();
		callbackRequest.seqId = seq;
		callbackRequest.callback = callback;

		synchronized (pendingRequests) {
			pendingRequests.put(seq, callbackRequest);
		}

		if (Logger.DEBUG) {
			Logger.verbose(LOG_TAG, "AppUMgr:updatePasswordWithOldPwd req newSalt:" + (newSalt2 == null ? 0 : newSalt2.length));
		}

		// The reply comes back as uri 52253 and is handled by handleUpdatePasswordRes, which
		// treats only code 200 as success.
		packetSender.send(ProtoUtil.pack(51997, req),
				52253);

		handler.postDelayed(new UpdatePasswordTimeoutTask(this, seq), RequestTimeouts.DEFAULT);
	}

	@Override
	public void pushPayload(byte[] oldPasswd, byte[] newSalt, ResultListener callback) {
		String account = config.userName();
		if (TextUtils.isEmpty(account) && config.phoneNo() != 0) {
			account = "" + config.phoneNo();
		} else if (TextUtils.isEmpty(account) && !TextUtils.isEmpty(config.email())) {
			account = config.email();
		}
		if (Logger.DEBUG) {
			Logger.verbose(LOG_TAG, "AppUMgr:updatePassword with old pass, userName=" + account);
		}
		userService.loginByCookie(account, config.uid(),config.phoneNo(), true, new UpdatePasswordLoginCallback(this, oldPasswd, newSalt, callback));
	}

	@Override
	public void uploadBlob(long phone, int pinCode, byte[] salt, ResultListener callback) {
		if (Logger.DEBUG) {
			Logger.verbose(LOG_TAG, "AppUMgr:updatePassword, phone=" + phone);
		}

		userService.requestSmsCode(phone, pinCode, new UpdatePinCodeCallback(this, phone, pinCode, salt, callback));
	}

	@Override
	public void syncUserNames(String[] columns, String[] values, ResultListener callback) {
		HashMap<String, String> cols = new HashMap<>();
		int length = columns.length;
		for (int i = 0; i < length; i++) {
			cols.put(columns[i], values[i]);
		}
		updateUserInfoFields(cols, callback);
	}

	public void updateUserInfoFields(HashMap<String, String> columns, ResultListener callback) {
		// Updates the caller's own profile, because the uid always comes from config. The given
		// map object is stored as req.infos. The reply on 518429 counts code 0 as success, not
		// 200.
		int seq = packetSender.nextSeqId();
		UpdateUserInfoReq req = new UpdateUserInfoReq();
		req.appId = config.appId();
		req.uid = config.uid();
		req.seqId = seq;
		req.infos = columns;

		CallbackRequest callbackRequest = new CallbackRequest();
		callbackRequest.seqId = seq;
		callbackRequest.callback = callback;

		synchronized (pendingRequests) {
			pendingRequests.put(seq, callbackRequest);
		}

		packetSender.send(ProtoUtil.pack(518173, req),
				518429);

		handler.postDelayed(new UpdateUserInfoTimeoutTask(this, seq), RequestTimeouts.DEFAULT);
	}

	@Override
	public void getUserDetails(int[] uids, String[] columns, AppUserInfoListener callback) {
		ArrayList<Integer> uidList = new ArrayList<Integer>();
		ArrayList<String> columnList = new ArrayList<String>();
		for (int uid : uids) {
			uidList.add(Integer.valueOf(uid));
		}
		Collections.addAll(columnList, columns);
		fetchUserInfo(uidList, columnList, callback, true);
	}

	@Override
	public void removeUserDetails(int[] uids, String[] infoColumns, AppUserInfoListener appUserInfoListener)
	{
		ArrayList<Integer> uidList = new ArrayList<Integer>();
		ArrayList<String> columnList = new ArrayList<String>();
		for(int uid : uids)
		{
			uidList.add(uid);
		}
		Collections.addAll(columnList, infoColumns);
		fetchUserInfo(uidList,columnList,appUserInfoListener,false);
	}

	@Override
	public void queryUserInfos(int[] uids, AppUserInfoListener callback) {
		ArrayList<Integer> uidList = new ArrayList<Integer>();
		for (int uid : uids) {
			uidList.add(uid);
		}
		ArrayList<String> versionColumn = new ArrayList<String>();
		versionColumn.add("version");
		fetchUserInfo(uidList, versionColumn, callback, false);
	}

	@Override
	public void fetchUserNames(String[] columns, AppUserInfoListener callback) {
		ArrayList<String> columnList = new ArrayList<String>();
		Collections.addAll(columnList, columns);

		if (Logger.DEBUG) {
			Logger.verbose(LOG_TAG,"AppUMgr:fetchOfficialUserInfo");
		}

		int seq = packetSender.nextSeqId();
		OfficialUserListReq req = new OfficialUserListReq();
		req.appId = config.appId();
		req.uid = config.uid();
		req.seqId = seq;
		req.infoColumns = columnList;
		req.countryCode = NetworkUtil.getCountryCode(context);

		UserInfoRequest info = new UserInfoRequest();
		info.seqId = seq;
		info.callback = new UserInfoDispatcher(callback);
		// Set explicitly to true even though that is the default. fetchUserInfo, by contrast,
		// takes the value from its caller.
		info.needRefresh = true;
		info.isCached = true;
		synchronized (userInfoRequests) {
			userInfoRequests.put(seq, info);
		}
		packetSender.send(ProtoUtil.pack(522781, req),
				518941);

		handler.postDelayed(new FetchOfficialUserListTimeoutTask(this, seq), RequestTimeouts.DEFAULT);
	}

	@Override
	public void addCallback(ResultListener resultListener) {
		if (Logger.DEBUG) {
			Logger.debug(LOG_TAG, "AppUserMgr#syncMyUserInfo");
		}
		ArrayList<Integer> uids = new ArrayList<Integer>();
		uids.add(config.uid());
		ArrayList<String> columns = new ArrayList<String>();
		columns.addAll(UserInfoKeys.MAIL_KEYS);
		columns.add("current_phone");
		fetchUserInfo(uids, columns, new SyncUserInfoCallback(this, resultListener), true);
	}

	/**
	 * Shared path for every single-shot profile fetch. The uid and column lists are stored in the
	 * request as given, so callers should not change them after the call.
	 */
	public void fetchUserInfo(List<Integer> uids, ArrayList<String> columns, AppUserInfoListener callback, boolean needRefresh) {

		if (Logger.DEBUG) {
			Logger.verbose(LOG_TAG, "AppUMgr:fetchUserInfo:" + uids);
		}

		int seq = packetSender.nextSeqId();
		GetUserInfoReq req = new GetUserInfoReq();
		req.appId = config.appId();
		req.uid = config.uid();
		req.seqId = seq;
		req.uids = uids;
		req.infoColumns = columns;

		UserInfoRequest info = new UserInfoRequest();
		info.seqId = seq;
		info.callback = new UserInfoDispatcher(callback);
		info.needRefresh = needRefresh;
		synchronized (userInfoRequests) {
			userInfoRequests.put(seq, info);
		}
		packetSender.send(ProtoUtil.pack(518685, req),
				518941);

		handler.postDelayed(new FetchUserInfoTimeoutTask(this, seq), RequestTimeouts.DEFAULT);
	}

	/**
	 * All buddy-list variants end here. The reply's action value decides how the result is written
	 * to FollowDataManager.
	 */
	private void fetchBuddyList(ArrayList<String> columns, int timeBase,
			int curIndex, int offset, UserInfoDispatcher callback, boolean isNeedRefreshCache) {
		// Before sending, fetchBuddyList records whether the link is connected and passes that to
		// the timeout task. The task therefore sees the state at send time, not when it fires.
		if (Logger.DEBUG) {
			Logger.debug(LOG_TAG, "AppUserMgr#fetchBuddyList infoColumns=" + (columns == null || columns.isEmpty() ? "null" : columns.toString()));
		}
		int seq = packetSender.nextSeqId();
		boolean timeoutRetry = packetSender.isConnected();
		GetBuddyReq req = new GetBuddyReq();
		req.appId = config.appId();
		req.timeBase = timeBase;
		req.seqId = seq;
		req.infoColumns = columns;
		req.curIndex = curIndex;
		req.offset = offset;

		UserInfoRequest request = new UserInfoRequest();
		request.seqId = seq;
		request.callback = callback;
		// Only replies with action 0 read this flag. Action 2 updates the cache whatever its
		// value.
		request.needRefresh = isNeedRefreshCache;
		synchronized (userInfoRequests) {
			userInfoRequests.put(seq, request);
		}
		packetSender.send(ProtoUtil.pack(517149, req),
				517405);
		handler.postDelayed(new FetchBuddyListTimeoutTask(this, seq, timeoutRetry), RequestTimeouts.DEFAULT);
	}
	private void fetchBuddyListWithCallback(ArrayList<String> columns, int timeBase,
												  int curIndex, int offset, AppBuddyInfoListener callback, boolean isNeedRefreshCache) {
		fetchBuddyList(columns, timeBase, curIndex, offset,
				new UserInfoDispatcher(callback), isNeedRefreshCache);
	}
	/**
	 * Fetches the caller's own buddy list by passing its uid as timeBase, with index and offset
	 * both 0.
	 */
	private void fetchSelfBuddyList(ArrayList<String> columns, AppUserInfoListener callback, boolean isNeedRefreshCache) {
		fetchBuddyList(columns, config.uid(), 0, 0,
				new UserInfoDispatcher(callback), isNeedRefreshCache);
	}

	public void fetchMyBuddyList(AppUserInfoListener callback) {
		// Fetches with BASIC_KEYS and lets an action-0 reply overwrite the saved buddy list.
		fetchSelfBuddyList(UserInfoKeys.BASIC_KEYS, callback, true);
	}
	@Override
	public void removeProfileWatcher(AppUserInfoListener callback) {
		fetchSelfBuddyList(null, callback, false);
	}
	@Override
	public void setTimeRange(int tag, int timeBase, int curIndex, int offset,
							 AppBuddyInfoListener appBuddyInfoListener) {
		// The tag chooses the column set: 0 for DATA_KEYS, 1 for CONTACT_KEYS, 2 for MAIL_KEYS,
		// all without a cache refresh. Any other tag sends nothing, and the listener is never
		// called.
		switch (tag) {
		case 0:
			fetchBuddyList(UserInfoKeys.DATA_KEYS, timeBase, curIndex, offset,
					new UserInfoDispatcher(appBuddyInfoListener),
					false);
			break;
		case 1:
			fetchBuddyList(UserInfoKeys.CONTACT_KEYS, timeBase, curIndex,
					offset, new UserInfoDispatcher(appBuddyInfoListener),
					false);
			break;
		case 2:
			fetchBuddyList(UserInfoKeys.MAIL_KEYS, timeBase, curIndex, offset,
					new UserInfoDispatcher(appBuddyInfoListener),
					false);
			break;
		}
	}

	@Override
	public void requestUserProfile(String keyword, AppUserInfoListener appBuddyInfoListener) {
		if (Logger.DEBUG) {
			Logger.info(LOG_TAG, "AppUMgr#searchUsers,key=" + keyword);
		}
		int seq = packetSender.nextSeqId();
		boolean timeoutRetry = packetSender.isConnected();
		SearchUserReq req = new SearchUserReq();
		req.appId = config.appId();
		req.seqId = seq;
		req.keyword = keyword;
		req.searchType = 0;
		UserInfoRequest info = new UserInfoRequest();
		info.seqId = seq;
		info.callback = new UserInfoDispatcher(appBuddyInfoListener);
		info.needRefresh = false;
		synchronized (userInfoRequests) {
			userInfoRequests.put(seq, info);
		}
		packetSender.send(ProtoUtil.pack(51485,req),
				51741);
		// The connection state recorded before sending goes to the timeout task, as in
		// fetchBuddyList.
		handler.postDelayed(new RequestTimeoutTask(this, seq, timeoutRetry), RequestTimeouts.DEFAULT);
	}

	@Override
	public void subscribeUser(String identity, ResultListener resultListener) {
		int seq = packetSender.nextSeqId();
		BindAccountReq req = new BindAccountReq();
		req.appId = config.appId();
		req.action = 1;
		req.bindIdentity = identity;
		req.unbindIdentity = null;
		req.seqId = seq;

		CallbackRequest callbackReq = new CallbackRequest();
		callbackReq.seqId = seq;
		callbackReq.callback = resultListener;
		synchronized (pendingRequests) {
			pendingRequests.put(seq, callbackReq);
		}

		packetSender.send(ProtoUtil.pack(136989, req),
				137245);
		if (Logger.DEBUG) {
			Logger.debug(LOG_TAG, "sending bind request, userName:" + identity + "seqId:" + seq);
		}

		handler.postDelayed(new ResultTimeoutTask(this, seq), RequestTimeouts.DEFAULT);
	}

	@Override
	public void unsubscribeUser(String identity, ResultListener resultListener) {
		int seq = packetSender.nextSeqId();
		BindAccountReq req = new BindAccountReq();
		req.appId = config.appId();
		// Unbinds with action 4, using the same request and reply uris as subscribeUser, so the
		// same handler covers both.
		req.action = 4;
		req.bindIdentity = null;
		req.unbindIdentity = identity;
		req.seqId = seq;

		CallbackRequest callbackReq = new CallbackRequest();
		callbackReq.seqId = seq;
		callbackReq.callback = resultListener;

		synchronized (pendingRequests) {
			pendingRequests.put(seq, callbackReq);
		}

		packetSender.send(ProtoUtil.pack(136989, req),
				137245);

		handler.postDelayed(new ResultTimeoutTask(this, seq), RequestTimeouts.DEFAULT);
	}

	@Override
	public void onData(int uri, ByteBuffer payload, boolean encrypted) {
		// The byte order is set before unwrapping and unmarshalling, so every field is read as
		// little-endian.
		payload.order(ByteOrder.LITTLE_ENDIAN);
		if (encrypted) {
			// Encrypted payloads are unwrapped in place before the switch reads them.
			ProtoUtil.unwrap(payload);
		}

		// A uri that is not listed is ignored. A payload that fails to unmarshal is logged and
		// dropped, and its pending entry stays in its map.
		switch (uri) {
			case 52253: {
				UpdatePasswordRes res = new UpdatePasswordRes();
				try {
					res.unmarshall(payload);
				} catch (InvalidProtocolData e) {
					Logger.error(LOG_TAG, "AppUserInfoMgr unmarshall PAppUpdatePasswordRes fail", e);
					return;
				}
				handleUpdatePasswordRes(res);
				break;
			}

			case 512001: {
				PinCodeUpdatePasswordRes res = new PinCodeUpdatePasswordRes();
				try {
					res.unmarshall(payload);
				} catch (Exception e) {
					Logger.error(LOG_TAG, "AppUserInfoMgr unmarshall PPinCodeUpdatePasswordRes fail", e);
					return;
				}
				handlePinCodeUpdatePasswordRes(res);
				break;
			}

			case 518429: {
				UpdateUserInfoRes res = new UpdateUserInfoRes();
				try {
					res.unmarshall(payload);
				} catch (InvalidProtocolData e) {
					Logger.error(LOG_TAG, "AppUserInfoMgr unmarshall PCS_AppUpdateUserInfoRes fail", e);
					return;
				}
				handleUpdateUserInfoRes(res);
				break;
			}

			case 518941: {
				GetUserInfoRes res = new GetUserInfoRes();
				try {
					res.unmarshall(payload);
				} catch (InvalidProtocolData e) {
					Logger.error(LOG_TAG, "AppUserInfoMgr unmarshall PCS_AppGetUserInfoRes fail", e);
					return;
				}
				handleGetUserInfoRes(res);
				break;
			}
			case 517405: {
				GetBuddyRes res = new GetBuddyRes();
				try {
					res.unmarshall(payload);
				} catch (InvalidProtocolData e) {
					Logger.error(LOG_TAG, "AppUserInfoMgr unmarshall PCS_AppGetBuddyRes fail", e);
					return;
				}
				handleGetBuddyRes(res);
				break;
			}
			case 51741: {
				SearchUserRes res = new SearchUserRes();
				try {
					res.unmarshall(payload);
				} catch (InvalidProtocolData e) {
					Logger.error(LOG_TAG, "AppUserInfoMgr unmarshall PSearchUserInfoRes fail", e);
					return;
				}
				handleSearchUserRes(res);
				break;
			}
			case 137245: {
				UpdateUserBindInfoRes res = new UpdateUserBindInfoRes();
				try {
					res.unmarshall(payload);
				} catch (InvalidProtocolData e) {
					Logger.error(LOG_TAG, "AppUserInfoMgr unmarshall PCS_AppUpdateUserBindInfoRes fail", e);
					return;
				}
				handleUserBindInfoRes(res);
				break;
			}
			case 137757: {
				UpdateTelGetPinRes res = new UpdateTelGetPinRes();
				try {
					res.unmarshall(payload);
				} catch (InvalidProtocolData e) {
					Logger.error(LOG_TAG, "AppUserInfoMgr unmarshall PUpdateTelGetPINRes fail", e);
					return;
				}
				handleUpdateTelGetPinRes(res);
				break;
			}
			case 138269: {
				UpdateTelephoneRes res = new UpdateTelephoneRes();
				try {
					res.unmarshall(payload);
				} catch (InvalidProtocolData e) {
					Logger.error(LOG_TAG, "AppUserInfoMgr unmarshall PUpdateTelephoneRes fail", e);
					return;
				}
				handleUpdateTelephoneRes(res);
				break;
			}
			case 525085: {
				UpdateBuddyRemarkRes res = new UpdateBuddyRemarkRes();
				try {
					res.unmarshall(payload);
				} catch (InvalidProtocolData e) {
					Logger.error(LOG_TAG, "AppUserInfoMgr unmarshall PUpdateBuddyRemarkRes fail", e);
					return;
				}
				handleUpdateBuddyRemarkRes(res);
				break;
			}
			// A server-initiated notice, not a reply. No pending entry exists for it.
			case 774401: {
				NotifyUnbindPhone res = new NotifyUnbindPhone();
				try {
					res.unmarshall(payload);
				} catch (InvalidProtocolData e) {
					Logger.error(LOG_TAG, "AppUserInfoMgr unmarshall PNotifyUnbindPhone fail", e);
					return;
				}
				handleNotifyUnbindPhone(res);
				break;
			}
			case 526365: {
				GetInviteCodeRes res = new GetInviteCodeRes();
				try {
					res.unmarshall(payload);
				} catch (InvalidProtocolData e) {
					Logger.error(LOG_TAG, "AppUserInfoMgr unmarshall PCS_GetInviteCodeConsumCountRes fail", e);
					return;
				}
				handleInviteCodeRes(res);
				break;
			}
			case 527645: {
				GetAuthTokenRes res = new GetAuthTokenRes();
				try{
					res.unmarshall(payload);
				} catch (InvalidProtocolData e) {
					Logger.error(LOG_TAG, "AppUserInfoMgr unmarshall PCS_GetAuthTokenRes fail", e);
					return;
				}
				handleAuthTokenRes(res);
				break;
			}
			case 695069:{
				ImpeachRes res = new ImpeachRes();
				try {
					res.unmarshall(payload);
				} catch (InvalidProtocolData e) {
					Logger.error(LOG_TAG, "AppUserInfoMgr unmarshall PCS_ImpeachRes fail", e);
					return;
				}
				handleImpeachRes(res);
				break;
			}
			case 819997:{
				GetUserCoordinateRes res = new GetUserCoordinateRes();
				try {
					res.unmarshall(payload);
				}catch (InvalidProtocolData e){
					Logger.error(LOG_TAG,"AppUserInfoMgr unmarshall PCS_ImpeachRes fail",e);
					return;
				}
				handleGetUserCoordinateRes(res);
				break;
			}
			case 819485:{
				SetUserCoordinateRes res = new SetUserCoordinateRes();
				try{
					res.unmarshall(payload);
				}catch (InvalidProtocolData e){
					Logger.error(LOG_TAG,"AppUserInfoMgr unmarshall PCS_ImpeachRes fail",e);
					return;
				}
				handleSetUserCoordinateRes(res);
				break;
			}
			case 706441:{
				GetFrozenMemberRes res = new GetFrozenMemberRes();
				try{
					res.unmarshall(payload);
				}catch (InvalidProtocolData e){
					Logger.error(LOG_TAG,"AppUserInfoMgr unmarshall PCS_GetFrozenMemberRes fail",e);
					return;
				}
				handleGetFrozenMemberRes(res);
				break;
			}
		}
	}

	/**
	 * Copies the fields of each FrozenMemberItem into a FrozenInfo. A null member list produces an
	 * empty list, which is still delivered. No result code is checked and nothing is reported.
	 */
	private void handleGetFrozenMemberRes(GetFrozenMemberRes res) {
		if (Logger.DEBUG)
			Logger.info(LOG_TAG, "AppUMgr:PCS_GetFrozenMemberRes " + res);
		List<FrozenInfo> infolist = new ArrayList<FrozenInfo>();
		if(res.members != null){
			for(FrozenMemberItem memberitem: res.members){
				FrozenInfo frozenInfo = new FrozenInfo();
				frozenInfo.expireTime = memberitem.expireTime;
				frozenInfo.nowServer = memberitem.nowServer;
				frozenInfo.frozenLength = memberitem.frozenLength;
				frozenInfo.status = memberitem.status;
				frozenInfo.uid = memberitem.uid;
				infolist.add(frozenInfo);
			}
		}
		PendingRequest req;
		// This map is shared with the coordinate requests, so the entry's listener type is checked
		// before it is called.
		synchronized (pendingCoordinateRequests){
			req = pendingCoordinateRequests.remove(res.seqId);
		}
		if(req != null && req.callback !=null){
			// A listener of any other type stored under this seqId is removed without being
			// called.
			if(req.callback instanceof FrozenStsListener) {
				FrozenStsListener cb = (FrozenStsListener) req.callback;
				try {
					cb.onFrozenSts(infolist);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Counts code 0 as success. Every non-zero code calls onFailure and then reports. Both calls
	 * are inside one try, so a RemoteException from onFailure skips the report.
	 */
	private void handleSetUserCoordinateRes(SetUserCoordinateRes res) {
		if (Logger.DEBUG)
			Logger.info(LOG_TAG, "AppUMgr:handleSetUserCoordinateRes " + res);
		CallbackRequest req;
		synchronized (pendingRequests) {
			req = pendingRequests.remove(res.seqId);
		}
		if (req != null && req.callback != null) {
			if (res.resCode == 0) {
				try {
					req.callback.onSuccess();
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			} else {
				try {
					req.callback.onFailure(res.resCode);
					RequestPacket request = new RequestPacket(6, 2,
							819485, res.resCode);
					errorReporter.onRequest(request);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
		}
	}


	/**
	 * Counts code 200 as success. Codes 420, 453 and 401 call onFailure without a report. For
	 * example, 453 gives only onFailure(453), while 500 gives onFailure(500) and then
	 * RequestPacket(6, 2, 51997, 500).
	 */
	private void handleUpdatePasswordRes(UpdatePasswordRes res) {

		if (Logger.DEBUG) {
			Logger.info(LOG_TAG, "handleUpdatePassRes:seq=" + res.seqId + ",resCode="
					+ res.resCode);
		}

		CallbackRequest req;
		synchronized (pendingRequests) {
			req = pendingRequests.remove(res.seqId);
		}

		if (req != null && req.callback != null) {
			if (res.resCode == 200) {
				try {
					req.callback.onSuccess();
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			} else {
				try {
					req.callback.onFailure(res.resCode);

					// The report is built inside the try, so it is skipped if onFailure throws
					// RemoteException.
					if (res.resCode != 420 && res.resCode != 453 && res.resCode != 401) {
						RequestPacket request = new RequestPacket(6, 2,
								51997, res.resCode);
						errorReporter.onRequest(request);
					}
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Follows the same success and exclusion rules as handleUpdatePasswordRes, but reports
	 * failures under the pin request uri 511745.
	 */
	private void handlePinCodeUpdatePasswordRes(PinCodeUpdatePasswordRes res) {
		if (Logger.DEBUG) {
			Logger.info(LOG_TAG, "handlePinCodeUpdatePasswordRes:seq=" + res.seqId + ",resCode="
					+ res.resCode);
		}

		CallbackRequest req;
		synchronized (pendingRequests) {
			req = pendingRequests.remove(res.seqId);
		}

		if (req != null && req.callback != null) {
			if (res.resCode == 200) {
				try {
					req.callback.onSuccess();
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			} else {
				try {
					req.callback.onFailure(res.resCode);

					if (res.resCode != 420 && res.resCode != 453 && res.resCode != 401) {
						RequestPacket request = new RequestPacket(6,
								2, 511745, res.resCode);
						errorReporter.onRequest(request);
					}
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Counts code 0 as success. Only 420 and 453 are excluded, so 401 is reported here, unlike in
	 * the password handlers.
	 */
	private void handleUpdateUserInfoRes(UpdateUserInfoRes res) {
		if (Logger.DEBUG) {
			Logger.info(LOG_TAG, "handleUpdateUserInfoRes=" + res.seqId + ",resCode="
					+ (int) res.resCode);
		}

		CallbackRequest req;
		synchronized (pendingRequests) {
			req = pendingRequests.remove(res.seqId);
		}

		if (req != null && req.callback != null) {
			if(res.resCode == 0){
				try {
					req.callback.onSuccess();
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			} else{
				try {
					req.callback.onFailure(res.resCode);
					if (res.resCode != 420 && res.resCode != 453) {
						RequestPacket request = new RequestPacket(6, 2,
								518173, res.resCode);
						errorReporter.onRequest(request);
					}
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * The entry is removed here, but the listener is called later on the dispatch handler by
	 * ContactUpdateDispatchTask. req is null when no entry matched, and it is passed on as is.
	 */
	private void handleGetUserInfoRes(GetUserInfoRes res) {
		if (Logger.DEBUG) {
			Logger.info(LOG_TAG, "handleGetUserInfoRes:" + res.seqId + ", " + res.toString());
		}

		UserInfoRequest req;
		synchronized (userInfoRequests) {
			req = userInfoRequests.remove(res.seqId);
		}

		Handler h = HandlerHolder.getDispatchHandler();
		h.post(new ContactUpdateDispatchTask(this, req, res));
	}

	/**
	 * The cache is written first, and then the listener receives the list together with the
	 * reply's action and total.
	 */
	private void handleGetBuddyRes(GetBuddyRes res) {
		if (Logger.DEBUG) {
			Logger.info(LOG_TAG, "handleGetBuddyRes:" + res.seqId + "," + res.buddyInfos);
		}

		UserInfoRequest req;
		synchronized (userInfoRequests) {
			req = userInfoRequests.remove(res.seqId);
		}

		if (req != null) {
			// Action 0 passes the whole list to saveBuddyList, but only when needRefresh is true.
			// Action 2 passes it to updateBuddies under ownerUid. Any other action leaves the
			// cache alone.
			switch (res.action) {
			case 0:
				if (req.needRefresh) {
					FollowDataManager.getInstance(context).saveBuddyList(res.buddyInfos);
				}
				break;

			case 2:
				FollowDataManager.getInstance(context).updateBuddies(res.ownerUid, res.buddyInfos);
				break;
			}
		}

		if(req != null && req.callback != null)
		{
			req.callback.dispatchUserInfos(res.buddyInfos, res.action, res.total);
		}
	}

	/**
	 * Search replies have no action or total, so the listener receives 0 for both.
	 */
	private void handleSearchUserRes(SearchUserRes res) {
		if (Logger.DEBUG) {
			Logger.info(LOG_TAG, "handleSearchUserRes:" + res.keyword + "->" + res.userInfos);
		}

		UserInfoRequest req;
		synchronized (userInfoRequests) {
			req = userInfoRequests.remove(res.seqId);
		}

		// The user infos are saved together with config, and only when the request asked for a
		// refresh.
		if (req != null && req.needRefresh) {
			FollowDataManager.getInstance(context).saveUserInfo(config, res.userInfos);
		}

		if(req != null && req.callback != null)
		{
			req.callback.dispatchUserInfos(res.userInfos, 0, 0);
		}
	}

	/**
	 * Counts code 200 as success, and 420 and 453 are not reported. Failures are reported under
	 * the request uri 136989, which bind and unbind share.
	 */
	private void handleUserBindInfoRes(UpdateUserBindInfoRes res) {
		if (Logger.DEBUG) {
			Logger.info(LOG_TAG, "handleUserBindInfoRes, resCode:" + (int) res.resCode + ",seqId:" + res.seqId);
		}
		CallbackRequest req;
		synchronized (pendingRequests) {
			req = pendingRequests.remove(res.seqId);
		}

		if (req != null && req.callback != null) {
			try {
				if (res.resCode == 200) {
					req.callback.onSuccess();
				} else {
					req.callback.onFailure(res.resCode);
					if (res.resCode != 420 && res.resCode != 453) {
						RequestPacket request = new RequestPacket(6, 2,
								136989, res.resCode);
						errorReporter.onRequest(request);
					}
				}
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void registerListener(long newIdentity, ExtendedResultListener telPinCallback) throws RemoteException {
		UpdateTelGetPinReq req = new UpdateTelGetPinReq();
		req.telNo = newIdentity;
		req.appId = config.appId();
		req.seqId = packetSender.nextSeqId();
		req.countryCode = NetworkUtil.getCountryCode(context);
		req.type = 1;

		this.telPinCallback = telPinCallback;

		packetSender.send(ProtoUtil.pack(137501, req),
				137757);
		// The task holds only this manager and no sequence id, since this flow has just one slot
		// to clear.
		handler.postDelayed(new ClearPendingCallbackTask(this), RequestTimeouts.DEFAULT);
	}

	/**
	 * Code 200 passes the pin code and 0 to onSuccess. The slot is cleared after a reply whether
	 * the call succeeded, failed or threw RemoteException.
	 */
	private void handleUpdateTelGetPinRes(UpdateTelGetPinRes res) {
		if (Logger.DEBUG) {
			Logger.info(LOG_TAG, "handleUpdateTelGetPinRes " + res.toString());
		}
		if (telPinCallback != null) {
			try {
				if (res.resCode == 200) {
					telPinCallback.onSuccess(res.pinCode, 0);
				} else {
					telPinCallback.onFailure(res.resCode);
					if (res.resCode != 420 && res.resCode != 453) {
						RequestPacket request = new RequestPacket(6, 2,
								137501, res.resCode);
						errorReporter.onRequest(request);
					}
				}
			} catch (RemoteException e) {
				e.printStackTrace();
			}
			telPinCallback = null;
		}
	}

	@Override
	public void reportEvent(long newIdentity, int opt, byte telEventType, UpdateTelephoneResultListener callback)
			throws RemoteException {
		UpdateTelephoneReq req = new UpdateTelephoneReq();
		req.telNo = newIdentity;
		req.appId = config.appId();
		req.uid = config.uid();
		req.seqId = packetSender.nextSeqId();
		req.option = opt;
		req.eventType = telEventType;

		this.telephoneCallback = callback;

		packetSender.send(ProtoUtil.pack(138013, req),
				138269);
		handler.postDelayed(new UpdateTelephoneTimeoutTask(this), RequestTimeouts.DEFAULT);
	}

	/**
	 * A failure calls onResult with the code and the reply's extra data, not onFailure. Codes 420,
	 * 453 and 521 are not reported.
	 */
	private void handleUpdateTelephoneRes(UpdateTelephoneRes res) {
		if (Logger.DEBUG) {
			Logger.info(LOG_TAG, "handleUpdateTelephoneRes resCode = " + res.resCode
					+ ", uid = " + (res.uid & 0xFFFFFFFFL));
		}
		if (telephoneCallback != null) {
			try {
				if (res.resCode == 200) {
					telephoneCallback.onSuccess();
				} else {
					telephoneCallback.onResult(res.resCode, res.extra);
					if (res.resCode != 420 && res.resCode != 453 && res.resCode != 521) {
						RequestPacket request = new RequestPacket(6, 2,
								138013, res.resCode);
						errorReporter.onRequest(request);
					}
				}
			} catch (RemoteException e) {
				e.printStackTrace();
			}
			telephoneCallback = null;
		}

	}
	/**
	 * Converts BASIC_KEYS to an array and passes it to fetchUserNames.
	 */
	public void fetchOfficialUserList(AppUserInfoListener appUserInfoListener) {
		if (Logger.DEBUG) {
			Logger.info(LOG_TAG,"fetchOfficialUserList.");
		}
		fetchUserNames(UserInfoKeys.BASIC_KEYS
											.toArray(new String[UserInfoKeys.BASIC_KEYS.size()]),
			 appUserInfoListener);
	}

	@Override
	public void setUserTag(int uid, String tagName, ResultListener callback) {
		int seq = packetSender.nextSeqId();
		UpdateBuddyRemarkReq req = new UpdateBuddyRemarkReq();
		req.seqId = seq;
		req.buddyUid = uid;
		req.appId = config.appId();
		req.remark = tagName;

		CallbackRequest callbackReq = new CallbackRequest();
		callbackReq.seqId = seq;
		callbackReq.callback = callback;

		synchronized (pendingRequests) {
			pendingRequests.put(seq, callbackReq);
		}

		packetSender.send(ProtoUtil.pack(524829, req),
				525085);
		if (Logger.DEBUG) {
			Logger.debug(LOG_TAG, "updating buddy remark,uid:" + (uid & 0xFFFFFFFFL) + ",remark:" + tagName);
		}
		handler.postDelayed(
				new UpdateBuddyRemarkTimeoutTask(this, seq),
				RequestTimeouts.DEFAULT);
	}

	/**
	 * Every non-200 code is reported. The report is built outside the try, so it is sent even if
	 * onFailure throws.
	 */
	private void handleUpdateBuddyRemarkRes(UpdateBuddyRemarkRes res) {
		if (Logger.DEBUG) {
			Logger.info(LOG_TAG, "handleUpdateBuddyRemarkRes resCode:" + res.resCode
					+ ",uid:" + (0xFFFFFFFFL & res.buddyUid));
		}
		CallbackRequest req;
		synchronized (pendingRequests) {
			req = pendingRequests.remove(res.seqId);
		}

		if (req != null && req.callback != null) {
			if(res.resCode == 200){
				try {
					req.callback.onSuccess();
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}else{
				try {
					req.callback.onFailure(res.resCode);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
				RequestPacket request = new RequestPacket(6, 2,
						524829, res.resCode);
				errorReporter.onRequest(request);
			}
		}
	}

	private void handleNotifyUnbindPhone(NotifyUnbindPhone res) {
		Logger.debug(LOG_TAG, "handleNotifyUnbindPhone:" + res.telNo);
		// Acts only when the notice carries a non-zero number equal to the configured phone. A
		// notice for any other number changes nothing.
		if (res.telNo != 0 && config.phoneNo() == res.telNo) {
			config.setPhoneNo(0);
			// Clears bit 0x10 and keeps the other bits. For example, flags 0x13 become 0x03, and
			// 0x03 stays 0x03.
			int bitMask = config.configFlags();
			// clear the "phone bound" flag
			config.setConfigFlags(bitMask & ~0x10);
			// The push dispatcher may be null, and the token is invalidated only when one exists.
			PushMessageDispatcher pmd = YYService.getPushDispatcher();
			if (pmd != null) {
				pmd.invalidateTokenOnServer(null);
			}
			// The kick flag is written before the broadcast, so receivers of the intent can
			// already read it.
			SdkClient.writeKickFlag(context, 30);

			Intent i = new Intent("sg.bigo.talriria.action.KICKOFF");
			context.sendBroadcast(i);
		}
	}

	@Override
	public void addObserver(IObserver observer)
	{
		int seq = packetSender.nextSeqId();
		GetInviteCodeReq req = new GetInviteCodeReq();
		req.telNo = config.phoneNo();
		req.appId = config.appId();
		req.seqId = seq;
		InviteCodeRequest info = new InviteCodeRequest();
		info.callback = observer;
		info.seqId = seq;
		synchronized (inviteCodeRequests)
		{
			inviteCodeRequests.put(seq, info);
		}
		packetSender.send(ProtoUtil.pack(526109, req),
				526365);
		if (Logger.DEBUG) {
			Logger.debug(LOG_TAG, "#fetching my invite code seqId("
					+ (seq & 0xFFFFFFFFL) + ") telNo(" + req.telNo + ")");
		}
		handler.postDelayed(new InviteCodeTimeoutTask(this, seq),
				RequestTimeouts.DEFAULT);
	}
	/**
	 * Success is decided by a non-empty invite code, not by resCode. An empty code with resCode 0
	 * still calls onFailure(0). No failure is reported to errorReporter.
	 */
	private void handleInviteCodeRes(GetInviteCodeRes res)
	{
		if (Logger.DEBUG) {
			Logger.debug(LOG_TAG, "#handle invite code:" + res.inviteCode + ",remain:"
					+ (int) res.remainCount + ",res:" + (int) res.resCode + ",seqId:" + res.seqId + ",telno:"
					+ res.telNo);
		}

		InviteCodeRequest req;
		synchronized (inviteCodeRequests)
		{
			req = inviteCodeRequests.remove(res.seqId);
		}

		if (req != null && req.callback != null)
		{
			if (!TextUtils.isEmpty(res.inviteCode))
			{
				try
				{
					req.callback.onSuccess(res.inviteCode, res.remainCount);
				} catch (RemoteException e)
				{
					e.printStackTrace();
				}
			}
			else
			{
				try
				{
					req.callback.onFailure(res.resCode);
				} catch (RemoteException e)
				{
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public void addStateListener(GetAuthTokenListener getAuthTokenListener)
	{
		int seq = packetSender.nextSeqId();
		GetAuthTokenReq req = new GetAuthTokenReq();
		req.appId = config.appId();
		req.seqId = seq;
		AuthTokenRequest info = new AuthTokenRequest();
		info.seqId = seq;
		info.callback = getAuthTokenListener;
		synchronized (authTokenRequests) {
			authTokenRequests.put(seq, info);
		}
		packetSender.send(ProtoUtil.pack(527389, req),
				527645);
		if (Logger.DEBUG) {
			Logger.debug(LOG_TAG, "#get authToken. seqId("
					+ (seq & 0xFFFFFFFFL));
		}
		handler.postDelayed(new AuthTokenTimeoutTask(this, seq),
				RequestTimeouts.DEFAULT);
	}

	@Override
	public void bindAccount(String pkgName, String signature, GetAuthTokenListener getAuthTokenListener)
    {
        int seq = packetSender.nextSeqId();
        GetAuthTokenByPkgReq req = new GetAuthTokenByPkgReq();
        req.appId = config.appId();
        req.seqId = seq;
        req.packageName = pkgName;
        req.signature = signature;
        AuthTokenRequest info = new AuthTokenRequest();
        info.seqId = seq;
        info.callback = getAuthTokenListener;
        synchronized (authTokenRequests) {
            authTokenRequests.put(seq, info);
        }
        packetSender.send(ProtoUtil.pack(527389, req),
                527645);
        if (Logger.DEBUG) {
            Logger.debug(LOG_TAG, "#get authToken. seqId("
                    + (seq & 0xFFFFFFFFL) + ", pkg("+req.packageName+"), signature("+signature+")");
        }
        handler.postDelayed(new AuthTokenByPkgTimeoutTask(this, seq),
                RequestTimeouts.DEFAULT);
    }

	/**
	 * A non-empty token passes the reply's seqId, token and status to onSuccess. An empty token
	 * always gives onFailure(1), whatever the status.
	 */
	public void handleAuthTokenRes(GetAuthTokenRes res)
	{
		if (Logger.DEBUG) {
			Logger.debug(LOG_TAG, "#handle authToken, status(" + res.status + ")");
		}

		AuthTokenRequest req;
		synchronized (authTokenRequests)
		{
			req = authTokenRequests.remove(res.seqId);
		}

		// TODO:字符串为空认为是某种错误。没有具体的返回值判定
		if (req != null && req.callback != null)
		{
			if (!TextUtils.isEmpty(res.token))
			{
				try
				{
					req.callback.onSuccess(res.seqId, res.token, res.status);
				} catch (RemoteException e)
				{
					e.printStackTrace();
				}
			}
			else
			{
				try
				{
					req.callback.onFailure(1);
				} catch (RemoteException e)
				{
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public void removeUsers(int[] uids, AppUserInfoListener usersListener)
	{
		List<Integer> uidsList = new ArrayList<Integer>();
		// Looping over the int array with an Integer variable boxes each value.
		for (Integer uid : uids)
		{
			uidsList.add(uid);
		}
		ArrayList<String> removeColumn = new ArrayList<String>();
		removeColumn.add("data3");
		fetchUserInfo(uidsList,removeColumn,usersListener,false);

	}

	@Override
	public void clearUserDetails(int[] uids, String[] removeColumn, AppUserInfoListener usersListener)
	{
		List<Integer> uidsList = new ArrayList<Integer>();
		for (Integer uid : uids)
		{
			uidsList.add(uid);
		}
		ArrayList<String> columnsList = new ArrayList<String>();
		Collections.addAll(columnsList, removeColumn);
		fetchUserInfo(uidsList,columnsList,usersListener,false);
	}

	@Override
	public void impeachMe(int channel, int reason, String remark, int[] imuids, String[] msgs, ResultListener resultListener)
	{
		if (Logger.DEBUG) {
			Logger.verbose(LOG_TAG, "AppUMgr:impeach:"+channel + "reason:"+Integer.toHexString(reason) + " remark=" + remark+"extraMsg.size="+ (msgs == null ? 0 : msgs.length));
		}
		int seq = packetSender.nextSeqId();
		ImpeachReq req = new ImpeachReq();
		req.seqId = seq;
		req.uid = config.uid();
		req.channel = channel;
		req.reason = reason;
		req.remark = remark;
		if(imuids != null && msgs != null && imuids.length == msgs.length) {
			for(int i=0; i<imuids.length; i++) {
				req.extraMsgs.add(new UserInfoItem(imuids[i], msgs[i]));
			}
		}
		CallbackRequest callbackReq = new CallbackRequest();
		callbackReq.seqId = seq;
		callbackReq.callback = resultListener;

		synchronized (pendingRequests) {
			pendingRequests.put(seq, callbackReq);
		}

		packetSender.send(ProtoUtil.pack(694813, req),
				695069);
		handler.postDelayed(new ImpeachTimeoutTask(this, seq), RequestTimeouts.DEFAULT);
	}

	@Override
	public void queryIndexes(int fromUid, int reqMask, int[] uids, UserCoordinateListener listener) throws RemoteException{
		int seq = packetSender.nextSeqId();
		GetUserCoordinateReq req = new GetUserCoordinateReq();
		req.fromUid = fromUid;
		req.reqMask = reqMask;
		req.uid = config.uid();
		req.seqId = seq;
		if(uids != null && uids.length>0) {
			for(int uid: uids){
				req.uids.add(uid);
			}
		}
		if (Logger.DEBUG) {
			Logger.verbose(LOG_TAG, "AppUMgr:getUserCoordinateAndLastPingReq  res:" + req);
		}
		PendingRequest pendingRequest = new PendingRequest();
		pendingRequest.seqId = seq;
		pendingRequest.callback = listener;
		synchronized (pendingCoordinateRequests){
			pendingCoordinateRequests.put(seq,pendingRequest);
		}
		packetSender.send(ProtoUtil.pack(819741, req),
				819997);
		handler.postDelayed(new GetUserCoordinateTimeoutTask(this, seq), RequestTimeouts.DEFAULT);
	}

	/**
	 * Counts code 0 as success. Every non-zero code is reported under 695069, even when onFailure
	 * throws.
	 */
	public void handleImpeachRes(ImpeachRes res){
		if (Logger.DEBUG) {
			Logger.info(LOG_TAG, "handleImpeachRes resCode:" + (int) res.resCode);
		}

		CallbackRequest req;
		synchronized (pendingRequests) {
			req = pendingRequests.remove(res.seqId);
		}

		if(req != null && req.callback != null){
			if(res.resCode == 0){
				try {
					req.callback.onSuccess();
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}else{
				try {
					req.callback.onFailure(res.resCode);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
				RequestPacket request = new RequestPacket(6, 2,
						695069, res.resCode);
				errorReporter.onRequest(request);
			}
		}
	}

	@Override
	public void fetchRoomStatus(int[] roomIds, FrozenStsListener listener) {

		int seq = packetSender.nextSeqId();
		GetFrozenMemberReq req = new GetFrozenMemberReq();
		req.seqId   = seq;
		if(roomIds != null) {
			for(int id : roomIds) {
				req.uids.add(id);
			}
		}
		if (Logger.DEBUG) {
			Logger.verbose(LOG_TAG, "AppUMgr:getFrozenMember " + req);
		}

		PendingRequest pendingRequest = new PendingRequest();
		pendingRequest.seqId = seq;
		pendingRequest.callback = listener;
		synchronized (pendingCoordinateRequests){
			pendingCoordinateRequests.put(seq,pendingRequest);
		}

		packetSender.send(ProtoUtil.pack(706185, req),
				706441);
		handler.postDelayed(new GetFrozenMemberTimeoutTask(this, seq), RequestTimeouts.DEFAULT);
	}

	@Override
	public void updateCounters(int curCount, int viewedCount,
			int receivedCount, ResultListener listener) throws RemoteException{

		int seq = packetSender.nextSeqId();
		SetUserCoordinateReq req = new SetUserCoordinateReq();
		req.seqId = seq;
		req.uid = config.uid();
		req.curCount = curCount;
		req.viewedCount = viewedCount;
		req.receivedCount = receivedCount;
		if (Logger.DEBUG) {
			Logger.verbose(LOG_TAG, "AppUMgr:setUserCoordinateReq req:" + req);
		}
		CallbackRequest callbackReq = new CallbackRequest();
		callbackReq.seqId = seq;
		callbackReq.callback = listener;

		synchronized (pendingRequests) {
			pendingRequests.put(seq, callbackReq);
		}

		packetSender.send(ProtoUtil.pack(819229, req), 819485);
		handler.postDelayed(new SetUserCoordinateTimeoutTask(this, seq), RequestTimeouts.DEFAULT);
	}
	/**
	 * With code 0, copies the coordinate list into an array of the same size in iteration order
	 * and passes it to onUserCoordinates. If code is 0 and the list is null, no listener method is
	 * called. Any other code calls onCoordinateResult and reports under 819997.
	 */
	private void handleGetUserCoordinateRes(GetUserCoordinateRes res){
		if (Logger.DEBUG) {
			Logger.info(LOG_TAG,"handleGetUserCoordinateAndLastPingRes "+ res.toString());
		}
		PendingRequest req;
		synchronized (pendingCoordinateRequests){
			req = pendingCoordinateRequests.remove(res.seqId);
		}
		if(req != null && req.callback != null){
			if(req.callback instanceof UserCoordinateListener) {
				UserCoordinateListener callback = (UserCoordinateListener) req.callback;
				if (res.resCode == 0) {
					try {
						if (res.coordinates != null) {
							UserCoordinateAndLastPing[] uids = new UserCoordinateAndLastPing[res.coordinates.size()];
							Iterator<UserCoordinateAndLastPing> it = res.coordinates.iterator();
							int i = 0;
							while (it.hasNext()) {
								UserCoordinateAndLastPing uid = it.next();
								uids[i] = uid;
								i++;
							}
							callback.onUserCoordinates(uids);
						}
					} catch (RemoteException e) {
						e.printStackTrace();
					}
				} else {
					try {
						callback.onCoordinateResult(res.resCode);
					} catch (RemoteException e) {
						e.printStackTrace();
					}
					RequestPacket request = new RequestPacket(6, 2,
							819997, res.resCode);
					errorReporter.onRequest(request);
				}
			}
		}
	}
}
