/*
 * Sends friend, contact, neighbor-search, introduction and block-list requests over the link
 * client, and routes the replies and pushes that come back through onData or onOfflineData. Most
 * request methods take a sequence number from the link client and store a small record keyed by it
 * in one of four maps, or in the single neighbor session. They then send the encoded packet and
 * post a delayed task on the work handler. The reply branch and the delayed task both remove the
 * record under the map's lock, so whichever runs second finds nothing and stays silent. Pushes
 * share the private handle methods, which may post a debounced buddy-changed notification on the
 * main handler.
 */
package sg.bigo.xhalolib.sdk.module.buddy;

import android.content.ContentValues;
import android.content.Context;
import android.database.SQLException;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import sg.bigo.svcapi.ProtocolSender;
import sg.bigo.svcapi.proto.PushListener;
import sg.bigo.svcapi.stat.NetworkClient;
import sg.bigo.svcapi.stat.StatEvent;
import sg.bigo.xhalolib.content.FriendRequestProvider;
import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;
import sg.bigo.xhalolib.iheima.content.ContactInfoUtils;
import sg.bigo.xhalolib.iheima.content.ContactQueries;
import sg.bigo.xhalolib.iheima.util.TalririaLog;
import sg.bigo.xhalolib.sdk.config.AppConfig;
import sg.bigo.xhalolib.sdk.event.GroupEventListener;
import sg.bigo.xhalolib.sdk.data.FollowDataManager;
import sg.bigo.xhalolib.sdk.module.appuser.AppUpdateContactsListener;
import sg.bigo.xhalolib.sdk.module.contact.NeighborListener;
import sg.bigo.xhalolib.sdk.protocol.friend.NeighborInfo;
import sg.bigo.xhalolib.sdk.module.userinfo.AppUserInfoListener;
import sg.bigo.xhalolib.sdk.module.userinfo.AppUserMgr;
import sg.bigo.xhalolib.sdk.module.userinfo.UserInfoKeys;
import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;
import sg.bigo.xhalolib.sdk.protocol.contacts.ENUM_ADD_BUDDY_OP;
import sg.bigo.xhalolib.sdk.protocol.contacts.ENUM_ADD_BUDDY_SERVER_OP;
import sg.bigo.xhalolib.sdk.protocol.friend.AddBuddyAck;
import sg.bigo.xhalolib.sdk.protocol.friend.AddBuddyOpAck;
import sg.bigo.xhalolib.sdk.protocol.friend.AddBuddyOpReq;
import sg.bigo.xhalolib.sdk.protocol.friend.AddBuddyRes;
import sg.bigo.xhalolib.sdk.protocol.friend.AddBuddyServerInfo;
import sg.bigo.xhalolib.sdk.protocol.friend.AddBuddyWithMsgInfo;
import sg.bigo.xhalolib.sdk.protocol.friend.AddMeOpRes;
import sg.bigo.xhalolib.sdk.protocol.friend.AddMeReq;
import sg.bigo.xhalolib.sdk.protocol.friend.BlockedUidListRequest;
import sg.bigo.xhalolib.sdk.protocol.friend.CallBlockListResponse;
import sg.bigo.xhalolib.sdk.protocol.friend.CommonBuddyListRequest;
import sg.bigo.xhalolib.sdk.protocol.friend.CommonBuddyListResponse;
import sg.bigo.xhalolib.sdk.protocol.friend.ContactsSyncFlagRequest;
import sg.bigo.xhalolib.sdk.protocol.friend.ContactsSyncFlagResponse;
import sg.bigo.xhalolib.sdk.protocol.friend.FiveIntRecord;
import sg.bigo.xhalolib.sdk.protocol.friend.FourIntAck;
import sg.bigo.xhalolib.sdk.protocol.friend.FriendDetail;
import sg.bigo.xhalolib.sdk.protocol.friend.FriendFlagRecord;
import sg.bigo.xhalolib.sdk.protocol.friend.FriendIdListPack;
import sg.bigo.xhalolib.sdk.protocol.friend.FriendNameAck;
import sg.bigo.xhalolib.sdk.protocol.friend.FriendNameRecord;
import sg.bigo.xhalolib.sdk.protocol.friend.FriendNeighborList;
import sg.bigo.xhalolib.sdk.protocol.friend.FriendPhoneRecord;
import sg.bigo.xhalolib.sdk.protocol.friend.FriendRelation;
import sg.bigo.xhalolib.sdk.protocol.friend.FriendRelationList;
import sg.bigo.xhalolib.sdk.protocol.friend.FriendRequestInfo;
import sg.bigo.xhalolib.sdk.protocol.friend.FriendStatusRecord;
import sg.bigo.xhalolib.sdk.protocol.friend.IntroduceBuddyAck;
import sg.bigo.xhalolib.sdk.protocol.friend.IntroduceBuddyRequest;
import sg.bigo.xhalolib.sdk.protocol.friend.IntroduceBuddyResult;
import sg.bigo.xhalolib.sdk.protocol.friend.IntroduceBuddyResultAck;
import sg.bigo.xhalolib.sdk.protocol.friend.ThreeIntRecord;
import sg.bigo.xhalolib.sdk.protocol.friend.TripleIntPacket;
import sg.bigo.xhalolib.sdk.protocol.friend.UidListByteFlagsPacket;
import sg.bigo.xhalolib.sdk.protocol.friend.UidListExtPacket;
import sg.bigo.xhalolib.sdk.protocol.friend.UidVectorNotify;
import sg.bigo.xhalolib.sdk.protocol.friend.UidVectorOpPacket;
import sg.bigo.xhalolib.sdk.protocol.friend.UidVectorPacket;
import sg.bigo.xhalolib.sdk.protocol.offline.OfflineMessage;
import sg.bigo.xhalolib.sdk.protocol.userinfo.AppUserInfoMap;
import sg.bigo.xhalolib.sdk.service.IntResultListener;
import sg.bigo.xhalolib.sdk.service.NotifyUtil;
import sg.bigo.xhalolib.sdk.service.ResultListener;
import sg.bigo.xhalolib.sdk.util.Logger;
import sg.bigo.xhalolib.sdk.util.MainHandler;
import sg.bigo.xhalolib.sdk.util.Timeouts;

public final class BuddyManager extends AppBuddyManager.Stub implements PushListener,
		GroupEventListener {
	/**
	 * Record for one queryContactRelations call, stored in contactRelationRequests under its short
	 * sequence number until the 144925 reply or the timeout removes it. needSync holds the
	 * caller's flag as given.
	 */
	static final class ContactRelationRequest {
		int seq;
		ResultListener listener;
		boolean needSync;
	}

	/**
	 * State of the one neighbor search allowed at a time, held in findNeighborSession under the
	 * lock on this. seq ties the ack, result and cancel-ack packets to the search that started it.
	 */
	static final class FindNeighborSession {
		int seq;
		NeighborListNotifier notifier;
		/**
		 * Set by the 26082 ack branch and read by the delayed task in findNeighbors. Volatile
		 * makes the write visible across threads, so an acked search does not also get the failure
		 * broadcast.
		 */
		volatile boolean acked;
	}

	/**
	 * Record for one importContactsDelta call. It is keyed by a short because the 136733 reply
	 * carries its sequence number as a short.
	 */
	static final class ImportDeltaRequest {
		short seq;
		AppUpdateContactsListener listener;
	}

	/**
	 * Shared pending record for most int-sequence requests. The reply branch or the timeout
	 * removes it from pendingRequests by seq.
	 */
	static final class PendingRequest {
		int seq;
		/**
		 * Holds the outgoing packet only where a reply branch needs it. The 513565 branch casts it
		 * back to AddBuddyOpReq to read flags, appId, seqId, remark and source.
		 */
		Object request;
		ResultListener listener;
	}

	/**
	 * Record for getContactsSyncFlag. Its listener takes an int result on success and an error
	 * code on failure or timeout.
	 */
	static final class SyncFlagRequest {
		int seq;
		IntResultListener listener;
	}

	/**
	 * Used for the friend-request content provider, contact lookups, FollowDataManager and
	 * notifications.
	 */
	Context context;
	/**
	 * Replaced by each findNeighbors call and set to null only when a cancel ack with a matching
	 * seq arrives. Read and written under the lock on this.
	 */
	FindNeighborSession findNeighborSession;
	/**
	 * Each of these maps is guarded by synchronizing on the map itself. Every put and remove in
	 * this class follows that rule, so a reply and a timeout cannot both take the same record.
	 */
	final HashMap<Short, ImportDeltaRequest> importDeltaRequests;
	final HashMap<Integer, PendingRequest> pendingRequests;
	/**
	 * Keyed by short like importDeltaRequests, because FriendPhoneRecord and FriendRelationList
	 * carry a short seq.
	 */
	final HashMap<Short, ContactRelationRequest> contactRelationRequests;
	final HashMap<Integer, SyncFlagRequest> syncFlagRequests;
	private Handler handler;
	private ProtocolSender linkdClient;
	private AppConfig config;
	AppUserMgr userInfoManager;
	/**
	 * Peer uid to the op chosen in replyAddMeReq when its add argument is 0. The 513565 branch
	 * checks and removes the entry before it acts on a flags-0 reply.
	 */
	private HashMap<Integer, ENUM_ADD_BUDDY_OP> addBuddyOps;
	/**
	 * Written by removeGroup, which setCurrentFriendRequestChatUId forwards to.
	 */
	private int mode;
	/**
	 * Posted on the main handler by handleRecommendBuddy with a 1.5 s delay. Any pending copy is
	 * removed first, so a burst of recommendations leads to one notification.
	 */
	private Runnable recommendBuddyTask;
	/**
	 * Posted by handleSyncContactsRes with a 5 s delay, debounced the same way as
	 * recommendBuddyTask.
	 */
	private Runnable contactSyncTask;
	NetworkClient statSender;

	/**
	 * Every field is set before any handler is registered, because onData may be called as soon as
	 * a uri is registered and it reads the maps, config, context and statSender.
	 */
	public BuddyManager(Context ctx, AppConfig cfg, ProtocolSender client,
			AppUserMgr uinfoManager, NetworkClient sender) {
		pendingRequests = new HashMap<>();
		importDeltaRequests = new HashMap<>();
		contactRelationRequests = new HashMap<>();
		syncFlagRequests = new HashMap<>();
		addBuddyOps = new HashMap<>();
		recommendBuddyTask = new Runnable() {
			@Override
			public final void run() {
				Context appContext = BuddyManager.this.context;
				NotifyUtil.notifyBuddyChanged(appContext);
			}
		};
		contactSyncTask = new Runnable() {
			@Override
			public final void run() {
				Context appContext = BuddyManager.this.context;
				NotifyUtil.notifyBuddyChanged(appContext);
			}
		};
		context = ctx;
		config = cfg;
		linkdClient = client;
		userInfoManager = uinfoManager;
		// The delayed timeout task of each request runs on this work handler, not on the main
		// handler used for notifications.
		handler = MainHandler.getWorkHandler();
		statSender = sender;
		// Every uri handled in onData is registered here. A new reply uri must be added
		// both here and there, or its packets never arrive.
		linkdClient.registerHandler(136733, this);
		linkdClient.registerHandler(519965, this);
		linkdClient.registerHandler(513309, this);
		linkdClient.registerHandler(512797, this);
		linkdClient.registerHandler(513565, this);
		linkdClient.registerHandler(515613, this);
		linkdClient.registerHandler(516125, this);
		linkdClient.registerHandler(521245, this);
		linkdClient.registerHandler(520221, this);
		linkdClient.registerHandler(26082, this);
		linkdClient.registerHandler(26338, this);
		linkdClient.registerHandler(26850, this);
		linkdClient.registerHandler(144925, this);
		linkdClient.registerHandler(535325, this);
		linkdClient.registerHandler(535581, this);
		linkdClient.registerHandler(535837, this);
		linkdClient.registerHandler(536093, this);
		linkdClient.registerHandler(536349, this);
		linkdClient.registerHandler(536605, this);
		linkdClient.registerHandler(537117, this);
		linkdClient.registerHandler(694045, this);
		linkdClient.registerHandler(586781, this);
		linkdClient.registerHandler(587293, this);
	}

	/**
	 * Sends the given contact map and asks the server which of them are users. An empty or null
	 * map only logs and returns, and the listener is never called. On success the reply goes
	 * through handleSyncContactsRes. A nonzero reply flag gives onFailure(12), and no reply within
	 * the timeout gives onFailure(13).
	 */
	@Override
	public final void queryContactRelations(Map contacts, long phoneNumber,
			ResultListener listener, boolean needSync) {
		if (contacts == null || contacts.size() == 0) {
			Logger.info("lorlator-app",
					"BuddyManager.queryContactRelations fail: no contacts");
			return;
		}
		// The int sequence number is cut to a short, because both the packet and the reply key use
		// a short. For example, 70000 becomes 70000 − 65536 = 4464, and the reply must carry 4464
		// for the lookup to hit.
		int shortSeq = linkdClient.nextSeqId();
		short s = (short) shortSeq;
		if (Logger.DEBUG) {
			Logger.debug("lorlator-app", "buddy manager#send contacts:"
							+ contacts.size() + ",seq:" + s);
		}
		// The caller's phone number goes in phoneNum and the contact map in extraMap. The reply
		// then comes back as FriendRelationList entries keyed by Long.
		FriendPhoneRecord pack = new FriendPhoneRecord();
		pack.appId = config.getAppId();
		pack.uid = config.getUid();
		pack.seq = s;
		pack.phoneNum = phoneNumber;
		pack.extraMap = contacts;
		// Asks for the basic user info fields. handleSyncContactsRes later reads nick_name and
		// telphone from each relation's infos map.
		pack.infoFields.addAll(UserInfoKeys.basicFields);
		ContactRelationRequest request = new ContactRelationRequest();
		request.seq = s;
		request.listener = listener;
		request.needSync = needSync;
		// The record is stored before the packet is sent, so a fast reply already finds it in the
		// map.
		synchronized (contactRelationRequests) {
			contactRelationRequests.put(Short.valueOf(s), request);
		}
		ByteBuffer buff = ProtoCodec.encode(144669, pack);
		// The second argument is the uri whose branch in onData handles the reply. The
		// encode uri is the one the stat events report.
		linkdClient.sendRequest(buff, 144925);
		// Fails the request only if the reply branch has not already removed the record. The
		// captured short s is the same key the reply lookup uses.
		handler.postDelayed(new Runnable() {
			@Override
			public final void run() {
				ContactRelationRequest req;
				synchronized (contactRelationRequests) {
					req = contactRelationRequests
							.remove(Short.valueOf(s));
				}
				if (req != null && req.listener != null) {
					Logger.error("mark",
							"buddy manager#query contact relation timeout for seq:"
									+ s);
					try {
						(req.listener).onFailure(13);
					} catch (RemoteException e) {
						e.printStackTrace();
					}
				}
				// The stat is reported whenever the record was still present at the timeout, even
				// when the listener is null. It carries the encode uri 144669 rather than the
				// reply uri.
				if (req != null) {
					StatEvent event = new StatEvent(8, 1, 144669);
					statSender.report(event);
				}
			}
		}, Timeouts.REQUEST_TIMEOUT);
		if (Logger.DEBUG) {
			Logger.verbose("TAG", "");
		}
	}

	/**
	 * Uploads a contact change set: deleted phone numbers plus added name cards as JSON strings
	 * keyed by phone. deletePhones must be non-null because its length is read, and in debug
	 * builds jsonNamecards is iterated, so it must be non-null too. A reply with flagA 0 calls
	 * onAutoUpdateChanged, nonzero flagA calls onUpdateResult(12), and a timeout calls
	 * onUpdateResult(13).
	 */
	@Override
	public final void importContactsDelta(long[] deletePhones, long timestamp,
			Map jsonNamecards, AppUpdateContactsListener listener) {
		if (Logger.DEBUG) {
			StringBuilder sb = new StringBuilder();
			sb.append("phone2ContactInfos:\n");
			Iterator iterator = jsonNamecards.entrySet().iterator();
			do {
				if (!iterator.hasNext()) {
					break;
				}
				java.util.Map.Entry entry = (java.util.Map.Entry) iterator
						.next();
				sb.append(" phone:" + entry.getKey() + " json:"
						+ (String) entry.getValue());
				sb.append("\n");
			} while (true);
			Logger.debug(
					"lorlator-app",
					(new StringBuilder()).append(
							"buddy#importContactDelta: dels:").append(
							Arrays.toString(deletePhones)).append(" adds:")
							.append(sb.toString()).toString());
		}
		// Truncated to a short for the same reason as in queryContactRelations, since
		// importDeltaRequests is keyed by Short.
		int shortSeq = linkdClient.nextSeqId();
		short s = (short) shortSeq;
		FriendIdListPack pack = new FriendIdListPack();
		pack.appId = config.getAppId();
		// The timestamp travels in the packet's phoneNum field and the deleted numbers in
		// blockedIds, whatever those names suggest.
		pack.phoneNum = timestamp;
		pack.uid = config.getUid();
		pack.seq = s;
		// Each deleted number is boxed into the list one by one. An empty array sends an empty
		// list and is still a valid request.
		int k = deletePhones.length;
		for (int i = 0; i < k; i++) {
			pack.blockedIds.add(Long.valueOf(deletePhones[i]));
		}

		pack.nameMap = jsonNamecards;
		ImportDeltaRequest request = new ImportDeltaRequest();
		request.seq = s;
		request.listener = listener;
		synchronized (importDeltaRequests) {
			importDeltaRequests.put(Short.valueOf(s), request);
		}
		// Encoded with 136477, while the reply is handled under 136733. Stat events for this
		// request carry 136477.
		ByteBuffer buff = ProtoCodec.encode(136477, pack);
		linkdClient.sendRequest(buff, 136733);
		handler.postDelayed(new Runnable() {
			@Override
			public final void run() {
				ImportDeltaRequest req;
				synchronized (importDeltaRequests) {
					req = importDeltaRequests
							.remove(Short.valueOf(s));
				}
				if (req != null && req.listener != null) {
					try {
						(req.listener).onUpdateResult(13);
					} catch (RemoteException e) {
						e.printStackTrace();
					}
				}
				if (req != null) {
					StatEvent event = new StatEvent(8, 1, 136477);
					statSender.report(event);
				}
			}
		}, Timeouts.REQUEST_TIMEOUT);
	}

	/**
	 * Sends a friend request with a message, name, remark and source byte. The 519965 reply calls
	 * onSuccess when its op is ACK_SUCCESS and onFailure with the op value otherwise. A timeout
	 * calls onFailure(13) and reports a stat.
	 */
	@Override
	public final void requestAddBuddy(int uid, String leftMsg, String buddyName,
			String remarkName, byte buddyGroup, ResultListener listener) {
		if (Logger.DEBUG)
			Logger.debug(
					"lorlator-app",
					(new StringBuilder())
							.append("buddy#requestAddBuddy:")
							.append(0xffffffffL & (long) uid)
							.append(",")
							.append(leftMsg).toString());
		int seq = linkdClient.nextSeqId();
		// Whatever the field names say, myUid gets the app id, appId gets the own uid, seqId gets
		// the target uid and buddyUid gets the sequence number. The 519965 branch looks the record
		// up by pack.buddyUid, matching where the seq is put here.
		AddBuddyWithMsgInfo req = new AddBuddyWithMsgInfo();
		req.myUid = config.getAppId();
		req.appId = config.getUid();
		req.seqId = uid;
		req.buddyUid = seq;
		req.buddyName = buddyName;
		req.leftMsg = leftMsg;
		req.remark = remarkName;
		req.source = buddyGroup;
		PendingRequest pr = new PendingRequest();
		pr.seq = seq;
		pr.listener = listener;
		pr.request = req;
		// The packet is kept in the record as well, though the 519965 branch only uses the
		// listener.
		synchronized (pendingRequests) {
			pendingRequests.put(Integer.valueOf(seq), pr);
		}
		ByteBuffer buff = ProtoCodec.encode(519709, req);
		linkdClient.sendRequest(buff, 519965);
		// Same timeout pattern as the other requests. It is reported with the encode uri 519709 so
		// server failures and timeouts share one stat key.
		handler.postDelayed(new Runnable() {
			@Override
			public final void run() {
				PendingRequest pr;
				synchronized (pendingRequests) {
					pr = pendingRequests.remove(Integer
							.valueOf(seq));
				}
				if (pr != null && pr.listener != null) {
					try {
						(pr.listener).onFailure(13);
					} catch (RemoteException e) {
						e.printStackTrace();
					}
				}
				if (pr != null) {
					StatEvent event = new StatEvent(8, 1, 519709);
					statSender.report(event);
				}
			}
		}, Timeouts.REQUEST_TIMEOUT);
	}

	/**
	 * Answers an incoming friend request. Without a link connection it calls onFailure(3) at once
	 * and stores and sends nothing. The result byte becomes an ENUM_ADD_BUDDY_OP, msg goes in
	 * remark, add goes in flags, and seqId is cast to a byte for source, so 300 becomes 300 − 256
	 * = 44.
	 */
	@Override
	public final void replyAddMeReq(int uid, byte result, String replyMsgOrAddFriend,
			String msg, int add, int seqId, ResultListener listener) {
		if (Logger.DEBUG)
			Logger.debug("lorlator-app",
					(new StringBuilder())
							.append("buddy#replyAddMeOp:")
							.append(0xffffffffL & (long) uid)
							.append(" result:")
							.append(result)
							.append(", replyMsgOrAddFriend:")
							.append(add)
							.append(" msg:")
							.append(msg).toString());
		// The connection check runs before a sequence number is taken, so the offline case leaves
		// no record and posts no timeout.
		if (!linkdClient.isConnected()) {
			Logger.error("lorlator-app", "failed to send AddMeOp due to no linkd conn.");
			if (listener != null) {
				try {
					listener.onFailure(3);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
			return;
		}
		// peer uid in appId, own uid in seqId, app id in myUid and the sequence number in
		// buddyUid. The 513565 branch reads appId, seqId and remark back from the stored packet
		// when it writes the friend-request row.
		int shortSeq = linkdClient.nextSeqId();
		AddBuddyOpReq req = new AddBuddyOpReq();
		req.myUid = config.getAppId();
		req.seqId = config.getUid();
		req.appId = uid;
		req.op = ENUM_ADD_BUDDY_OP.fromValue(result);
		req.buddyUid = shortSeq;
		req.remark = msg;
		req.flags = add;
		// Cast to a byte. Only the low eight bits reach the packet and the later addBuddy call.
		req.source = (byte) seqId;
		PendingRequest pr = new PendingRequest();
		pr.seq = shortSeq;
		pr.request = req;
		pr.listener = listener;
		synchronized (pendingRequests) {
			pendingRequests.put(Integer.valueOf(shortSeq), pr);
		}
		// Only with add 0 is the chosen op recorded per peer uid. The reply branch then goes on
		// for a flags-0 reply only if this entry is still present. A later call for the same uid
		// overwrites the entry.
		if (add == 0) {
			synchronized (addBuddyOps) {
				addBuddyOps.put(Integer.valueOf(uid),
						ENUM_ADD_BUDDY_OP.fromValue(result));
			}
		}
		// Encoded as 513053 and replied on 513565, which is the AddMeOpRes branch of onData.
		ByteBuffer buff = ProtoCodec.encode(513053, req);
		linkdClient.sendRequest(buff, 513565);
		handler.postDelayed(new Runnable() {
			@Override
			public final void run() {
				PendingRequest pr;
				synchronized (pendingRequests) {
					pr = pendingRequests.remove(Integer
							.valueOf(shortSeq));
				}
				if (pr != null && pr.listener != null) {
					try {
						(pr.listener).onFailure(13);
					} catch (RemoteException e) {
						e.printStackTrace();
					}
				}
				if (pr != null) {
					StatEvent event = new StatEvent(8, 1, 513053);
					statSender.report(event);
				}
			}
		}, Timeouts.REQUEST_TIMEOUT);
	}

	/**
	 * Adds uids to or removes them from the app blacklist. A null or empty array returns without
	 * sending or calling the listener. status true sends flag 1 and false sends flag 2. The 516125
	 * reply updates the local blacklist on success.
	 */
	@Override
	public final void setBuddies(int[] uidList, boolean status,
			ResultListener listener) {
		if (Logger.DEBUG) {
			Logger.verbose("TAG", "");
		}
		// Only here does an empty array return silently; updateBlockedUids sends an empty list
		// instead.
		if (uidList == null || uidList.length <= 0)
			return;
		int seq = linkdClient.nextSeqId();
		UidVectorPacket packet = new UidVectorPacket();
		packet.myUid = config.getUid();
		packet.appId = config.getAppId();
		packet.seqId = seq;
		int i = 0;
		int j = uidList.length;
		do {
			if (i >= j)
				break;
			int k = uidList[i];
			packet.uidList.add(Integer.valueOf(k));
			i++;
		} while (true);
		// The flag is sent as is and echoed back in the reply. The 516125 branch passes it to
		// updateBlacklist together with the uid list.
		packet.flag = (byte) (status ? 1 : 2);
		// Without a listener no record is stored. The reply then updates local data only, and the
		// timeout task finds nothing, so it neither calls back nor reports a stat.
		if (listener != null) {
			PendingRequest pr = new PendingRequest();
			pr.seq = seq;
			pr.listener = listener;
			synchronized (pendingRequests) {
				pendingRequests.put(Integer.valueOf(seq), pr);
			}
		}
		ByteBuffer buff = ProtoCodec.encode(515869, packet);
		linkdClient.sendRequest(buff, 516125);
		// The timeout key is the int seq, matching pack.seqId in the 516125 branch.
		handler.postDelayed(new Runnable() {
			@Override
			public final void run() {
				PendingRequest pr;
				synchronized (pendingRequests) {
					pr = pendingRequests.remove(Integer
							.valueOf(seq));
				}
				if (pr != null && pr.listener != null) {
					try {
						(pr.listener).onFailure(13);
					} catch (RemoteException e) {
						e.printStackTrace();
					}
				}
				if (pr != null) {
					StatEvent event = new StatEvent(8, 1, 515869);
					statSender.report(event);
				}
			}
		}, Timeouts.REQUEST_TIMEOUT);
	}

	/**
	 * Fetches the app blacklist from the server. The reply on 521245 goes to
	 * handleGetAppBlackListRes, which compares it with the locally stored blocked uids and may
	 * fetch user info before the listener is told. As in setBuddies, no record is kept when the
	 * listener is null.
	 */
	@Override
	public final void registerCallback(ResultListener listener) {
		if (Logger.DEBUG)
			Logger.verbose("TAG", "");
		int seq = linkdClient.nextSeqId();
		TripleIntPacket packet = new TripleIntPacket();
		packet.myUid = config.getUid();
		packet.appId = config.getAppId();
		packet.seqId = seq;
		if (listener != null) {
			PendingRequest pr = new PendingRequest();
			pr.seq = seq;
			pr.listener = listener;
			synchronized (pendingRequests) {
				pendingRequests.put(Integer.valueOf(seq), pr);
			}
		}
		// Encoded as 520989. Stats from both the timeout and handleGetAppBlackListRes use this
		// uri.
		ByteBuffer buff = ProtoCodec.encode(520989, packet);
		linkdClient.sendRequest(buff, 521245);
		handler.postDelayed(new Runnable() {
			@Override
			public final void run() {
				PendingRequest pr;
				synchronized (pendingRequests) {
					pr = pendingRequests.remove(Integer
							.valueOf(seq));
				}
				if (pr != null && pr.listener != null) {
					try {
						(pr.listener).onFailure(13);
					} catch (RemoteException e) {
						e.printStackTrace();
					}
				}
				if (pr != null) {
					StatEvent event = new StatEvent(8, 1, 520989);
					statSender.report(event);
				}
			}
		}, Timeouts.REQUEST_TIMEOUT);
	}

	/**
	 * Starts a neighbor search with the given gender and same-info filters, wrapping the listener
	 * in a NeighborListNotifier. Results arrive in the 26082 ack and 26338 list branches. If no
	 * ack arrives in time, every listener of the notifier gets onFindFinished(13).
	 */
	public final void findNeighbors(int gender, int sameInfo,
			IFindNeighborListener listener) {
		String uname = config.getName();
		NeighborListNotifier notofier = new NeighborListNotifier(listener);
		int seq = linkdClient.nextSeqId();
		FriendRequestInfo info = new FriendRequestInfo();
		info.uid = config.getAppId();
		info.appId = config.getUid();
		info.name = uname;
		info.extraOne = gender;
		info.extraTwo = sameInfo;
		info.flags = 10;
		info.seq = seq;
		// A new session replaces any earlier one. Acks, results and cancel acks for the older seq
		// then fail the seq check in onData and are dropped.
		synchronized (this) {
			findNeighborSession = new FindNeighborSession();
			findNeighborSession.seq = seq;
			findNeighborSession.notifier = notofier;
		}
		// The packet's flags are fixed at 10. The reply uri 26082 is the ack branch, and the
		// result list comes later as a separate 26338 push.
		ByteBuffer buff = ProtoCodec.encode(25826, info);
		linkdClient.sendRequest(buff, 26082);
		// The failure broadcast fires only if this search is still the current session and no ack
		// has set acked. A newer search or a cancel ack that cleared the session both stop it.
		handler.postDelayed(new Runnable() {
			@Override
			public final void run() {
				FindNeighborSession session;
				synchronized (BuddyManager.this) {
					session = findNeighborSession;
				}
				// The broadcast is bracketed by beginBroadcast and finishBroadcast, and each
				// listener's RemoteException is caught so the rest still get the call.
				if (session != null && session.seq == seq
						&& session.notifier != null && !session.acked) {
					NeighborListNotifier broadcaster = session.notifier;
					int count = broadcaster.listeners
							.beginBroadcast();
					for (int i = 0; i < count; i++) {
						IFindNeighborListener il = broadcaster.listeners
								.getBroadcastItem(i);
						try {
							il.onFindFinished(13);
						} catch (RemoteException e) {
							e.printStackTrace();
						}
					}
					broadcaster.listeners.finishBroadcast();
				}
			}
		}, Timeouts.REQUEST_TIMEOUT);
	}

	/**
	 * Asks the server to stop the current search, reusing the session's seq. It unregisters the
	 * notifier's initial listener at once. The session is cleared only when a 26850 ack with that
	 * seq arrives, so a result that arrives before that still passes the seq check. With no
	 * session it logs and sends nothing.
	 */
	@Override
	public final void cancelFindNeighbors() {
		final String uname = config.getName();
		FindNeighborSession session;
		synchronized (this) {
			session = findNeighborSession;
		}
		// The session is read under the lock, but the send and unregister run outside it. A
		// findNeighbors call in between can replace the session while the cancel still names the
		// old seq.
		if (session != null) {
			FriendNameRecord record = new FriendNameRecord();
			record.uid = config.getAppId();
			record.name = uname;
			record.appId = config.getUid();
			record.seq = session.seq;
			ByteBuffer buff = ProtoCodec.encode(26594, record);
			linkdClient.sendRequest(buff, 26850);
			if (session.notifier != null) {
				NeighborListNotifier broadcaster = session.notifier;
				(broadcaster.listeners)
						.unregister(broadcaster.initialListener);
			}
			return;
		} else {
			Logger.error("lorlator-app",
					"stopFindingNeighbors, no existing sessions.");
			return;
		}
	}

	/**
	 * Asks for the friends shared with the given peer. The parameter named appId is the peer uid
	 * placed in peerUid. On success the 537117 branch makes sure the peer's user info is known
	 * locally before it calls onSuccess.
	 */
	@Override
	public final void requestCommonBuddyList(int appId, ResultListener listener) {
		if (Logger.DEBUG)
			Logger.debug("lorlator-app", "buddy#requestCommonBuddyList:"
					+ (appId & 0xffffffffL));
		int seq = linkdClient.nextSeqId();
		// Connection state is captured at send time, and the timeout reports its stat only if the
		// link was up then. For example, a request made offline that times out calls onFailure(13)
		// but reports nothing.
		boolean online = linkdClient.isConnected();
		CommonBuddyListRequest packet = new CommonBuddyListRequest();
		packet.appId = config.getAppId();
		packet.uid = config.getUid();
		packet.peerUid = appId;
		packet.seq = seq;
		PendingRequest pr = new PendingRequest();
		pr.seq = seq;
		pr.listener = listener;
		synchronized (pendingRequests) {
			pendingRequests.put(Integer.valueOf(seq), pr);
		}
		ByteBuffer buff = ProtoCodec.encode(536861, packet);
		linkdClient.sendRequest(buff, 537117);
		handler.postDelayed(new Runnable() {
			@Override
			public final void run() {
				PendingRequest pr;
				synchronized (pendingRequests) {
					pr = pendingRequests.remove(Integer
							.valueOf(seq));
				}
				if (pr != null && pr.listener != null) {
					try {
						(pr.listener).onFailure(13);
					} catch (RemoteException e) {
						e.printStackTrace();
					}
				}
				if (pr != null && online) {
					StatEvent event = new StatEvent(8, 1, 536861);
					statSender.report(event);
				}
			}
		}, Timeouts.REQUEST_TIMEOUT);
	}

	/**
	 * Asks whether the server wants a contact sync. The 694045 branch passes requireSync to
	 * onResult, and a timeout calls onError(13) with no stat.
	 */
	@Override
	public final void getContactsSyncFlag(IntResultListener listener) {
		if (Logger.DEBUG) {
			Logger.debug("lorlator-app", "buddy#getContactsSyncFlag");
		}
		int seq = linkdClient.nextSeqId();
		ContactsSyncFlagRequest packet = new ContactsSyncFlagRequest();
		packet.seq = seq;
		final SyncFlagRequest request = new SyncFlagRequest();
		request.seq = seq;
		request.listener = listener;
		synchronized (syncFlagRequests) {
			syncFlagRequests.put(Integer.valueOf(seq), request);
		}
		ByteBuffer buff = ProtoCodec.encode(693789, packet);
		// Sent with send, not sendRequest, so no reply uri is passed. The 694045 reply still
		// arrives through the handler registered in the constructor.
		linkdClient.send(buff);
		handler.postDelayed(new Runnable() {
			@Override
			public final void run() {
				SyncFlagRequest req;
				synchronized (syncFlagRequests) {
					req = syncFlagRequests.remove(Integer
							.valueOf(seq));
				}
				if (req != null && req.listener != null) {
					try {
						(req.listener).onError(13);
					} catch (RemoteException e) {
						e.printStackTrace();
					}
				}
			}
		}, Timeouts.REQUEST_TIMEOUT);
	}

	/**
	 * Sends an introduce-wish request to the server. The 535581 reply is matched by its fourthInt,
	 * and its fifthInt is the result code. A timeout calls onFailure(13) and reports no stat.
	 */
	@Override
	public final void sendIntroduceWishRequest(int seqId, int flagMask,
			ResultListener listener) {
		if (Logger.DEBUG)
			Logger.debug(
					"lorlator-app",
					(new StringBuilder()).append(
							"buddy#sendIntroduceWishRequest:").append(
							0xffffffffL & (long) seqId).append(",").append(
							flagMask).toString());
		int seq = linkdClient.nextSeqId();
		// firstInt holds the own uid, secondInt the seqId argument, thirdInt the flagMask argument
		// and fourthInt the sequence number that the reply echoes.
		FourIntAck packet = new FourIntAck();
		packet.firstInt = config.getUid();
		packet.secondInt = seqId;
		packet.thirdInt = flagMask;
		packet.fourthInt = seq;
		PendingRequest pr = new PendingRequest();
		pr.seq = seq;
		pr.listener = listener;
		synchronized (pendingRequests) {
			pendingRequests.put(Integer.valueOf(seq), pr);
		}
		ByteBuffer buff = ProtoCodec.encode(535325, packet);
		linkdClient.sendRequest(buff, 535581);
		handler.postDelayed(new Runnable() {
			@Override
			public final void run() {
				PendingRequest pr;
				synchronized (pendingRequests) {
					pr = pendingRequests.remove(Integer
							.valueOf(seq));
				}
				if (pr != null && pr.listener != null) {
					try {
						(pr.listener).onFailure(13);
					} catch (RemoteException e) {
						e.printStackTrace();
					}
				}
			}
		}, Timeouts.REQUEST_TIMEOUT);
	}

	/**
	 * Asks the server to introduce a buddy. The parameter seqId is sent as targetUid and self as
	 * peerUid. The 536093 reply is matched by its seq, and a result equal to ACK_SUCCESS's value
	 * gives onSuccess.
	 */
	@Override
	public final void sendIntroduceBuddyRequest(int seqId, int self,
			ResultListener listener) {
		if (Logger.DEBUG)
			Logger.debug(
					"lorlator-app",
					(new StringBuilder())
							.append("buddy#sendIntroduceBuddyRequest:")
							.append(0xffffffffL & (long) seqId).append(",")
							.append(self).toString());
		int seq = linkdClient.nextSeqId();
		// fromUid is always the own uid from config.
		IntroduceBuddyRequest packet = new IntroduceBuddyRequest();
		packet.fromUid = config.getUid();
		packet.targetUid = seqId;
		packet.peerUid = self;
		packet.seq = seq;
		PendingRequest pr = new PendingRequest();
		pr.seq = seq;
		pr.listener = listener;
		synchronized (pendingRequests) {
			pendingRequests.put(Integer.valueOf(seq), pr);
		}
		ByteBuffer buff = ProtoCodec.encode(535837, packet);
		linkdClient.sendRequest(buff, 536093);
		handler.postDelayed(new Runnable() {
			@Override
			public final void run() {
				PendingRequest pr;
				synchronized (pendingRequests) {
					pr = pendingRequests.remove(Integer
							.valueOf(seq));
				}
				if (pr != null && pr.listener != null) {
					try {
						(pr.listener).onFailure(13);
					} catch (RemoteException e) {
						e.printStackTrace();
					}
				}
			}
		}, Timeouts.REQUEST_TIMEOUT);
	}

	/**
	 * Sends the answer to an introduction. The flags byte is turned into an ENUM_ADD_BUDDY_OP, and
	 * the reply uri passed is 536605.
	 */
	@Override
	public final void sendIntroduceBuddyResult(int uid, byte flags,
			ResultListener resultcb) {
		if (Logger.DEBUG)
			Logger.debug(
					"lorlator-app",
					(new StringBuilder())
							.append("buddy#sendIntroduceBuddyResult:")
							.append(0xffffffffL & (long) uid).append(",")
							.append(flags).toString());
		int seq = linkdClient.nextSeqId();
		IntroduceBuddyResult packet = new IntroduceBuddyResult();
		packet.fromUid = config.getUid();
		packet.uid = uid;
		packet.seq = seq;
		// fromValue maps the raw byte to the op enum. What it returns for an unknown byte depends
		// on ENUM_ADD_BUDDY_OP.
		packet.op = ENUM_ADD_BUDDY_OP.fromValue(flags);
		PendingRequest req = new PendingRequest();
		req.seq = seq;
		req.listener = resultcb;
		synchronized (pendingRequests) {
			pendingRequests.put(Integer.valueOf(seq), req);
		}
		ByteBuffer buff = ProtoCodec.encode(536349, packet);
		linkdClient.sendRequest(buff, 536605);
		handler.postDelayed(new Runnable() {
			@Override
			public final void run() {
				PendingRequest pr;
				synchronized (pendingRequests) {
					pr = pendingRequests.remove(Integer
							.valueOf(seq));
				}
				if (pr != null && pr.listener != null) {
					try {
						(pr.listener).onFailure(13);
					} catch (RemoteException e) {
						e.printStackTrace();
					}
				}
			}
		}, Timeouts.REQUEST_TIMEOUT);
	}

	/**
	 * Adds uids to the call-block list: flag 1 with extra 0.
	 */
	@Override
	public final void addBlockedUid(int uids[], ResultListener listener) {
		updateBlockedUids(uids, (byte) 1, 0, listener);
	}

	/**
	 * Removes uids from the call-block list: flag 2 with extra 0.
	 */
	@Override
	public final void deleteBuddies(int uids[], ResultListener listener) {
		updateBlockedUids(uids, (byte) 2, 0, listener);
	}

	/**
	 * Sends the same packet as addBlockedUid: flag 1 with extra 0.
	 */
	@Override
	public final void refreshBuddies(int uids[], ResultListener listener) {
		updateBlockedUids(uids, (byte) 1, 0, listener);
	}

	/**
	 * Flag 1 with extra 0x18, which is 24. The extra value is sent to the server unchanged.
	 */
	@Override
	public final void checkBuddies(int uids[], ResultListener listener) {
		updateBlockedUids(uids, (byte) 1, 0x18, listener);
	}

	/**
	 * Builds one call-block list operation for the uids. The parameter named seqId is not a
	 * sequence number: it goes into packet.extra. uids must be non-null, and an empty array still
	 * sends an empty list. The 586781 reply calls onSuccess when flagB is 0 and onFailure(flagB)
	 * otherwise.
	 */
	private void updateBlockedUids(int[] uids, byte flags, int seqId,
			ResultListener resultcb) {
		if (Logger.DEBUG)
			Logger.debug("lorlator-app", (new StringBuilder())
					.append("buddy#updateBlockedUid:").append(
							Arrays.toString(uids)).append(",type:").append(
							flags).toString());
		int seq = linkdClient.nextSeqId();
		UidListExtPacket packet = new UidListExtPacket();
		packet.myUid = config.getUid();
		packet.appId = config.getAppId();
		packet.seqId = seq;
		// Copies each uid into the packet's list in array order. Duplicates are kept.
		int i = 0;
		int j = uids.length;
		do {
			if (i >= j)
				break;
			int blockedUid = uids[i];
			packet.uidList.add(Integer.valueOf(blockedUid));
			i++;
		} while (true);
		// This flag is echoed back as flagA in the 586781 reply. There, 2 makes the reply's list
		// replace the local block list.
		packet.flag = flags;
		packet.extra = seqId;
		PendingRequest req = new PendingRequest();
		req.seq = seq;
		req.listener = resultcb;
		synchronized (pendingRequests) {
			pendingRequests.put(Integer.valueOf(seq), req);
		}
		ByteBuffer buff = ProtoCodec.encode(586525, packet);
		linkdClient.sendRequest(buff, 586781);
		handler.postDelayed(new Runnable() {
			@Override
			public final void run() {
				PendingRequest pr;
				synchronized (pendingRequests) {
					pr = pendingRequests.remove(Integer
							.valueOf(seq));
				}
				if (pr != null && pr.listener != null) {
					try {
						(pr.listener).onFailure(13);
					} catch (RemoteException e) {
						e.printStackTrace();
					}
				}
			}
		}, Timeouts.REQUEST_TIMEOUT);
	}

	/**
	 * Fetches the call-block list from the server. The 587293 reply syncs the local call-block
	 * list only when its result is 0, then calls onSuccess, or calls onFailure with the result. A
	 * timeout calls onFailure(13).
	 */
	@Override
	public final void unregisterCallback(ResultListener listener) {
		if (Logger.DEBUG) {
			Logger.debug("lorlator-app", "buddy#fetchBlockedUidList");
		}
		int seq = linkdClient.nextSeqId();
		BlockedUidListRequest packet = new BlockedUidListRequest();
		packet.uid = config.getUid();
		packet.appId = config.getAppId();
		packet.seq = seq;
		PendingRequest req = new PendingRequest();
		req.seq = seq;
		req.listener = listener;
		synchronized (pendingRequests) {
			pendingRequests.put(Integer.valueOf(seq), req);
		}
		// Encoded as 587037 with reply uri 587293.
		ByteBuffer buff = ProtoCodec.encode(587037, packet);
		linkdClient.sendRequest(buff, 587293);
		handler.postDelayed(new Runnable() {
			@Override
			public final void run() {
				PendingRequest pr;
				synchronized (pendingRequests) {
					pr = pendingRequests.remove(Integer
							.valueOf(seq));
				}
				if (pr != null && pr.listener != null) {
					try {
						(pr.listener).onFailure(13);
					} catch (RemoteException e) {
						e.printStackTrace();
					}
				}
			}
		}, Timeouts.REQUEST_TIMEOUT);
	}

	/**
	 * Removes one buddy, with a flag byte sent as is. The 515613 reply calls onSuccess when its op
	 * is ACK_SUCCESS and onFailure with the op value otherwise. As in setBuddies, a null listener
	 * stores no record, so neither the reply nor the timeout calls back.
	 */
	@Override
	public final void deleteBuddy(int uid, byte flag, ResultListener listener) {
		if (Logger.DEBUG)
			Logger.verbose("TAG", "");
		int seq = linkdClient.nextSeqId();
		AddBuddyAck packet = new AddBuddyAck();
		packet.myUid = config.getUid();
		packet.appId = config.getAppId();
		packet.seqId = seq;
		packet.buddyUid = uid;
		packet.flag = flag;
		// Without a listener the request is sent untracked, and the timeout stat is skipped too.
		if (listener != null) {
			PendingRequest req = new PendingRequest();
			req.seq = seq;
			req.listener = listener;
			synchronized (pendingRequests) {
				pendingRequests.put(Integer.valueOf(seq), req);
			}
		}
		ByteBuffer buff = ProtoCodec.encode(515357, packet);
		linkdClient.sendRequest(buff, 515613);
		handler.postDelayed(new Runnable() {
			@Override
			public final void run() {
				PendingRequest pr;
				synchronized (pendingRequests) {
					pr = pendingRequests.remove(Integer
							.valueOf(seq));
				}
				if (pr != null && pr.listener != null) {
					try {
						(pr.listener).onFailure(13);
					} catch (RemoteException e) {
						e.printStackTrace();
					}
				}
				if (pr != null) {
					StatEvent event = new StatEvent(8, 1, 515357);
					statSender.report(event);
				}
			}
		}, Timeouts.REQUEST_TIMEOUT);
	}

	/**
	 * Entry for every registered uri, routed by a chain of uri checks. Each branch parses its
	 * packet and returns after logging a warning if parsing fails. Replies remove their pending
	 * record by the echoed sequence number before they touch local data, then tell the listener.
	 * Pushes go to the private handle methods, which onOfflineData shares.
	 */
	@Override
	public final void onData(int uri, ByteBuffer buffer, boolean pks) {
		// Packets are read little-endian. The order is set before any header skip or unmarshall.
		buffer.order(ByteOrder.LITTLE_ENDIAN);
		// When pks is set the buffer starts with a protocol header, which is skipped so unmarshall
		// starts at the body.
		if (pks) {
			ProtoCodec.skipHeader(buffer);
		}
		// Reply to requestAddBuddy, matched by pack.buddyUid because that field held the seq in
		// the request.
		if (uri == 519965) {
			AddBuddyServerInfo pack = new AddBuddyServerInfo();
			try {
				pack.unmarshall(buffer);
			} catch (InvalidProtocolData e) {
				Logger.warn("lorlator-app",
						"parse PCS_AddBuddyReqAckV2 failed", e);
				return;
			}
			// The record is removed even when the listener is null, so the later timeout finds
			// nothing and reports no stat.
			PendingRequest req;
			synchronized (pendingRequests) {
				req = pendingRequests.remove(Integer
						.valueOf(pack.buddyUid));
			}
			FollowDataManager.getInstance(context);
			if (req != null && req.listener != null) {
				if (pack.op == ENUM_ADD_BUDDY_SERVER_OP.ACK_SUCCESS) {
					try {
						(req.listener).onSuccess();
					} catch (RemoteException ex) {
						ex.printStackTrace();
					}
				} else {
					try {
						(req.listener).onFailure(pack.op.value);
						// The stat is reported only after onFailure returns. If the listener
						// throws a RemoteException, the stat is skipped.
						StatEvent event = new StatEvent(8, 2, 519709, pack.op.value);
						statSender.report(event);
					} catch (RemoteException ex) {
						ex.printStackTrace();
					}
				}
			}
		} else if (uri == 513309) {
			// This packet, and the 512797 and 536605 ones below, are only parsed. A parse failure
			// is logged and nothing else happens.
			AddBuddyRes pack = new AddBuddyRes();
			try {
				pack.unmarshall(buffer);
			} catch (InvalidProtocolData e) {
				Logger.warn("lorlator-app", "parse PCS_AddBuddyRes failed", e);
				return;
			}
		} else if (uri == 512797) {
			AddMeReq pack = new AddMeReq();
			try {
				pack.unmarshall(buffer);
			} catch (InvalidProtocolData e) {
				Logger.warn("lorlator-app", "parse PCS_AddMeReq failed", e);
				return;
			}
		} else if (uri == 513565) {
			// Reply to replyAddMeReq, matched by pack.seqId. The stored AddBuddyOpReq decides
			// which path runs: flags 1 writes a friend-request row, and other flags add the
			// inviter as a buddy.
			AddMeOpRes pack = new AddMeOpRes();
			try {
				pack.unmarshall(buffer);
			} catch (InvalidProtocolData e) {
				Logger.warn("lorlator-app", "parse PCS_AddMeOpRes failed", e);
				return;
			}
			if (Logger.DEBUG) {
				Logger.debug("lorlator-app",
						(new StringBuilder()).append("handleAddMeOpRes:")
								.append(pack.toString()).toString());
			}
			// A reply whose record is gone, for example after the timeout, does nothing here
			// because the whole branch depends on the stored request.
			PendingRequest pendingRequest;
			synchronized (pendingRequests) {
				pendingRequest = pendingRequests.remove(Integer
						.valueOf(pack.seqId));
			}
			// The instanceof check guards the cast. Only replyAddMeReq stores an AddBuddyOpReq in
			// a record.
			if (pendingRequest != null
					&& pendingRequest.request instanceof AddBuddyOpReq) {
				final AddBuddyOpReq req = (AddBuddyOpReq) pendingRequest.request;
				// For flags 0 the branch goes on only while replyAddMeReq's entry for pack.invitor
				// is still in addBuddyOps. Removing it means a second reply for the same inviter
				// stops here, with its listener not called.
				if (req.flags == 0) {
					synchronized (addBuddyOps) {
						if (!addBuddyOps.containsKey(Integer.valueOf(pack.invitor))) {
							return;
						}
						FollowDataManager.getInstance(context);
						addBuddyOps.remove(Integer.valueOf(pack.invitor));
					}
				}
				if (pack.op == ENUM_ADD_BUDDY_SERVER_OP.ACK_SUCCESS) {
					// With flags 1 a read friend-request row is inserted. chat_uid takes
					// req.appId, the peer uid, uid takes req.seqId, the own uid, and left_msg
					// takes the remark. A failed insert is caught, and the listener still gets
					// onSuccess.
					if (req.flags == 1) {
						Logger.verbose("TAG", "");
						Context ctx = context;
						int seq = req.appId;
						int myUid = req.seqId;
						String msg = req.remark;
						if (ctx != null) {
							ContentValues values = new ContentValues();
							values.put("chat_uid", Integer.valueOf(seq));
							values.put("uid", Integer.valueOf(myUid));
							values.put("left_msg", msg);
							values.put("isRead", Integer.valueOf(1));
							try {
								ctx.getContentResolver().insert(
										FriendRequestProvider.CONTENT_URI,
										values);
							} catch (SQLException e) {
								e.printStackTrace();
							}
						}
						if (pendingRequest.listener != null) {
							try {
								(pendingRequest.listener).onSuccess();
							} catch (RemoteException e) {
								e.printStackTrace();
							}
						}
					} else {
						// addBuddy returning false leads to a user-info fetch for the inviter, and
						// the buddy is then added with that info. onSuccess below is sent at once
						// and does not wait for the fetch.
						if (!FollowDataManager.getInstance(context).addBuddy(pack.invitor,
								userInfoManager, req.source)) {
							// The inviter is not known locally yet: fetch the user info first.
							userInfoManager.fetchUserNames(
									new int[] { pack.invitor },
									UserInfoKeys.defaultFieldArray,
									new AppUserInfoListener() {
										@Override
										public final void onFetchSucceed(
												int uids[],
												AppUserInfoMap appinfos[]) {
											if (uids != null
													&& uids.length > 0
													&& uids[0] == pack.invitor) {
												FollowDataManager.getInstance(context)
														.addBuddyWithInfo(
																pack.invitor,
																appinfos[0],
																userInfoManager,
																req.source);
											}
										}

										@Override
										public final void onFetchFailed(
												int reasonCode) {
											Logger.error(
													"lorlator-app",
													(new StringBuilder())
															.append("BuddyManager.handleAddMeOpRes fetch uinfo failed:")
															.append(
																	reasonCode)
															.append(",uid:")
															.append(
																	pack.invitor)
															.toString());
										}

										@Override
										public final IBinder asBinder() {
											return null;
										}
									});
						}
						if (pendingRequest.listener != null) {
							try {
								(pendingRequest.listener).onSuccess();
							} catch (RemoteException ex) {
								ex.printStackTrace();
							}
						}
					}
				} else if (pendingRequest.listener != null) {
					// On any op other than ACK_SUCCESS the listener gets the op value and a stat
					// is reported under 513053. With no listener nothing happens.
					try {
						(pendingRequest.listener).onFailure(pack.op.value);
						StatEvent event = new StatEvent(8, 2, 513053, pack.op.value);
						statSender.report(event);
					} catch (RemoteException ex) {
						ex.printStackTrace();
					}
				}
			}
		} else if (uri == 515613) {
			// Reply to deleteBuddy, matched by pack.seqId. The result is only a success or failure
			// callback.
			AddBuddyOpAck pack = new AddBuddyOpAck();
			try {
				pack.unmarshall(buffer);
			} catch (InvalidProtocolData e) {
				Logger.warn("lorlator-app", "parse PCS_DelBuddyRes failed", e);
				return;
			}
			if (Logger.DEBUG) {
				Logger.debug("lorlator-app",
						(new StringBuilder())
								.append("handleDelBuddyRes,uid:")
								.append(pack.buddyUid).append(", ack:")
								.append(pack.op).toString());
			}
			PendingRequest req;
			synchronized (pendingRequests) {
				req = pendingRequests.remove(Integer
						.valueOf(pack.seqId));
			}
			// Computed once so the local step and the listener agree on the outcome.
			boolean isOk = pack.op == ENUM_ADD_BUDDY_SERVER_OP.ACK_SUCCESS;
			if (isOk) {
				FollowDataManager.getInstance(context);
			}
			if (req != null && req.listener != null) {
				if (!isOk) {
					try {
						(req.listener).onFailure(pack.op.value);
						StatEvent event = new StatEvent(8, 2, 515357, pack.op.value);
						statSender.report(event);
					} catch (RemoteException e) {
						e.printStackTrace();
					}
				} else {
					try {
						(req.listener).onSuccess();
					} catch (RemoteException ex) {
						ex.printStackTrace();
					}
				}
			}
		} else if (uri == 516125) {
			// Reply to setBuddies.
			UidVectorOpPacket pack = new UidVectorOpPacket();
			try {
				pack.unmarshall(buffer);
			} catch (InvalidProtocolData e) {
				Logger.warn("lorlator-app",
						"parse PCS_AppBlackListRes failed", e);
				return;
			}
			if (Logger.DEBUG) {
				Logger.debug("lorlator-app",
						(new StringBuilder()).append(
								"handleAppBlackListRes,ack:").append(pack.op)
								.toString());
			}
			// The local blacklist is updated before the pending lookup. It is updated on success
			// even when no record remains, such as after the timeout has already failed the
			// listener.
			if (pack.op == ENUM_ADD_BUDDY_SERVER_OP.ACK_SUCCESS) {
				FollowDataManager.getInstance(context).updateBlacklist(pack.uidList,
						pack.flag);
			}
			PendingRequest req;
			synchronized (pendingRequests) {
				req = pendingRequests.remove(Integer
						.valueOf(pack.seqId));
			}
			if (req != null && req.listener != null) {
				if (pack.op == ENUM_ADD_BUDDY_SERVER_OP.ACK_SUCCESS) {
					try {
						(req.listener).onSuccess();
					} catch (RemoteException e) {
						e.printStackTrace();
					}
				} else {
					try {
						(req.listener).onFailure(pack.op.value);
						StatEvent event = new StatEvent(8, 2, 515869, pack.op.value);
						statSender.report(event);
					} catch (RemoteException ex) {
						ex.printStackTrace();
					}
				}
			}
		} else if (uri == 521245) {
			// Reply to registerCallback. All further work, including the listener callback,
			// happens in handleGetAppBlackListRes.
			UidVectorNotify pack = new UidVectorNotify();
			try {
				pack.unmarshall(buffer);
			} catch (java.nio.BufferUnderflowException e) {
				Logger.warn("lorlator-app",
						"parse PCS_GetAppBlackListRes failed", e);
				return;
			}
			handleGetAppBlackListRes(pack);

		} else if (uri == 520221) {
			// Recommendation push, handled the same way as its offline copy in onOfflineData.
			FriendDetail pack = new FriendDetail();
			try {
				pack.unmarshall(buffer);
			} catch (InvalidProtocolData e) {
				Logger.warn(
						"lorlator-app",
						"parse PCS_RecommendBuddy failed", e);
				return;
			}
			handleRecommendBuddy(pack);
		} else if (uri == 26082) {
			// Ack for findNeighbors. A matching seq tells the notifier and sets acked so the
			// timeout skips its failure broadcast. A mismatched seq is logged and dropped, and
			// with no session the ack is ignored.
			FriendNameAck pack = new FriendNameAck();
			try {
				pack.unmarshall(buffer);
			} catch (InvalidProtocolData e) {
				Logger.warn(
						"lorlator-app",
						"parse PHuanjuFindNeighborAck failed", e);
				return;
			}
			if (Logger.DEBUG)
				Logger.debug("lorlator-app", (new StringBuilder())
						.append("handleFindNeighborAck:").append(pack.seq).toString());
			FindNeighborSession session;
			synchronized (this) {
				session = findNeighborSession;
			}
			if (session != null) {
				if (session.seq != pack.seq) {
					Logger.error("lorlator-app",
							(new StringBuilder())
									.append("invalid PHuanjuFindNeighborAck for seq:")
									.append(pack.seq).append(",expected seq:")
									.append(session.seq).toString());
					return;
				}
				if (session.notifier != null)
					(session.notifier).notifyUpdated();
				// acked is set after notifyUpdated. If the timeout runs between the two, it can
				// still broadcast a failure.
				session.acked = true;
				return;
			}
		} else if (uri == 26338) {
			// Neighbor results for the current search. Only packets with the session's seq reach
			// the notifier, and several result packets for one search are each forwarded.
			FriendNeighborList pack = new FriendNeighborList();
			try {
				pack.unmarshall(buffer);
			} catch (InvalidProtocolData e) {
				Logger.warn("lorlator-app",
						"parse PHuanjuFindNeighborRes failed", e);
				return;
			}
			if (Logger.DEBUG)
				Logger.debug("lorlator-app", (new StringBuilder())
						.append("handleFindNeighborRes:")
						.append(pack.neighbors).toString());
			FindNeighborSession session;
			synchronized (this) {
				session = findNeighborSession;
			}
			if (session != null) {
				if (session.seq != pack.seq) {
					Logger.error(
							"lorlator-app",
							(new StringBuilder())
									.append("invalid PHuanjuFindNeighborRes for seq:")
									.append(pack.seq).append(",expected seq:")
									.append(session.seq).toString());
					return;
				}
				if (session.notifier != null)
					(session.notifier).notifyNeighbors(pack.neighbors);
			}
		} else if (uri == 26850) {
			// Ack for cancelFindNeighbors. A matching seq clears the session, so the search's
			// timeout finds no session and later packets for it are dropped.
			ThreeIntRecord pack = new ThreeIntRecord();
			try {
				pack.unmarshall(buffer);
			} catch (InvalidProtocolData e) {
				Logger.warn("lorlator-app",
						"parse PHuanjuCancelFindNeighborAck failed", e);
				return;
			}
			if (Logger.DEBUG)
				Logger.debug("lorlator-app", (new StringBuilder())
						.append("handleCancelFindNeighborAck:")
						.append(pack.seq).toString());
			FindNeighborSession session;
			synchronized (this) {
				session = findNeighborSession;
			}
			if (session != null) {
				if (session.seq != pack.seq) {
					Logger.error(
							"lorlator-app",
							(new StringBuilder())
									.append("invalid PHuanjuCancelFindNeighborAck for seq:")
									.append(pack.seq).append(",expected seq:")
									.append(session.seq).toString());
					return;
				}
				// The session is read and then cleared in two separate locked blocks. A
				// findNeighbors call in between would have its new session cleared here.
				synchronized (this) {
					findNeighborSession = null;
					return;
				}
			}
		} else if (uri == 136733) {
			// Reply to importContactsDelta, keyed by the short pack.seq.
			FriendStatusRecord pack = new FriendStatusRecord();
			try {
				pack.unmarshall(buffer);
			} catch (InvalidProtocolData e) {
				Logger.warn("lorlator-app",
						"parse PCS_UpdateContactsResV2 failed", e);
				return;
			}
			if (Logger.DEBUG)
				Logger.debug("lorlator-app", (new StringBuilder())
						.append("handleDeltaImportRes:").append(pack.flagA)
						.append(" isRequireSync:").append(pack.flagB)
						.toString());
			ImportDeltaRequest request;
			synchronized (importDeltaRequests) {
				request = importDeltaRequests.remove(Short
						.valueOf(pack.seq));
			}
			if (request != null && request.listener != null) {
				// A nonzero flagA is a server failure. The listener gets 12, distinct from the 13
				// used on timeout, and the stat carries flagA.
				if (pack.flagA != 0) {
					try {
						(request.listener).onUpdateResult(12);
						StatEvent event = new StatEvent(8, 2, 136477, pack.flagA);
						statSender.report(event);
					} catch (RemoteException e) {
						e.printStackTrace();
					}
				} else {
					// On success only the server's auto-update flag is passed on: flagB 1 gives
					// true and any other value gives false.
					try {
						(request.listener)
								.onAutoUpdateChanged(pack.flagB == 1 ? true : false);
					} catch (RemoteException e) {
						e.printStackTrace();
					}
				}
			}
		} else if (uri == 144925) {
			// Reply to queryContactRelations.
			FriendRelationList pack = new FriendRelationList();
			try {
				pack.unmarshall(buffer);
			} catch (InvalidProtocolData e) {
				Logger.warn("lorlator-app",
						"parse PCS_SyncContactsResV4 failed", e);
				return;
			}
			if (Logger.DEBUG)
				Logger.debug("lorlator-app", (new StringBuilder())
						.append("handleSyncContactResV4:").append(pack.flag)
						.append(",seq:").append(pack.seq).toString());
			ContactRelationRequest req;
			synchronized (contactRelationRequests) {
				req = contactRelationRequests
						.remove(Short.valueOf(pack.seq));
			}
			// Without a matching record the reply is dropped whole, and the relations are not
			// handled either.
			if (req == null)
				return;
			// A nonzero flag calls onFailure(12) and reports a stat. Zero hands the relations and
			// the record to handleSyncContactsRes, which calls onSuccess.
			if (pack.flag != 0) {
				Logger.error("lorlator-app",
						"handleSyncContactResV4 op failed!!!!");
				if (req.listener != null) {
					try {
						(req.listener).onFailure(12);
						StatEvent event = new StatEvent(8, 2, 144669, pack.flag);
						statSender.report(event);
					} catch (RemoteException e) {
						e.printStackTrace();
					}
				}
			} else {
				handleSyncContactsRes(pack, req);
			}
		} else if (uri == 535325) {
			// Introduce-wish push. A parse failure drops only this packet.
			FourIntAck pack = new FourIntAck();
			try {
				pack.unmarshall(buffer);
			} catch (InvalidProtocolData e) {
				Logger.warn("lorlator-app",
						"parse PCS_IntroduceWishReq failed", e);
				return;
			}
			handleIntroduceWish(pack);
		} else if (uri == 535581) {
			// Reply to sendIntroduceWishRequest, matched by fourthInt. fifthInt holds the result,
			// and thirdInt the uid whose info is checked.
			final FiveIntRecord pack = new FiveIntRecord();
			try {
				pack.unmarshall(buffer);
			} catch (InvalidProtocolData e) {
				Logger.warn(
						"lorlator-app",
						"parse PCS_IntroduceWishReqAck failed", e);
				return;
			}
			if (Logger.DEBUG)
				Logger.debug("lorlator-app", (new StringBuilder())
						.append("handleIntroduceWishAckMsg result:")
						.append(pack.fifthInt).toString());
			PendingRequest pendingRequest;
			synchronized (pendingRequests) {
				pendingRequest = pendingRequests
						.remove(Integer.valueOf(pack.fourthInt));
			}
			// On success the info of thirdInt is fetched from the server only if no local contact
			// exists for it. The fetch runs in the background and does not delay the listener.
			if (pack.fifthInt == ENUM_ADD_BUDDY_SERVER_OP.ACK_SUCCESS.value) {
				if (ContactInfoUtils.getContactInfo(context,
						pack.thirdInt) != null) {
					FollowDataManager.getInstance(context);
				} else {
					userInfoManager.fetchUserNames(
							new int[] { pack.thirdInt },
							UserInfoKeys.defaultFieldArray,
							new AppUserInfoListener() {
								@Override
								public final void onFetchSucceed(int uids[],
										AppUserInfoMap appinfos[]) {
									if (uids != null && uids.length > 0
											&& uids[0] == pack.thirdInt
											&& appinfos.length > 0) {
										String nickName = appinfos[0].infos
												.get("nick_name");
										if (nickName != null) {
											FollowDataManager.getInstance(context);
										}
									}
								}

								@Override
								public final void onFetchFailed(int reasonCode) {
									Logger.error("lorlator-app",
											(new StringBuilder())
													.append("BuddyManager.handleIntroduceWishAckMsg fetch uinfo failed:")
													.append(reasonCode)
													.append(",uid:")
													.append(pack.thirdInt)
													.toString());
								}

								@Override
								public final IBinder asBinder() {
									return null;
								}
							});
				}
			}
			// The listener gets onSuccess or the raw fifthInt. This path reports no stat.
			if (pendingRequest != null && pendingRequest.listener != null) {
				if (pack.fifthInt == ENUM_ADD_BUDDY_SERVER_OP.ACK_SUCCESS.value) {
					try {
						(pendingRequest.listener).onSuccess();
					} catch (RemoteException ex) {
						ex.printStackTrace();
					}
				} else {
					try {
						(pendingRequest.listener).onFailure(pack.fifthInt);
					} catch (RemoteException e) {
						e.printStackTrace();
					}
				}
			}
		} else if (uri == 535837) {
			// Introduce-buddy push, handled by handleIntroduceBuddy like its offline copy.
			IntroduceBuddyRequest pack = new IntroduceBuddyRequest();
			try {
				pack.unmarshall(buffer);
			} catch (InvalidProtocolData e) {
				Logger.warn("lorlator-app",
						"parse PCS_IntroduceBuddyReq failed", e);
				return;
			}
			handleIntroduceBuddy(pack);
		} else if (uri == 536093) {
			// Reply to sendIntroduceBuddyRequest, matched by pack.seq. The result byte is widened
			// to an int for the compare and for onFailure.
			IntroduceBuddyAck pack = new IntroduceBuddyAck();
			try {
				pack.unmarshall(buffer);
			} catch (InvalidProtocolData e) {
				Logger.warn(
						"lorlator-app",
						"parse PCS_IntroduceBuddyAck failed",
						e);
				return;
			}
			if (Logger.DEBUG)
				Logger.debug("lorlator-app", (new StringBuilder())
						.append("handleIntroduceBuddyAckMsg result:")
						.append((int) pack.result).toString());
			PendingRequest req;
			synchronized (pendingRequests) {
				req = pendingRequests.remove(Integer
						.valueOf(pack.seq));
			}
			// The contact lookup runs before the result is checked, even on failure.
			if (ContactInfoUtils.getContactInfo(context,
					pack.peerUid) != null
					&& pack.result == ENUM_ADD_BUDDY_SERVER_OP.ACK_SUCCESS.value) {
				FollowDataManager.getInstance(context);
			}
			if (req != null && req.listener != null) {
				if (pack.result == ENUM_ADD_BUDDY_SERVER_OP.ACK_SUCCESS.value) {
					try {
						(req.listener).onSuccess();
					} catch (RemoteException ex) {
						ex.printStackTrace();
					}
				} else {
					try {
						(req.listener).onFailure((int) pack.result);
					} catch (RemoteException e) {
						e.printStackTrace();
					}
				}
			}
		} else if (uri == 536349) {
			// Push with the answer to an introduction.
			IntroduceBuddyResult pack = new IntroduceBuddyResult();
			try {
				pack.unmarshall(buffer);
			} catch (InvalidProtocolData e) {
				Logger.warn("lorlator-app",
						"parse PCS_IntroduceBuddyRes failed", e);
				return;
			}
			handleIntroduceBuddyRes(pack);
		} else if (uri == 536605) {
			// Reply on the uri that sendIntroduceBuddyResult passes. It is only parsed.
			IntroduceBuddyResultAck pack = new IntroduceBuddyResultAck();
			try {
				pack.unmarshall(buffer);
			} catch (InvalidProtocolData e) {
				Logger.warn("lorlator-app",
						"parse PCS_IntroduceBuddyResAck failed", e);
				return;
			}
		} else if (uri == 537117) {
			// Reply to requestCommonBuddyList, matched by pack.seq.
			CommonBuddyListResponse pack = new CommonBuddyListResponse();
			try {
				pack.unmarshall(buffer);
			} catch (InvalidProtocolData e) {
				Logger.warn(
						"lorlator-app",
						"parse PCS_GetCommonBuddyListRes failed", e);
				return;
			}
			if (Logger.DEBUG)
				Logger.debug("lorlator-app",
						(new StringBuilder())
								.append("buddy#handleGetCommonBuddyListRes: ")
								.append(pack.buddyList).toString());
			PendingRequest req;
			synchronized (pendingRequests) {
				req = pendingRequests.remove(Integer
						.valueOf(pack.seq));
			}
			// On success, the info of pack.uid is fetched only if no local contact exists for it.
			// A failed fetch is only logged.
			if (pack.result == ENUM_ADD_BUDDY_SERVER_OP.ACK_SUCCESS.value) {
				if (ContactInfoUtils.getContactInfo(context,
						pack.uid) != null) {
					FollowDataManager.getInstance(context);
				} else {
					userInfoManager.fetchUserNames(
							new int[] { pack.uid },
							UserInfoKeys.defaultFieldArray,
							new AppUserInfoListener() {
								@Override
								public final void onFetchSucceed(int[] arrayOfInt,
										AppUserInfoMap[] userInfoMaps) {
									if (arrayOfInt != null
											&& arrayOfInt.length > 0
											&& arrayOfInt[0] == pack.uid) {
										String str = userInfoMaps[0].infos
												.get("nick_name");
										if (str != null) {
											FollowDataManager.getInstance(context);
										}
									}
								}

								@Override
								public final void onFetchFailed(int reason) {
									Logger.error("lorlator-app",
											(new StringBuilder())
													.append("BuddyManager.handleGetCommonBuddyListRes fetch uinfo failed:")
													.append(reason)
													.append(",uid:")
													.append(pack.uid)
													.toString());
								}

								@Override
								public final IBinder asBinder() {
									return null;
								}
							});
				}
			}
			if (req != null && req.listener != null) {
				if (pack.result == ENUM_ADD_BUDDY_SERVER_OP.ACK_SUCCESS.value) {
					try {
						(req.listener).onSuccess();
					} catch (RemoteException ex) {
						ex.printStackTrace();
					}
				} else {
					try {
						(req.listener).onFailure((int) pack.result);
						StatEvent event = new StatEvent(8, 2, 536861, pack.result);
						statSender.report(event);
					} catch (RemoteException e) {
						e.printStackTrace();
					}
				}
			}
		} else if (uri == 694045) {
			// Reply to getContactsSyncFlag. requireSync is passed on as an int, and a missing
			// record drops the reply.
			ContactsSyncFlagResponse pack = new ContactsSyncFlagResponse();
			try {
				pack.unmarshall(buffer);
			} catch (InvalidProtocolData e) {
				Logger.warn("lorlator-app",
						"parse PCS_GetContactsSyncFlagRes failed",
						e);
				return;
			}
			if (Logger.DEBUG)
				Logger.debug("lorlator-app", (new StringBuilder())
						.append("handleGetContactsSyncFlagRes isRequireSync:")
						.append((int) pack.requireSync).toString());
			SyncFlagRequest request;
			synchronized (syncFlagRequests) {
				request = syncFlagRequests.remove(Integer
						.valueOf(pack.seq));
			}
			// This reply has no failure branch. Only the timeout in getContactsSyncFlag calls
			// onError.
			if (request != null && request.listener != null) {
				try {
					(request.listener).onResult(pack.requireSync);
				} catch (RemoteException ex) {
					ex.printStackTrace();
				}
			}
		} else if (uri == 586781) {
			// Reply to updateBlockedUids. flagA echoes the operation flag and flagB is the result.
			UidListByteFlagsPacket pack = new UidListByteFlagsPacket();
			try {
				pack.unmarshall(buffer);
			} catch (InvalidProtocolData e) {
				Logger.warn("lorlator-app",
						"parse PCS_AppCallBlockListOpRes failed",
						e);
				return;
			}
			if (Logger.DEBUG)
				Logger.debug("lorlator-app", (new StringBuilder())
						.append("handleAppCallBlockListOpRes,type:")
						.append((int) pack.flagA).append(",res:")
						.append((int) pack.flagB).toString());
			PendingRequest req;
			synchronized (pendingRequests) {
				req = pendingRequests.remove(Integer
						.valueOf(pack.seqId));
			}
			// Local data follows the echoed flagA even when no record remains, so a late reply
			// still syncs the list for flag 2.
			if (pack.flagA == 1) {
				FollowDataManager.getInstance(context);
			} else if (pack.flagA == 2) {
				FollowDataManager.getInstance(context).syncBlockList(pack.uidList);
			}
			if (req != null && req.listener != null) {
				// flagB 0 is success. Any other value goes to onFailure unchanged, with no stat.
				if (pack.flagB == 0) {
					try {
						(req.listener).onSuccess();
					} catch (RemoteException ex) {
						ex.printStackTrace();
					}
				} else {
					try {
						(req.listener).onFailure((int) pack.flagB);
					} catch (RemoteException e) {
						e.printStackTrace();
					}
				}
			}
		} else if (uri == 587293) {
			CallBlockListResponse pack = new CallBlockListResponse();
			try {
				pack.unmarshall(buffer);
			} catch (InvalidProtocolData e) {
				Logger.warn("lorlator-app",
						"parse PCS_GetAppCallBlockListRes failed",
						e);
				return;
			}
			if (Logger.DEBUG)
				Logger.debug("lorlator-app", (new StringBuilder())
						.append("handleGetAppCallBlockListRes:")
						.append((int) pack.result).append(",list:")
						.append(pack.uidList).toString());
			PendingRequest req;
			synchronized (pendingRequests) {
				req = pendingRequests.remove(Integer
						.valueOf(pack.seq));
			}
			// The call-block list from the reply is synced only on success, before the listener
			// is told.
			if (pack.result == 0) {
				FollowDataManager.getInstance(context).syncCallBlockList(pack.uidList);
			}
			if (req != null && req.listener != null) {
				if (pack.result == 0) {
					try {
						(req.listener).onSuccess();
					} catch (RemoteException e) {
						e.printStackTrace();
					}
				} else {
					try {
						(req.listener).onFailure((int) pack.result);
					} catch (RemoteException ex) {
						ex.printStackTrace();
					}
				}
			}
		}
    }

	@Override
	public final void onOfflineData(int seq,
			List<OfflineMessage> datas) {
		// Each entry is parsed on its own little-endian buffer. A parse failure skips only that
		// message; the rest of the batch is still handled.
		Iterator<OfflineMessage> iterator = datas.iterator();
		do {
			if (!iterator.hasNext())
				break;
			OfflineMessage data = iterator.next();
			if (data == null || data.payload == null) {
				Logger.error("lorlator-app", "BuddyManager#onOfflineData null msg");
			} else {
				if (Logger.DEBUG) {
					Logger.verbose("TAG", "");
				}
				// Offline payloads are wrapped directly. Unlike onData, no header is skipped.
				ByteBuffer buffer = ByteBuffer.wrap(data.payload);
				buffer.order(ByteOrder.LITTLE_ENDIAN);
				// Only six uris are handled offline. Any other uri is logged as unknown and
				// skipped.
				switch (data.uri) {
				// Offline friend requests and add-buddy results are only parsed. A parse failure
				// still leads to the next message.
				case 512797:
					AddMeReq pack = new AddMeReq();

					try {
						pack.unmarshall(buffer);
					} catch (InvalidProtocolData e) {
						Logger.warn("lorlator-app",
								"parse PCS_AddMeReq failed", e);
					}
					break;
				case 513309:
					AddBuddyRes addBuddyRes = new AddBuddyRes();
					try {
						addBuddyRes.unmarshall(buffer);
					} catch (InvalidProtocolData e) {
						Logger.warn("lorlator-app",
								"parse PCS_AddBuddyRes failed",
								e);
						// continue in this do-while(true) goes back to the hasNext check at the
						// top of the body. A parse failure therefore moves on to the next message,
						// the same as break does here.
						continue;
					}
					break;
				case 535325:
					FourIntAck wishReq = new FourIntAck();
					try {
						wishReq.unmarshall(buffer);
					} catch (InvalidProtocolData e) {
						Logger.warn("lorlator-app",
								"parse PCS_IntroduceWishReq failed",
								e);
						continue;
					}
					handleIntroduceWish(wishReq);
					break;
				case 535837:
					IntroduceBuddyRequest introduceReq = new IntroduceBuddyRequest();
					try {
						introduceReq.unmarshall(buffer);
					} catch (InvalidProtocolData e) {
						Logger.warn(
								"lorlator-app",
								"parse PCS_IntroduceBuddyReq failed",
								e);
						continue;
					}
					handleIntroduceBuddy(introduceReq);
					break;
				case 536349:
					IntroduceBuddyResult introduceRes = new IntroduceBuddyResult();
					try {
						introduceRes.unmarshall(buffer);
					} catch (InvalidProtocolData e) {
						Logger.warn(
								"lorlator-app",
								"parse PCS_IntroduceBuddyRes failed",
								e);
						continue;
					}
					handleIntroduceBuddyRes(introduceRes);
					break;
				case 520221:
					final FriendDetail recommend = new FriendDetail();
					try {
						recommend.unmarshall(buffer);
					} catch (InvalidProtocolData e) {
						Logger.warn(
								"lorlator-app",
								"parse PCS_RecommendBuddy failed",
								e);
						continue;
					}
					handleRecommendBuddy(recommend);
					break;
				// Also reached by any uri that is registered for onData but has no offline case,
				// such as replies.
				default:
					Logger.error("lorlator-app", (new StringBuilder()).append(
							"unknown uri:").append(data.uri).toString());
				}
			}
		} while (true);
	}

	/**
	 * Settles the blacklist reply for registerCallback. A nonzero flag fails the listener and
	 * reports a stat under 520989. On success the server list is compared with the local blocked
	 * uids. Any difference fetches the info of uids not stored locally before syncBlockList runs,
	 * and the listener is told only after that fetch.
	 */
	private void handleGetAppBlackListRes(
			final UidVectorNotify pack) {
		if (Logger.DEBUG)
			Logger.verbose("TAG", "");
		PendingRequest req;
		synchronized (pendingRequests) {
			req = pendingRequests.remove(Integer
					.valueOf(pack.seqId));
		}
		// The record was removed above, so a late reply still updates local data but tells no one.
		if (pack.flag != 0) {
			if (req != null && req.listener != null) {
				try {
					(req.listener).onFailure(pack.flag);
					StatEvent event = new StatEvent(8, 2, 520989, pack.flag);
					statSender.report(event);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
		} else {
			// Only refresh when the local list differs from the server's list.
			boolean needFetch;
			// Needs a fetch unless the sizes match and every server uid is local. For example,
			// local {1,2,3} and server [1,2,4] differ at 4. Server [1,1] against local {1,2}
			// passes both checks, so no fetch is made.
			HashSet<Integer> set = ContactQueries.getBlockedUids(context);
			if (set.size() == pack.uidList.size()) {
				needFetch = false;
				Iterator iterator = pack.uidList.iterator();
				while (iterator.hasNext()) {
					Integer uid = (Integer) iterator.next();
					if (!set.contains(uid)) {
						needFetch = true;
						break;
					}
				}
			} else {
				needFetch = true;
			}
			// Only uids with no local contact info are fetched. If none are missing, the list is
			// synced at once.
			if (needFetch) {
				List missingUids = ContactInfoUtils.getMissingUids(
						context, pack.uidList);
				// An int array is built from the boxed list, one element per index, because
				// fetchUserNames takes an int array.
				if (missingUids != null && missingUids.size() > 0) {
					int[] uids = new int[missingUids.size()];
					for (int i = 0; i < missingUids.size(); i++) {
						uids[i] = ((Integer) missingUids.get(i)).intValue();
					}
					userInfoManager.fetchUserNames(
							uids,
							UserInfoKeys.defaultFieldArray,
							new AppUserInfoListener() {
								@Override
								public final void onFetchSucceed(int[] arrayOfInt,
										AppUserInfoMap[] userInfoMaps) {
									// The list is synced only after the fetch succeeds, so each
									// blocked uid has user info by then.
									FollowDataManager.getInstance(context).syncBlockList(
											pack.uidList);
									if (Logger.DEBUG) {
										Logger.debug("lorlator-app",
												"handleGetBlackListRes fetchUserInfo success");
									}
									if (req != null && req.listener != null) {
										try {
											(req.listener).onSuccess();
										} catch (RemoteException ex) {
											ex.printStackTrace();
										}
									}
								}

								@Override
								public final void onFetchFailed(int reason) {
									if (Logger.DEBUG)
										Logger.debug("lorlator-app",
												"handleGetBlackListRes fetchUserInfo fail");
									// A failed fetch leaves the local list unsynced and passes the
									// fetch's reason code to the listener.
									if (req != null && req.listener != null) {
										try {
											(req.listener).onFailure(reason);
										} catch (RemoteException e) {
											e.printStackTrace();
										}
									}
								}

								@Override
								public final IBinder asBinder() {
									return null;
								}
							});
				} else {
					// Reached when the lists differ but every uid already has local contact info.
					FollowDataManager.getInstance(context).syncBlockList(
							pack.uidList);
					if (req != null && req.listener != null) {
						try {
							(req.listener).onSuccess();
						} catch (RemoteException ex) {
							ex.printStackTrace();
						}
					}
				}
			} else if (req != null && req.listener != null) {
				try {
					(req.listener).onSuccess();
				} catch (RemoteException ex) {
					ex.printStackTrace();
				}
			}
		}
	}

	/**
	 * Answers a recommendation push, live or offline. It acknowledges the push to the server, then
	 * schedules a buddy-changed notification if FollowDataManager allows one.
	 */
	private void handleRecommendBuddy(FriendDetail detail) {
		if (Logger.DEBUG) {
			Logger.debug(
					"lorlator-app",
					(new StringBuilder())
							.append("handleRecommendBuddyMsg,peerUid:")
							.append(0xffffffffL & detail.seq)
							.append(",nickName:").append(detail.name)
							.append(",recomType:").append(detail.status)
							.append(",weight:").append((int) detail.flag)
							.append(",prompt").append(detail.extra)
							.append(", extraInfo:").append(detail.remark)
							.toString());
		}
		// The ack echoes the push's appId and seq with flag 0. It is sent with send, so no reply
		// is expected or tracked.
		FriendFlagRecord rec = new FriendFlagRecord();
		rec.appId = detail.appId;
		rec.uid = config.getUid();
		rec.seq = detail.seq;
		rec.flag = 0;
		ByteBuffer buff = ProtoCodec.encode(521501, rec);
		linkdClient.send(buff);
		// Removing before posting restarts the 1.5 s wait. For example, pushes at 0 s and 1.0 s
		// give one notification at about 2.5 s.
		if (FollowDataManager.getInstance(context).shouldNotifyRecommend()) {
			MainHandler.getMainHandler().removeCallbacks(recommendBuddyTask);
			MainHandler.getMainHandler().postDelayed(recommendBuddyTask, 1500L);
		}
	}

	/**
	 * Filters the relations from a successful contact sync, then debounces a buddy-changed
	 * notification and calls onSuccess. The listener is told success however many relations pass
	 * the filter, including none.
	 */
	private void handleSyncContactsRes(final FriendRelationList relations,
			final ContactRelationRequest request) {
		String nickName;
		String phone;
		if (Logger.DEBUG) {
			Logger.verbose("TAG", "");
		}
		final HashMap relationMap = new HashMap();
		for (Map.Entry<Long, FriendRelation> entry : relations.relations.entrySet()) {
			Long phoneLng = entry.getKey();
			FriendRelation relation = entry.getValue();
			// Relations without infos are skipped silently. Those with an empty nick_name, or a
			// telphone that is empty or "0", are skipped with a warning. For example, a relation
			// with nick "A" and phone "0" is dropped.
			if (relation.infos != null) {
				nickName = relation.infos.get("nick_name");
				if (TextUtils.isEmpty(nickName)) {
					TalririaLog.warn("lorlator-app", (new StringBuilder())
							.append("ignore empty nick:").append(relation)
							.toString());
				} else {
					phone = relation.infos.get("telphone");
					if (TextUtils.isEmpty(phone) || "0".equals(phone)) {
						TalririaLog.warn("lorlator-app", (new StringBuilder())
								.append("ignore empty phone:")
								.append(relation).toString());
					} else {
						relationMap.put(phoneLng, relation);
					}
				}
			}
		}
		FollowDataManager followData = FollowDataManager.getInstance(context);
		relationMap.values();
		config.getUid();
		// The 5 s delay restarts on each sync, as with recommendBuddyTask.
		if (followData.shouldNotifyContactSync()) {
			MainHandler.getMainHandler().removeCallbacks(contactSyncTask);
			MainHandler.getMainHandler().postDelayed(contactSyncTask, 5000L);
		}
		// The callback comes last, after the filtering and the notification scheduling.
		if (request.listener != null) {
			try {
				(request.listener).onSuccess();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Shows an introduce-wish notification only when both uids, firstInt and thirdInt, are local
	 * contacts and the setting is enabled. Unknown uids are only logged, and nothing is fetched
	 * from the server.
	 */
	private void handleIntroduceWish(final FourIntAck pack) {
		if (Logger.DEBUG)
			Logger.debug("lorlator-app", (new StringBuilder()).append(
					"handleIntroduceWishMsg:").append(pack.toString())
					.toString());

		ContactInfoStruct cs = ContactInfoUtils.getContactInfo(
				context, pack.firstInt);
		// The sender is checked before the setting is read. An unknown sender logs only in debug
		// builds.
		if (cs != null) {
			if (FollowDataManager.getInstance(context).isIntroduceWishEnabled()) {
				ContactInfoStruct cs2 = ContactInfoUtils
						.getContactInfo(context, pack.thirdInt);
				if (cs2 != null) {
					String s_cs = new String(cs.name);
					String s_cs2 = new String(cs2.name);
					NotifyUtil.notifyIntroduceWish(context, s_cs, s_cs2);
				} else {
					Logger.debug("lorlator-app",
							(new StringBuilder())
									.append("handleIntroduceWishMsg: cs == null, peerUid:")
									.append(pack.thirdInt).toString());
				}
			}
		} else if (Logger.DEBUG) {
			Logger.debug("lorlator-app",
					(new StringBuilder())
							.append("handleIntroduceWishMsg: cs == null, fromUid:")
							.append(pack.firstInt).toString());
		}
	}

	/**
	 * Shows an introduce-buddy notification naming the introducer. If peerUid or fromUid is not a
	 * local contact, both names are fetched from the server and the setting is checked when they
	 * arrive.
	 */
	private void handleIntroduceBuddy(final IntroduceBuddyRequest introduceBuddy) {
		if (Logger.DEBUG)
			Logger.debug("lorlator-app",
					(new StringBuilder())
							.append("handleIntroduceBuddyMsg:")
							.append(introduceBuddy.toString()).toString());

		ContactInfoStruct cs1 = ContactInfoUtils.getContactInfo(
				context, introduceBuddy.peerUid);

		ContactInfoStruct cs2 = ContactInfoUtils.getContactInfo(
				context, introduceBuddy.fromUid);
		// Only the introducer's name, cs2 for fromUid, goes into the notification, although both
		// contacts must exist.
		if (cs1 != null && cs2 != null) {
			if (FollowDataManager.getInstance(context).isIntroduceBuddyEnabled()) {
				String s_cs = new String(cs2.name);
				NotifyUtil.notifyIntroduceBuddy(context, s_cs);
			}
		} else {
			// Both uids are fetched in one call. The callback does not assume their order in the
			// result.
			userInfoManager.fetchUserNames(new int[] { introduceBuddy.peerUid,
					introduceBuddy.fromUid }, UserInfoKeys.defaultFieldArray,
					new AppUserInfoListener() {
						@Override
						public final void onFetchSucceed(int uids[],
								AppUserInfoMap appinfos[]) {
							if (uids != null && uids.length > 1
									&& appinfos.length > 1) {
								String peerName = null;
								String fromName = null;
								// The first returned uid decides which info map is which. If it
								// matches neither uid, both names stay null and only an error is
								// logged.
								if (uids[0] == introduceBuddy.fromUid) {
									fromName = appinfos[0].infos
											.get("nick_name");
									peerName = appinfos[1].infos
											.get("nick_name");
								} else if (uids[0] == introduceBuddy.peerUid) {
									peerName = appinfos[0].infos
											.get("nick_name");
									fromName = appinfos[1].infos
											.get("nick_name");
								}

								// Both nick names must be present, even though only fromName is
								// shown.
								if (peerName != null && fromName != null) {
									if (FollowDataManager.getInstance(
											context).isIntroduceBuddyEnabled()) {
										Context ctx = context;
										NotifyUtil.notifyIntroduceBuddy(ctx, new String(fromName));
									}
								} else {
									Logger.error("lorlator-app", (new StringBuilder())
											.append("handleIntroduceBuddyMsg: peername=")
											.append(peerName == null ? "null"
													: peerName)
											.append(", fromname=")
											.append(fromName == null ? "null"
													: fromName).toString());
								}
							}
						}

						@Override
						public final void onFetchFailed(int reasonCode) {
							Logger.error(
									"lorlator-app",
									(new StringBuilder())
											.append("BuddyManager.handleIntroduceBuddyMsg fetch uinfo failed:")
											.append(reasonCode).append(",uid:")
											.append(introduceBuddy.peerUid).toString());
						}

						@Override
						public final IBinder asBinder() {
							return null;
						}
					});
		}
	}

	/**
	 * Handles the answer to an introduction, from onData on 536349 or from offline messages.
	 */
	private void handleIntroduceBuddyRes(final IntroduceBuddyResult introduceBuddyRes) {
		if (Logger.DEBUG)
			Logger.debug(
					"lorlator-app",
					(new StringBuilder())
							.append("handleIntroduceBuddyResMsg msg.op:")
							.append(introduceBuddyRes.op)
							.append(", ENUM_ADD_BUDDY_OP.ACCEPT:")
							.append(ENUM_ADD_BUDDY_OP.ACCEPT).toString());
		if (introduceBuddyRes.op != ENUM_ADD_BUDDY_OP.ACCEPT) {
			ENUM_ADD_BUDDY_OP op = ENUM_ADD_BUDDY_OP.DENY;
		}
		FollowDataManager.getInstance(context);
	}

	/**
	 * Stores the given id in mode and nothing else. setCurrentFriendRequestChatUId forwards here.
	 */
	@Override
	public final void removeGroup(int groupId) {
		mode = groupId;
	}

	/** The app's neighbor search: found neighbors, an empty page and a failed search reach its listener. */
	@Override
	public final void startFindNeighbors(int searchType, int searchSex, final NeighborListener listener) {
		// Adapts findNeighbors to a NeighborListener. onFindStart is ignored. A null or empty
		// result array becomes onEmpty, and a nonzero finish code, such as the 13 from the search
		// timeout, becomes onFailed.
		findNeighbors(searchType, searchSex, new IFindNeighborListener.Stub() {
			@Override
			public IBinder asBinder() {
				return this;
			}

			@Override
			public void onFindStart() {
			}

			// Called once per result packet that passes the seq check, so onEmpty and
			// onNeighborsResult can each fire more than once per search.
			@Override
			public void onNeighborsFound(NeighborInfo[] infos) throws RemoteException {
				if (infos == null || infos.length == 0) {
					listener.onEmpty();
				} else {
					listener.onNeighborsResult(infos);
				}
			}

			// A zero result is not forwarded. The listener gets no separate completion call.
			@Override
			public void onFindFinished(int result) throws RemoteException {
				if (result != 0) {
					listener.onFailed(result);
				}
			}
		});
	}

	/**
	 * Forwards by position to requestAddBuddy: phone becomes leftMsg, email becomes buddyName,
	 * greeting becomes remarkName and countryRes becomes the source byte.
	 */
	@Override
	public final void sendGreeting(int uid, String phone, String email, String greeting, byte countryRes,
			ResultListener listener) {
		requestAddBuddy(uid, phone, email, greeting, countryRes, listener);
	}

	/**
	 * Forwards to unregisterCallback, which sends the call-block list request on 587037.
	 */
	@Override
	public final void fetchBlockedUidList(ResultListener listener) {
		unregisterCallback(listener);
	}

	/**
	 * Forwards to checkBuddies: flag 1 with extra 0x18.
	 */
	@Override
	public final void addBlockedUidBatch(int[] uids, ResultListener listener) {
		checkBuddies(uids, listener);
	}

	/**
	 * Forwards to refreshBuddies: flag 1 with extra 0.
	 */
	@Override
	public final void addBlockedUidRaw(int[] uids, ResultListener listener) {
		refreshBuddies(uids, listener);
	}

	/**
	 * Forwards to deleteBuddies: flag 2 with extra 0.
	 */
	@Override
	public final void removeBlockedUid(int[] uids, ResultListener listener) {
		deleteBuddies(uids, listener);
	}

	/**
	 * Forwards to setBuddies. true sends flag 1 and false sends flag 2, and a null or empty array
	 * does nothing.
	 */
	@Override
	public final void updateBlackList(int[] uids, boolean isBlacked, ResultListener listener) {
		setBuddies(uids, isBlacked, listener);
	}

	/**
	 * Forwards to registerCallback, which fetches the app blacklist.
	 */
	@Override
	public final void getBlackList(ResultListener listener) {
		registerCallback(listener);
	}

	/**
	 * Forwards to removeGroup, which stores the uid in mode.
	 */
	@Override
	public final void setCurrentFriendRequestChatUId(int uid) {
		removeGroup(uid);
	}
}
