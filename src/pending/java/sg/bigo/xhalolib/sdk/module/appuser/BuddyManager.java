/*
 * Sends buddy, blacklist, contact-sync, neighbor-search, introduction and blocked-uid requests
 * over the linkd connection, and routes the replies and server pushes back to callers and to local
 * storage. Each request method takes a sequence id from linkd.nextSeqId, records a pending entry
 * keyed by that id, encodes the request with ProtoUtil, sends it, and posts a timeout task
 * carrying the same id on the main handler. onData decodes live packets by URI, and onOfflineData
 * decodes stored pushes. Both hand each packet to a handle method, which takes the pending entry
 * out by seqId, updates FollowDataManager or the DAOs, and reports to the listener. Neighbor
 * search keeps one session object locked on this; every other piece of state is a map locked on
 * itself.
 */
package sg.bigo.xhalolib.sdk.module.appuser;

import android.content.Context;
import android.os.Handler;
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

import sg.bigo.svcapi.BaseService;
import sg.bigo.svcapi.a.RequestPacket;
import sg.bigo.svcapi.a.SessionCallback;
import sg.bigo.svcapi.proto.ProtocolListener;
import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;
import sg.bigo.xhalolib.iheima.content.BlockedUidDao;
import sg.bigo.xhalolib.iheima.content.ContactInfoLoader;
import sg.bigo.xhalolib.iheima.content.MessageDao;
import sg.bigo.xhalolib.iheima.util.LogUtil;
import sg.bigo.xhalolib.sdk.data.FollowDataManager;
import sg.bigo.xhalolib.sdk.config.AppConfig;
import sg.bigo.xhalolib.sdk.linkd.ConnectionListener;
import sg.bigo.xhalolib.sdk.module.userinfo.AppUserManager;
import sg.bigo.xhalolib.sdk.module.userinfo.UserInfoKeys;
import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.ProtoUtil;
import sg.bigo.xhalolib.sdk.protocol.contacts.ENUM_ADD_BUDDY_OP;
import sg.bigo.xhalolib.sdk.protocol.contacts.ENUM_ADD_BUDDY_SERVER_OP;
import sg.bigo.xhalolib.sdk.protocol.friend.AddBuddyReq;
import sg.bigo.xhalolib.sdk.protocol.friend.AddBuddyReqAckV2;
import sg.bigo.xhalolib.sdk.protocol.friend.AddBuddyRes;
import sg.bigo.xhalolib.sdk.protocol.friend.AddMeOpReq;
import sg.bigo.xhalolib.sdk.protocol.friend.AddMeOpRes;
import sg.bigo.xhalolib.sdk.protocol.friend.AddMeReq;
import sg.bigo.xhalolib.sdk.protocol.friend.AppBlackListRes;
import sg.bigo.xhalolib.sdk.protocol.friend.AppCallBlockListOpRes;
import sg.bigo.xhalolib.sdk.protocol.friend.BlacklistUpdateReq;
import sg.bigo.xhalolib.sdk.protocol.friend.BlockedUidListReq;
import sg.bigo.xhalolib.sdk.protocol.friend.BlockedUidUpdateReq;
import sg.bigo.xhalolib.sdk.protocol.friend.CancelFindNeighborAck;
import sg.bigo.xhalolib.sdk.protocol.friend.CancelFindNeighborReq;
import sg.bigo.xhalolib.sdk.protocol.friend.CommonBuddyListReq;
import sg.bigo.xhalolib.sdk.protocol.friend.CommonBuddyListRes;
import sg.bigo.xhalolib.sdk.protocol.friend.ContactEntry;
import sg.bigo.xhalolib.sdk.protocol.friend.ContactsSyncFlagReq;
import sg.bigo.xhalolib.sdk.protocol.friend.ContactsSyncFlagRes;
import sg.bigo.xhalolib.sdk.protocol.friend.DelBuddyReq;
import sg.bigo.xhalolib.sdk.protocol.friend.DelBuddyRes;
import sg.bigo.xhalolib.sdk.protocol.friend.FindNeighborAck;
import sg.bigo.xhalolib.sdk.protocol.friend.FindNeighborReq;
import sg.bigo.xhalolib.sdk.protocol.friend.FindNeighborRes;
import sg.bigo.xhalolib.sdk.protocol.friend.GetAppBlackListRes;
import sg.bigo.xhalolib.sdk.protocol.friend.GetAppCallBlockListRes;
import sg.bigo.xhalolib.sdk.protocol.friend.GetBlackListReq;
import sg.bigo.xhalolib.sdk.protocol.friend.IntroduceBuddyAck;
import sg.bigo.xhalolib.sdk.protocol.friend.IntroduceBuddyReq;
import sg.bigo.xhalolib.sdk.protocol.friend.IntroduceBuddyRes;
import sg.bigo.xhalolib.sdk.protocol.friend.IntroduceBuddyResAck;
import sg.bigo.xhalolib.sdk.protocol.friend.IntroduceWishReq;
import sg.bigo.xhalolib.sdk.protocol.friend.IntroduceWishReqAck;
import sg.bigo.xhalolib.sdk.protocol.friend.RecommendBuddy;
import sg.bigo.xhalolib.sdk.protocol.friend.RecommendBuddyAck;
import sg.bigo.xhalolib.sdk.protocol.friend.SyncContactsReq;
import sg.bigo.xhalolib.sdk.protocol.friend.SyncContactsResV4;
import sg.bigo.xhalolib.sdk.protocol.friend.UpdateContactsReq;
import sg.bigo.xhalolib.sdk.protocol.friend.UpdateContactsResV2;
import sg.bigo.xhalolib.sdk.protocol.offline.OfflineMessage;
import sg.bigo.xhalolib.sdk.service.IntResultListener;
import sg.bigo.xhalolib.sdk.service.NotifyUtil;
import sg.bigo.xhalolib.sdk.service.ResultListener;
import sg.bigo.xhalolib.sdk.util.HandlerHolder;
import sg.bigo.xhalolib.sdk.util.Logger;
import sg.bigo.xhalolib.sdk.util.RequestTimeouts;

/**
 * Binder-side implementation of the buddy service that also receives decoded packets from linkd as
 * ProtocolListener and connection-state changes as ConnectionListener. Its request methods and its
 * onData handlers share the pending maps below, and they meet only through those maps.
 */
public class BuddyManager extends BuddyService.Stub implements ProtocolListener,ConnectionListener{
    /**
     * Holds requests that reply with a seqId the int-keyed handlers look up. The entry is put in
     * before linkd.send, so a reply that arrives at once still finds it. A reply whose seq is not
     * in the map yields null, and the handlers then skip the listener but most still update local
     * storage. updateBlacklist, getBlackList and deleteBuddy add an entry only when a listener is
     * given.
     */
    final HashMap<Integer,PendingRequest> pendingRequests = new HashMap<Integer,PendingRequest>();
    /**
     * Keyed by the sequence id truncated to short, as importContactDelta casts it;
     * handleDeltaImportRes is the only reader.
     */
    final HashMap<Short,DeltaImportRequest> deltaImportRequests = new HashMap<Short,DeltaImportRequest>();
    /**
     * Keyed by the short-truncated seq from queryContactRelations; handleSyncContactsResV4 removes
     * entries from it.
     */
    final HashMap<Short,SyncContactsRequest> syncContactsRequests = new HashMap<Short,SyncContactsRequest>();
    /**
     * Entries from getContactsSyncFlag, taken out by handleGetContactsSyncFlagRes.
     */
    final HashMap<Integer,SyncFlagRequest> syncFlagRequests = new HashMap<Integer,SyncFlagRequest>();
    /**
     * Only filled when replyAddMeOp sends with reply_msg_or_add_friend == 0. handleAddMeOpRes
     * takes the entry out once and writes it to the database. Access is locked on the map itself.
     */
    private HashMap<Integer,ENUM_ADD_BUDDY_OP> addOpByUid = new HashMap<Integer,ENUM_ADD_BUDDY_OP>();

    /**
     * Obtained from HandlerHolder in the constructor; used only to post the per-request timeout
     * tasks.
     */
    private Handler mainHandler;
    /**
     * Passed to FollowDataManager, ContactInfoLoader, the DAOs and NotifyUtil by the handlers.
     */
    Context context;

	private static final String TAG = "lorlator-app";
	/**
	 * Supplies the appId, own uid and nickname stamped on every outgoing request, read fresh on
	 * each call.
	 */
	private AppConfig config;
	/**
	 * Used to fetch basic user info for uids that are not stored locally, with a callback that
	 * finishes the handler's work later.
	 */
	AppUserManager userFetcher;
	private BaseService linkd;
	/**
	 * Receives a RequestPacket for most server-side failures. The third value passed is the URI
	 * the request was encoded with, and the fourth is the server's result code.
	 */
	SessionCallback statCollector;
	
	/**
	 * Written by onConnStateChanged; the code here never reads it back.
	 */
	private int netState;

	/**
	 * Stores the collaborators and registers this object on linkd for each reply and push URI.
	 * Construction must finish before any request method is called, because those methods rely on
	 * the handler and config set here.
	 */
	public BuddyManager(Context context, AppConfig config,BaseService linkd, AppUserManager userFetcher, SessionCallback statCollector) {
		this.context=context;
	    this.config = config;
	    this.linkd = linkd;
	    this.userFetcher = userFetcher;
	    this.mainHandler=HandlerHolder.getMainHandler();
	    this.statCollector = statCollector;
	    
	    // Every URI that onData branches on is registered here, and nothing reaches this
	    // object otherwise. A new reply or push type needs both a registration and a branch. Some
	    // of these URIs are also used to encode outgoing requests: IntroduceWishReq,
	    // IntroduceBuddyReq and IntroduceBuddyRes from peers arrive on the same URI this side
	    // sends them with.
	    linkd.registerHandler(136733,this);
	    linkd.registerHandler(519965,this);
	    linkd.registerHandler(513309,this);
	    linkd.registerHandler(512797,this);
	    linkd.registerHandler(513565,this);
	    linkd.registerHandler(515613,this);
	    linkd.registerHandler(516125,this);
	    linkd.registerHandler(521245,this);
	    linkd.registerHandler(520221,this);
	    linkd.registerHandler(26082,this);
	    linkd.registerHandler(26338,this);
	    linkd.registerHandler(26850,this);
	    linkd.registerHandler(144925,this);
	    linkd.registerHandler(535325,this);
	    linkd.registerHandler(535581,this);
	    linkd.registerHandler(535837,this);
	    linkd.registerHandler(536093,this);
	    linkd.registerHandler(536349,this);
	    linkd.registerHandler(536605,this);
	    linkd.registerHandler(537117,this);
	    linkd.registerHandler(694045,this);
	    linkd.registerHandler(586781,this);
	    linkd.registerHandler(587293,this);
	}

	/**
	 * Syncs a full contact map through sendContacts. A null or empty map only logs a warning and
	 * returns, so the listener is never called in that case. The seq is cast to short because
	 * syncContactsRequests uses Short keys. For example, nextSeqId 70000 becomes 70000 − 65536 =
	 * 4464.
	 */
	@Override
	public void queryContactRelations(Map contactInfos,long toHash, ResultListener listener, boolean isP2) {
		if(contactInfos==null||contactInfos.size()==0){
            Logger.warn(TAG, "BuddyManager.queryContactRelations fail: no contacts");
            return;
		}
		
		final short seq=(short) linkd.nextSeqId();
		sendContacts(seq, toHash, contactInfos,listener, isP2);
		if(Logger.DEBUG){
			Logger.info(TAG, "BuddyManager.queryContactRelations:");
		}
	}

	/**
	 * Sends an incremental contact update with phones to delete and contacts to add. toBeDel is
	 * iterated without a null check, so it must be non-null, even if empty. In debug builds
	 * toBeAdd is iterated too, with its values cast to String. The reply is handled by
	 * handleDeltaImportRes through deltaImportRequests.
	 */
	@Override
	public void importContactDelta(long[] toBeDel, long toHash, Map toBeAdd,AppUpdateContactsListener listener) {  
		if(Logger.DEBUG){
			StringBuilder sb=new StringBuilder();
			sb.append("phone2ContactInfos:\n");
			Iterator iter=(toBeAdd).entrySet().iterator();
			while(iter.hasNext()){
			    Map.Entry entry=(Map.Entry)iter.next();
			    sb.append(" phone:"+entry.getKey()+" json:"+(String)entry.getValue()).append("\n");
			}
			Logger.debug(TAG, "buddy#importContactDelta: dels:"+Arrays.toString(toBeDel)+" adds:"+sb.toString());
		}
		// Truncated to short to match the Short keys of deltaImportRequests; the same short value
		// goes into req.seqId so the reply carries it back.
		final short seq=(short) linkd.nextSeqId();
    UpdateContactsReq req=new UpdateContactsReq();
    req.appId=config.getAppId();
    req.toHash=toHash;
    req.uid=config.getUid(); 
    req.seqId=seq;
    for(long del:toBeDel){
        req.deletedPhones.add(del);
    }
		// The caller's map is stored in the request by reference.
		req.addedContacts=toBeAdd;
    DeltaImportRequest deltaImportReq=new DeltaImportRequest();
    deltaImportReq.seqId=seq;
    deltaImportReq.listener=listener;
    // Registered before sending so a reply handled on another thread finds the entry.
    synchronized (deltaImportRequests) {
        deltaImportRequests.put(seq,deltaImportReq);
    }
    // The request is encoded under one URI; the second argument to send is the value onData checks
    // for this reply, UpdateContactsResV2. The other request methods follow the same pairing.
    ByteBuffer bb = ProtoUtil.protoToByteBuffer(136477,req);
	linkd.send(bb, 136733);
	// The timeout task is given this manager and the short seq; it is queued even when the
	// listener is null.
	mainHandler.postDelayed(new DeltaImportTimeoutTask(this,seq), RequestTimeouts.DEFAULT_TIMEOUT);
}

	/**
	 * Sends a friend request to peeruid. The whole AddBuddyReq is kept in the pending entry so
	 * handleAddBuddyReqAck can read addOption back as msgopt. Peer uids are logged unsigned: for
	 * example, -1 prints as 4294967295.
	 */
	@Override
	public void requestAddBuddy(int peeruid, String str,String phones_app_only, String phone,byte addopt, ResultListener listener)  {
		if(Logger.DEBUG){
			Logger.debug(TAG, "buddy#requestAddBuddy:"+(peeruid&0xFFFFFFFFl)+","+str);
		}
		final int seq=linkd.nextSeqId();
		AddBuddyReq req=new AddBuddyReq();
		req.appId=config.getAppId();
		req.uid=config.getUid();
		req.peerUid=peeruid;
		req.seqId=seq;
		req.phonesAppOnly=phones_app_only;
		req.msg=str;
		req.phone=phone;
		req.addOption=addopt;
		
		// PendingRequest.request is filled only here and in replyAddMeOp; the other request kinds
		// leave it null.
		final PendingRequest pending=new PendingRequest();
		pending.seqId=seq;
		pending.listener=listener;
		pending.request=req;
		  synchronized (pendingRequests) {
		pendingRequests.put(seq,pending);
	  }
		ByteBuffer bb = ProtoUtil.protoToByteBuffer(519709,req);
		linkd.send(bb, 519965);
		mainHandler.postDelayed(new AddBuddyTimeoutTask(this,seq), RequestTimeouts.DEFAULT_TIMEOUT);
	}

	/**
	 * Answers an incoming add-me request. With no linkd connection it reports onFailure(3) and
	 * returns before taking a seq or storing anything. In handleAddMeOpRes,
	 * reply_msg_or_add_friend 1 stores a reply message and any other value takes the add-buddy
	 * path; 0 also records the op in addOpByUid first.
	 */
	@Override
	public void replyAddMeOp(int invitor_uid, byte result, String nick, String msg_from_peer, int reply_msg_or_add_friend, int add_friend_over_global_msg, ResultListener listener)  {
		if(Logger.DEBUG){
			Logger.debug(TAG, "buddy#replyAddMeOp:"+(invitor_uid&0xFFFFFFFFl)+" result:"+result+", replyMsgOrAddFriend:"+reply_msg_or_add_friend+" msg:"+msg_from_peer);
		}
		if(!linkd.isConnected()){
            Logger.error(TAG, "failed to send AddMeOp due to no linkd conn.");
            if(listener!=null){
                try {
					listener.onFailure(3);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
            }
            return;
		}
		final int seq=linkd.nextSeqId();
		AddMeOpReq req=new AddMeOpReq();
		req.appId=config.getAppId();
    req.uid=config.getUid();
		req.invitorUid=invitor_uid;
		// fromByte converts the caller's result byte; the same conversion is repeated when the op
		// is stored in addOpByUid.
		req.op=ENUM_ADD_BUDDY_OP.fromByte(result);
		req.seqId=seq;
		req.msg=msg_from_peer;
		req.replyMsgOrAddFriend=reply_msg_or_add_friend;
		// Narrowed to byte; an int outside −128..127 wraps, for example 300 becomes 44.
		req.addFriendOverGlobalMsg=(byte) add_friend_over_global_msg;
		
		final PendingRequest pending=new PendingRequest();
		pending.seqId=seq;
		pending.request=req;
		pending.listener=listener;
	      synchronized (pendingRequests) {
		pendingRequests.put(seq,pending);
	      }
		
		// A second reply to the same invitor before the first reply arrives overwrites the stored
		// op, and the first reply to come back consumes it.
		if(0==reply_msg_or_add_friend){
		    synchronized (addOpByUid) {
		    addOpByUid.put(invitor_uid, ENUM_ADD_BUDDY_OP.fromByte(result));
		    }
		}
		ByteBuffer bb = ProtoUtil.protoToByteBuffer(513053,req);
		linkd.send(bb, 513565);
		mainHandler.postDelayed(new AddMeOpTimeoutTask(this,seq), RequestTimeouts.DEFAULT_TIMEOUT);
	}

	/**
	 * Adds uids to the blacklist or removes them (op 1 or 2). A null or empty array returns at
	 * once without notifying the listener. Without a listener no pending entry is made, but the
	 * reply still updates the local blacklist in handleAppBlackListRes.
	 */
	@Override
	public void updateBlacklist(int[] uids, boolean add, ResultListener listener) {
		if(Logger.DEBUG){
			Logger.verbose(TAG, "update blacklist, isAdd="+add+", uids="+Arrays.toString(uids));
		}
		if(uids==null||uids.length<=0){
			return;
		}
		final int seq=linkd.nextSeqId();
		BlacklistUpdateReq req=new BlacklistUpdateReq();
		req.uid=config.getUid();
		req.appId=config.getAppId();
		req.seqId=seq;
		for(int uid:uids){
			req.uids.add(uid);
		}
		// 1 for add, 2 for remove; handleAppBlackListRes passes packet.op on to storage without
		// interpreting it.
		req.op=(byte) (add?1:2);
		if(null!=listener){
		    final PendingRequest pending=new PendingRequest();
		    pending.seqId=seq;
		    pending.listener=listener;
	      synchronized (pendingRequests) {
		    pendingRequests.put(seq,pending);
          }
		}
		ByteBuffer bb = ProtoUtil.protoToByteBuffer(515869,req);
        linkd.send(bb, 516125);
        mainHandler.postDelayed(new UpdateBlacklistTimeoutTask(this,seq), RequestTimeouts.DEFAULT_TIMEOUT);
    }

	/**
	 * Requests the full server blacklist. The reply, which arrives on 521245, goes to
	 * handleGetAppBlackListRes; that method compares it with the stored list before saving.
	 */
	@Override
	public void getBlackList(ResultListener listener)  {
		if(Logger.DEBUG){
			Logger.verbose(TAG, "getBlackList");
		}
		final int seq=linkd.nextSeqId();
		GetBlackListReq req=new GetBlackListReq();
		req.uid=config.getUid();
		req.appId=config.getAppId();
		req.seqId=seq;
		
		if(null!=listener){
            final PendingRequest pending=new PendingRequest();
            pending.seqId=seq;
            pending.listener=listener;
          synchronized (pendingRequests) {
            pendingRequests.put(seq,pending);
          }
        }
		ByteBuffer bb = ProtoUtil.protoToByteBuffer(520989,req);
        linkd.send(bb, 521245);
        mainHandler.postDelayed(new GetBlackListTimeoutTask(this,seq), RequestTimeouts.DEFAULT_TIMEOUT);
	}
	
	/**
	 * Deletes a buddy and passes the blacklist byte through unchanged. On a successful reply the
	 * local buddy is deleted whether or not a pending entry or listener exists.
	 */
	@Override
	public void deleteBuddy(int uid, byte blacklist, ResultListener listener)  {
		if(Logger.DEBUG){
			Logger.verbose(TAG, "deleting buddy uid:"+(uid&0xFFFFFFFFl)+" bd: "+blacklist);
		}
		final int seq=linkd.nextSeqId();
		DelBuddyReq req=new DelBuddyReq();
		req.uid=config.getUid();
		req.appId=config.getAppId();
		req.seqId=seq;
		req.buddyUid=uid;
		req.blacklist=blacklist;
		
		if(null!=listener){
		    final PendingRequest pending=new PendingRequest();
		    pending.seqId=seq;
		    pending.listener=listener;
		    synchronized (pendingRequests) {
		    pendingRequests.put(seq,pending);
		    }
		}
		
		ByteBuffer bb = ProtoUtil.protoToByteBuffer(515357,req);
		linkd.send(bb, 515613);
		mainHandler.postDelayed(new DeleteBuddyTimeoutTask(this,seq), RequestTimeouts.DEFAULT_TIMEOUT);
	}
	
	/**
	 * Builds and sends the full contact sync shared by queryContactRelations. It always asks for
	 * the BIND_KEYS user-info fields. isP2 is kept in the pending record so syncContactsToDb can
	 * pass it to FollowDataManager.syncContacts.
	 */
	private void sendContacts(final short seq, long toHash, Map contactInfos,
		  ResultListener listener, boolean isP2) {
		if(Logger.DEBUG){
			Logger.debug(TAG, "buddy manager#send contacts:"+contactInfos.size()+",seq:"+seq);
		}
		SyncContactsReq req=new SyncContactsReq();
		req.appId=config.getAppId();
		req.uid=config.getUid();
		req.seqId=seq;
		req.toHash=toHash;
		req.contacts=contactInfos;
		req.infoKeys.addAll(UserInfoKeys.BIND_KEYS);

		SyncContactsRequest syncContactsReq=new SyncContactsRequest();
		syncContactsReq.seqId=seq;
		syncContactsReq.listener=listener;
		// Only the request record keeps isP2; the outgoing packet does not carry it.
		syncContactsReq.isP2=isP2;
		synchronized (syncContactsRequests) {
		    syncContactsRequests.put(seq,syncContactsReq);
        }
		ByteBuffer bb = ProtoUtil.protoToByteBuffer(144669,req);
		linkd.send(bb, 144925);
		mainHandler.postDelayed(new SyncContactsTimeoutTask(this,seq), RequestTimeouts.DEFAULT_TIMEOUT);
	}

	/**
	 * Starts a neighbor search at the given coordinates under the configured nickname, wrapping
	 * the binder callback in a RemoteCallbackHub.
	 */
	@Override
	public void findNeighbors(int longitude, int latitude,FindNeighborsCallback callback) {
		startFindNeighbors(config.getNickname(),longitude, latitude,new RemoteCallbackHub(callback));
	}
	
	/**
	 * Cancels the current neighbor search, if there is one, under the configured nickname.
	 */
	@Override
	public void stopFindNeighbors() {
		sendStopFindNeighbors(config.getNickname());
	}

	/**
	 * The single active neighbor search, read and replaced under the lock on this. A new search
	 * replaces it, so replies with the old seq are then logged as invalid and dropped. It is
	 * cleared only by a CancelFindNeighborAck whose seq matches.
	 */
	FindNeighborSession neighborSession;

    /**
     * Opens a neighbor search that asks for 10 results. The session is installed before the
     * request is sent, so the ack and result handlers can match the seq.
     */
    public void startFindNeighbors(String nickname, int longitude, int latitude,	RemoteCallbackHub remote) {
		final int seq=linkd.nextSeqId();
		FindNeighborReq freq=new FindNeighborReq();
		freq.appId=config.getAppId();
		freq.uid=config.getUid();
		freq.nickname=nickname;
		freq.longitude=longitude;
		freq.latitude=latitude;
		freq.count=10;
		freq.seqId=seq;
		
		synchronized (this) {
		neighborSession=new FindNeighborSession();
		neighborSession.seqId=seq;
		neighborSession.callback=remote;
    }
		ByteBuffer bb = ProtoUtil.protoToByteBuffer(25826,freq);
		linkd.send(bb, 26082);
		mainHandler.postDelayed(new FindNeighborsTimeoutTask(this,seq), RequestTimeouts.DEFAULT_TIMEOUT);
	}
	
	/**
	 * Sends a cancel that reuses the current session's seq, then calls onStopped at once instead
	 * of waiting for the server ack. The session itself stays in place until
	 * handleCancelFindNeighborAck clears it. When no session exists it only logs an error.
	 */
	public void sendStopFindNeighbors(String nickname) {
	    FindNeighborSession session;
	    synchronized (this) {
	      // Copied under the lock and used outside it, so the cancel goes out without holding the
	      // monitor.
	      session=neighborSession;
        }
		if(session!=null){
			int seq=session.seqId;
			CancelFindNeighborReq cfreq=new CancelFindNeighborReq();
			cfreq.appId=config.getAppId();
			cfreq.nickname=nickname;
			cfreq.uid=config.getUid();
			cfreq.seqId=seq;
			ByteBuffer bb = ProtoUtil.protoToByteBuffer(26594,cfreq);
			linkd.send(bb, 26850);
			if(session.callback!=null){
				session.callback.onStopped();
			}
		}else{
			Logger.error(TAG, "stopFindingNeighbors, no existing sessions.");
		}
	}

	/**
	 * Asks for the buddies shared with taruid. The connection state is sampled before sending and
	 * handed to the timeout task, so the timeout knows whether linkd was connected when the
	 * request left.
	 */
	@Override
	public void requestCommonBuddyList(int taruid, ResultListener listener)  {
		if(Logger.DEBUG){
			Logger.debug(TAG, "buddy#requestCommonBuddyList:"+(taruid&0xFFFFFFFFl));
		}
		final int seq=linkd.nextSeqId();
		boolean isConnected = linkd.isConnected();

		CommonBuddyListReq req=new CommonBuddyListReq();
		req.appId=config.getAppId();
		req.uid=config.getUid();
		req.targetUid=taruid;
		req.seqId=seq;
		
		final PendingRequest pending=new PendingRequest();
		pending.seqId=seq;
		pending.listener=listener;
		synchronized (pendingRequests) {
		 pendingRequests.put(seq,pending);
        }
		
		ByteBuffer bb = ProtoUtil.protoToByteBuffer(536861,req);
		linkd.send(bb, 537117);
		mainHandler.postDelayed(new CommonBuddyListTimeoutTask(this,seq, isConnected), RequestTimeouts.DEFAULT_TIMEOUT);
	}

	/**
	 * Asks whether contacts need syncing. The request carries only a seqId, and send is called
	 * with no reply URI. The reply arrives on 694045 and is matched in syncFlagRequests.
	 */
	@Override
	public void getContactsSyncFlag(IntResultListener listener)  throws RemoteException {
		if(Logger.DEBUG){
			Logger.debug(TAG, "buddy#getContactsSyncFlag");
		}
		final int seq=linkd.nextSeqId();
		ContactsSyncFlagReq req=new ContactsSyncFlagReq();
		req.seqId=seq;
		
		final SyncFlagRequest syncFlagReq=new SyncFlagRequest();
		syncFlagReq.seqId=seq;
		syncFlagReq.listener=listener;
		synchronized (syncFlagRequests) {
		    syncFlagRequests.put(seq,syncFlagReq);
        }
		ByteBuffer bb = ProtoUtil.protoToByteBuffer(693789,req);
		linkd.send(bb);
		mainHandler.postDelayed(new SyncFlagTimeoutTask(this,seq), RequestTimeouts.DEFAULT_TIMEOUT);
	}
	
    /**
     * Asks the server to introduce desUid to withUid. The ack is handled by
     * handleIntroduceWishAck, which on success stores the result under desUid's name, fetching
     * that name if needed.
     */
    @Override
    public void sendIntroduceWishRequest(int withUid, int desUid, ResultListener listener) {
        if(Logger.DEBUG){
            Logger.debug(TAG, "buddy#sendIntroduceWishRequest:"+(withUid&0xFFFFFFFFl)+","+desUid);
        }
        final int seq=linkd.nextSeqId();
        IntroduceWishReq req=new IntroduceWishReq();
        req.uid=config.getUid();
        req.withUid=withUid;
        req.desUid=desUid;
        req.seqId=seq;

        final PendingRequest pending=new PendingRequest();
        pending.seqId=seq;
        pending.listener=listener;
        synchronized (pendingRequests) {
        pendingRequests.put(seq,pending);
      }
        
        ByteBuffer bb = ProtoUtil.protoToByteBuffer(535325,req);
        linkd.send(bb, 535581);
        mainHandler.postDelayed(new IntroduceWishTimeoutTask(this,seq), RequestTimeouts.DEFAULT_TIMEOUT);
    }

    /**
     * Introduces desUid to fromUid; the ack path in handleIntroduceBuddyAck records the introduced
     * buddy on success.
     */
    @Override
    public void sendIntroduceBuddyRequest(int fromUid, int desUid, ResultListener listener) {
        if(Logger.DEBUG){
            Logger.debug(TAG, "buddy#sendIntroduceBuddyRequest:"+(fromUid&0xFFFFFFFFl)+","+desUid);
        }
        final int seq=linkd.nextSeqId();
        IntroduceBuddyReq req=new IntroduceBuddyReq();
        req.uid=config.getUid();
        req.fromUid=fromUid;
        req.desUid=desUid;
        req.seqId=seq;

        final PendingRequest pending=new PendingRequest();
        pending.seqId=seq;
        pending.listener=listener;
        synchronized (pendingRequests) {
        pendingRequests.put(seq,pending);
      }
        
        ByteBuffer bb = ProtoUtil.protoToByteBuffer(535837,req);
        linkd.send(bb, 536093);
        mainHandler.postDelayed(new IntroduceBuddyTimeoutTask(this,seq), RequestTimeouts.DEFAULT_TIMEOUT);
    }

    /**
     * Answers an introduction from fromUid with an accept or deny op converted from the result
     * byte.
     */
    @Override
    public void sendIntroduceBuddyResult(int fromUid, byte result, ResultListener listener) {
        if(Logger.DEBUG){
            Logger.debug(TAG, "buddy#sendIntroduceBuddyResult:"+(fromUid&0xFFFFFFFFl)+","+result);
        }
        final int seq=linkd.nextSeqId();
        IntroduceBuddyRes req=new IntroduceBuddyRes();
        req.uid=config.getUid();
        req.fromUid=fromUid;
        req.seqId=seq;
        req.op=ENUM_ADD_BUDDY_OP.fromByte(result);

        final PendingRequest pending=new PendingRequest();
        pending.seqId=seq;
        pending.listener=listener;
        synchronized (pendingRequests) {
        pendingRequests.put(seq,pending);
      }
        
        ByteBuffer bb = ProtoUtil.protoToByteBuffer(536349,req);
        linkd.send(bb, 536605);
        mainHandler.postDelayed(new IntroduceBuddyResultTimeoutTask(this,seq), RequestTimeouts.DEFAULT_TIMEOUT);
    }

    /**
     * Adds uids to the blocked list with type 1 and pref 0.
     */
    @Override
    public void addBlockedUids(int[] uids, ResultListener listener) {
        updateBlockedUids(uids, (byte)1, 0, listener);
    }

    /**
     * Removes uids from the blocked list with type 2 and pref 0.
     */
    @Override
    public void removeBlockedUids(int[] uids, ResultListener listener) {
        updateBlockedUids(uids, (byte)2, 0, listener);
    }

    /**
     * Sends exactly the same request as addBlockedUids: type 1 with pref 0.
     */
    @Override
    public void blockUidsForCall(int[] uids, ResultListener listener) {
        updateBlockedUids(uids, (byte)1, 0x0, listener);
    }

    /**
     * Type 1 add, with pref 24 passed to the server.
     */
    @Override
    public void blockUidsWithFlag(int[] uids, ResultListener listener) {
        updateBlockedUids(uids, (byte) 1, 24, listener);
    }
	    
    /**
     * Shared sender for the blocked-uid calls. uids is iterated without a null or empty check, so
     * a null array throws before anything is sent. A pending entry is registered even when the
     * listener is null. The reply updates the call-block list by packet.type in
     * handleAppCallBlockListOpRes.
     */
    private void updateBlockedUids(final int[] uids, final byte type, final int pref, final ResultListener listener) {
        if(Logger.DEBUG){
            Logger.debug(TAG, "buddy#updateBlockedUid:"+Arrays.toString(uids)+",type:"+type);
        }
        final int seq = linkd.nextSeqId();
        BlockedUidUpdateReq req = new BlockedUidUpdateReq();
        req.uid = config.getUid();
        req.appId = config.getAppId();
        req.seqId = seq;
        for(int uid:uids){
            req.uids.add(uid);
        }
        req.type = type;
        req.pref = pref;
            
        final PendingRequest pending=new PendingRequest();
        pending.seqId=seq;
        pending.listener=listener;
        synchronized (pendingRequests) {
            pendingRequests.put(seq,pending);
        }
        ByteBuffer bb = ProtoUtil.protoToByteBuffer(586525,req);
        linkd.send(bb, 586781);
        mainHandler.postDelayed(new UpdateBlockedUidsTimeoutTask(this,seq), RequestTimeouts.DEFAULT_TIMEOUT);
    }

    /**
     * Fetches the blocked-uid list; handleGetAppCallBlockListRes saves it as the call-block list.
     */
    @Override
    public void fetchBlockedUidList(ResultListener listener)  {
        if(Logger.DEBUG){
            Logger.debug(TAG, "buddy#fetchBlockedUidList");
        }
        final int seq=linkd.nextSeqId();
        BlockedUidListReq req=new BlockedUidListReq();
        req.uid=config.getUid();
        req.appId=config.getAppId();
        req.seqId=seq;
            
        final PendingRequest pending=new PendingRequest();
        pending.seqId=seq;
        pending.listener=listener;
        synchronized (pendingRequests) {
            pendingRequests.put(seq,pending);
        }
          
        ByteBuffer bb = ProtoUtil.protoToByteBuffer(587037,req);
        linkd.send(bb, 587293);
        mainHandler.postDelayed(new FetchBlockedUidListTimeoutTask(this,seq), RequestTimeouts.DEFAULT_TIMEOUT);
        }

        
    /**
     * Pending record shared by most request kinds. request is read back only by
     * handleAddBuddyReqAck and handleAddMeOpRes; a null listener makes the handlers skip the
     * callback.
     */
    static class PendingRequest{
		int seqId;
		Object request;
		ResultListener listener;
	}

	/**
	 * Entry point for every registered URI. The buffer is switched to little-endian before it is
	 * decrypted and parsed, because unmarshall reads multi-byte fields in that order. A packet
	 * that fails to parse is logged and dropped with no listener call, leaving its pending entry
	 * to the timeout task. A URI with no branch is ignored without logging.
	 */
	@Override
	public void onData(int uri, ByteBuffer data, boolean encrypted) {
	    data.order(ByteOrder.LITTLE_ENDIAN);
	    if (encrypted) {
	        ProtoUtil.decrypt(data);
	    }
	    
            if(uri == 519965) {
                AddBuddyReqAckV2 packet = new AddBuddyReqAckV2();
                try {
                    packet.unmarshall(data);                     
                }catch (InvalidProtocolData ipd) {
                    Logger.error(TAG, "parse PCS_AddBuddyReqAckV2 failed", ipd);
                    return;
                }
                handleAddBuddyReqAck(packet);
            }else if(uri == 513309) {
                AddBuddyRes packet = new AddBuddyRes();
                try {
                    packet.unmarshall(data);                     
                }catch (InvalidProtocolData ipd) {
                    Logger.error(TAG, "parse PCS_AddBuddyRes failed", ipd);
                    return;
                }
                handleAddBuddyRes(packet);              
            }else if(uri == 512797) {
                AddMeReq packet = new AddMeReq();
                try {
                    packet.unmarshall(data);                     
                }catch (InvalidProtocolData ipd) {
                    Logger.error(TAG, "parse PCS_AddMeReq failed", ipd);
                    return;
                }
                handleAddMeReq(packet);         
            }else if(uri == 513565) {
                AddMeOpRes packet = new AddMeOpRes();
                try {
                    packet.unmarshall(data);                     
                }catch (InvalidProtocolData ipd) {
                    Logger.error(TAG, "parse PCS_AddMeOpRes failed", ipd);
                    return;
                }
                handleAddMeOpRes(packet);               
            }else if(uri == 515613) {
                DelBuddyRes packet = new DelBuddyRes();
                try {
                    packet.unmarshall(data);                     
                }catch (InvalidProtocolData ipd) {
                    Logger.error(TAG, "parse PCS_DelBuddyRes failed", ipd);
                    return;
                }
                handleDelBuddyRes(packet);              
            }else if(uri == 516125) {
                AppBlackListRes packet = new AppBlackListRes();
                try {
                    packet.unmarshall(data);                     
                }catch (InvalidProtocolData ipd) {
                    Logger.error(TAG, "parse PCS_AppBlackListRes failed", ipd);
                    return;
                }
                handleAppBlackListRes(packet);
            }else if(uri == 521245) {
                GetAppBlackListRes packet = new GetAppBlackListRes();
                try {
                    packet.unmarshall(data);                     
                }catch (InvalidProtocolData ipd) {
                    Logger.error(TAG, "parse PCS_GetAppBlackListRes failed", ipd);
                    return;
                }
                handleGetAppBlackListRes(packet);
            }else if(uri == 520221) {
                RecommendBuddy packet = new RecommendBuddy();
                try {
                    packet.unmarshall(data);                     
                }catch (InvalidProtocolData ipd) {
                    Logger.error(TAG, "parse PCS_RecommendBuddy failed", ipd);
                    return;
                }
                handleRecommendBuddy(packet);               
            }else if(uri == 26082) {
                FindNeighborAck packet = new FindNeighborAck();
                try {
                    packet.unmarshall(data);                     
                }catch (InvalidProtocolData ipd) {
                    Logger.error(TAG, "parse PHuanjuFindNeighborAck failed", ipd);
                    return;
                }
                handleFindNeighborAck(packet);          
            }else if(uri == 26338) {
                FindNeighborRes packet = new FindNeighborRes();
                try {
                    packet.unmarshall(data);                     
                }catch (InvalidProtocolData ipd) {
                    Logger.error(TAG, "parse PHuanjuFindNeighborRes failed", ipd);
                    return;
                }
                handleFindNeighborRes(packet);
            }else if(uri == 26850) {
                CancelFindNeighborAck packet = new CancelFindNeighborAck();
                try {
                    packet.unmarshall(data);                     
                }catch (InvalidProtocolData ipd) {
                    Logger.error(TAG, "parse PHuanjuCancelFindNeighborAck failed", ipd);
                    return;
                }
                handleCancelFindNeighborAck(packet);
            }else if(uri == 136733) {
            	UpdateContactsResV2 packet = new UpdateContactsResV2();
                try {
                    packet.unmarshall(data);                     
                }catch (InvalidProtocolData ipd) {
                    Logger.error(TAG, "parse PCS_UpdateContactsResV2 failed", ipd);
                    return;
                }
                handleDeltaImportRes(packet);
            }else if(uri==144925){
                SyncContactsResV4 packet = new SyncContactsResV4();
                try {
                    packet.unmarshall(data);                     
                }catch (InvalidProtocolData ipd) {
                    Logger.error(TAG, "parse PCS_SyncContactsResV4 failed", ipd);
                    return;
                }
                handleSyncContactsResV4(packet);
            }else if(uri==535325){
            	// Incoming introduction wishes from peers use the same packet class, and URI, as
            	// the outgoing request.
            	IntroduceWishReq packet = new IntroduceWishReq();
                try {
                    packet.unmarshall(data);                     
                }catch (InvalidProtocolData ipd) {
                    Logger.error(TAG, "parse PCS_IntroduceWishReq failed", ipd);
                    return;
                }
                handleIntroduceWish(packet);
            }else if(uri==535581){
            	IntroduceWishReqAck packet = new IntroduceWishReqAck();
                try {
                    packet.unmarshall(data);                     
                }catch (InvalidProtocolData ipd) {
                    Logger.error(TAG, "parse PCS_IntroduceWishReqAck failed", ipd);
                    return;
                }
                handleIntroduceWishAck(packet);
            }else if(uri==535837){
            	IntroduceBuddyReq packet = new IntroduceBuddyReq();
                try {
                    packet.unmarshall(data);                     
                }catch (InvalidProtocolData ipd) {
                    Logger.error(TAG, "parse PCS_IntroduceBuddyReq failed", ipd);
                    return;
                }
                handleIntroduceBuddy(packet);
            }else if(uri==536093){
            	IntroduceBuddyAck packet = new IntroduceBuddyAck();
                try {
                    packet.unmarshall(data);                     
                }catch (InvalidProtocolData ipd) {
                    Logger.error(TAG, "parse PCS_IntroduceBuddyAck failed", ipd);
                    return;
                }
                handleIntroduceBuddyAck(packet);
            }else if(uri==536349){
            	IntroduceBuddyRes packet = new IntroduceBuddyRes();
                try {
                    packet.unmarshall(data);                     
                }catch (InvalidProtocolData ipd) {
                    Logger.error(TAG, "parse PCS_IntroduceBuddyRes failed", ipd);
                    return;
                }
                handleIntroduceBuddyRes(packet);
            }else if(uri==536605){
            	IntroduceBuddyResAck packet = new IntroduceBuddyResAck();
                try {
                    packet.unmarshall(data);                     
                }catch (InvalidProtocolData ipd) {
                    Logger.error(TAG, "parse PCS_IntroduceBuddyResAck failed", ipd);
                    return;
                }
                handleIntroduceBuddyResAck(packet);
            }else if(uri==537117){
            	CommonBuddyListRes packet = new CommonBuddyListRes();
            	try {
                    packet.unmarshall(data);                     
                }catch (InvalidProtocolData ipd) {
                    Logger.error(TAG, "parse PCS_GetCommonBuddyListRes failed", ipd);
                    return;
                }
                handleGetCommonBuddyListRes(packet);
            }else if(uri==694045){
            	ContactsSyncFlagRes packet = new ContactsSyncFlagRes();
            	try {
                    packet.unmarshall(data);                     
                }catch (InvalidProtocolData ipd) {
                    Logger.error(TAG, "parse PCS_GetContactsSyncFlagRes failed", ipd);
                    return;
                }
                handleGetContactsSyncFlagRes(packet);
            } else if (uri == 586781) {
                AppCallBlockListOpRes packet = new AppCallBlockListOpRes();
                try {
                    packet.unmarshall(data);                     
                }catch (InvalidProtocolData ipd) {
                    Logger.error(TAG, "parse PCS_AppCallBlockListOpRes failed", ipd);
                    return;
                }
                handleAppCallBlockListOpRes(packet);                
            } else if (uri == 587293) {
                GetAppCallBlockListRes packet = new GetAppCallBlockListRes();
                try {
                    packet.unmarshall(data);                     
                }catch (InvalidProtocolData ipd) {
                    Logger.error(TAG, "parse PCS_GetAppCallBlockListRes failed", ipd);
                    return;
                }
                handleGetAppCallBlockListRes(packet);                           
            }
	}

	/**
	 * Replays server-stored pushes. Only six URIs are handled: add-me, add-buddy result,
	 * recommendations and the three introduction messages. Reply URIs are not handled because no
	 * pending request would be waiting. The bytes are wrapped without decryption. A parse failure
	 * skips to the next message, and null messages or payloads are logged. dataList itself must be
	 * non-null.
	 */
	@Override
	public void onOfflineData(int type, List<OfflineMessage> dataList) {
	    for(OfflineMessage offlineMessage:dataList){
	        if(offlineMessage!=null&&offlineMessage.data!=null){
	            if(Logger.DEBUG){
	                Logger.verbose(TAG, "BuddyManager#offline uri:"+offlineMessage.uri+",seqId:"+offlineMessage.seqId);
	            }
	            ByteBuffer dataBuf=ByteBuffer.wrap(offlineMessage.data);
	            dataBuf.order(ByteOrder.LITTLE_ENDIAN);
	            
	            if(offlineMessage.uri == 512797){
	              AddMeReq packet = new AddMeReq();
	              try {
	                  packet.unmarshall(dataBuf);                     
	              }catch (InvalidProtocolData ipd) {
	                  Logger.error(TAG, "parse PCS_AddMeReq failed", ipd);
	                  continue;
	              }
	              handleAddMeReq(packet);   
	            }else if(offlineMessage.uri == 513309){
	                AddBuddyRes packet = new AddBuddyRes();
	                try {
	                    packet.unmarshall(dataBuf);                     
	                }catch (InvalidProtocolData ipd) {
	                    Logger.error(TAG, "parse PCS_AddBuddyRes failed", ipd);
	                    continue;
	                }
	                handleAddBuddyRes(packet);  
	            }else if (offlineMessage.uri == 520221) {
	                RecommendBuddy packet = new RecommendBuddy();
	                try {
	                    packet.unmarshall(dataBuf);                     
	                }catch (InvalidProtocolData ipd) {
	                    Logger.error(TAG, "parse PCS_RecommendBuddy failed", ipd);
	                    continue;
	                }
	                handleRecommendBuddy(packet);               
	            }else if(offlineMessage.uri==535325){
		          	IntroduceWishReq packet = new IntroduceWishReq();
		              try {
		                  packet.unmarshall(dataBuf);                     
		              }catch (InvalidProtocolData ipd) {
		                  Logger.error(TAG, "parse PCS_IntroduceWishReq failed", ipd);
		                  continue;
		              }
		              handleIntroduceWish(packet);
		          }else if(offlineMessage.uri==535837){
		          	IntroduceBuddyReq packet = new IntroduceBuddyReq();
		              try {
		                  packet.unmarshall(dataBuf);                     
		              }catch (InvalidProtocolData ipd) {
		                  Logger.error(TAG, "parse PCS_IntroduceBuddyReq failed", ipd);
		                  continue;
		              }
		              handleIntroduceBuddy(packet);
		          }else if(offlineMessage.uri==536349){
		        	  	IntroduceBuddyRes packet = new IntroduceBuddyRes();
		              try {
		                  packet.unmarshall(dataBuf);                     
		              }catch (InvalidProtocolData ipd) {
		                  Logger.error(TAG, "parse PCS_IntroduceBuddyRes failed", ipd);
		                  continue;
		              }
		              handleIntroduceBuddyRes(packet);
		          }else{
	                Logger.error(TAG, "unknown uri:"+offlineMessage.uri);
	            }
        }   else{
	            Logger.error(TAG, "BuddyManager#onOfflineData null msg");
	        }
	    }
	}
	
	/**
	 * Takes the pending entry out first, then saves the add request locally whatever the result
	 * and whether or not the entry was found. The stored option is the original addOption, or 0
	 * when the entry is missing or holds another request type. On failure the stats report comes
	 * after onFailure in the same try, so a RemoteException from the listener skips it.
	 */
	private void handleAddBuddyReqAck(AddBuddyReqAckV2 packet) {
	    PendingRequest pending;
        synchronized (pendingRequests) {
          pending=pendingRequests.remove(packet.seqId);
        }
        
		final int msgopt=pending!=null&&(pending.request instanceof AddBuddyReq)?((AddBuddyReq)pending.request).addOption:0;
		FollowDataManager.getInstance(context).saveAddBuddyRequest(packet.peerUid, packet.msg!=null?packet.msg:"", "", msgopt);
		if(pending!=null&&pending.listener!=null){
			if(packet.result==ENUM_ADD_BUDDY_SERVER_OP.ACK_SUCCESS){
			    try {
                    pending.listener.onSuccess();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
			}else{
			    try {
                    pending.listener.onFailure(packet.result.value());
                    RequestPacket request = new RequestPacket(8, 2, 519709, packet.result.value());
                    statCollector.onRequest(request);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
			}
		}
	}

	private void handleAddBuddyRes(AddBuddyRes packet) {
	}
	
	private void handleAddMeReq(AddMeReq packet) {
	}
	
	/**
	 * Finishes a reply to an add-me request. Only entries holding an AddMeOpReq are acted on, so a
	 * reply with no matching request does nothing. When replyMsgOrAddFriend is 0, the stored op
	 * must still be present: it is written to storage, and the method carries on to the add-buddy
	 * branch. If it is gone, the method returns without calling the listener.
	 */
	private void handleAddMeOpRes(AddMeOpRes packet) {
	  if(Logger.DEBUG){
          Logger.debug(TAG, "handleAddMeOpRes:"+packet.toString());
      }
		final PendingRequest pending;
		synchronized (pendingRequests) {
		    pending=pendingRequests.remove(packet.seqId);
        }
		if(pending!=null&&(pending.request instanceof AddMeOpReq)){
			final AddMeOpReq member=(AddMeOpReq) pending.request;
			if(member.replyMsgOrAddFriend==0){
				final boolean hasOp;
				final ENUM_ADD_BUDDY_OP op;
				// containsKey and remove happen under one lock, so a concurrent reply for the same
				// invitor cannot also take the op. hasOp tells a missing key apart from a stored
				// null value.
				synchronized (addOpByUid) {
					hasOp=addOpByUid.containsKey(packet.invitorUid);
					op=addOpByUid.remove(packet.invitorUid);
				}
				if(!hasOp){
					return;
				}else{
					FollowDataManager.getInstance(context).updateAddMeOp(packet.invitorUid, op);
				}
			}
			if(packet.result==ENUM_ADD_BUDDY_SERVER_OP.ACK_SUCCESS){
				if(member.replyMsgOrAddFriend==1){
					Logger.info(TAG, "handleAddMeOpRes # REPLY_MSG invitor:"+member.invitorUid+" myid:"+member.uid+" msg:"+member.msg);
					MessageDao.insertReplyMessage(context, member.invitorUid, member.uid, member.msg, 1);
					if(pending.listener!=null){
					    try {
                            pending.listener.onSuccess();
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
					}
				}else{
					// addBuddy returning false means local data was not enough. The invitor's
					// basic info is then fetched and AddMeOpUserInfoCallback continues with this
					// packet and request, while the listener is already told of success.
					if(!FollowDataManager.getInstance(context).addBuddy(packet.invitorUid, false, userFetcher,member.addFriendOverGlobalMsg)){
						userFetcher.fetchUserInfo(new int[]{packet.invitorUid}, UserInfoKeys.BASIC_KEY_ARRAY, new AddMeOpUserInfoCallback(this,packet,member));
					}
					if(pending.listener!=null){
					    try {
                            pending.listener.onSuccess();
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
					}
				}
			}else{
				if(pending.listener!=null){
				    try {
                        pending.listener.onFailure(packet.result.value());
                        RequestPacket request = new RequestPacket(8, 2, 513053, packet.result.value());
                        statCollector.onRequest(request);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
				}
			}
		}
	}

	/**
	 * On success the local buddy identified by packet.uid is deleted even without a pending entry.
	 * The failure stats report is skipped when there is no listener, because it sits inside the
	 * listener branch.
	 */
	private void handleDelBuddyRes(DelBuddyRes packet)  {
		if(Logger.DEBUG){
			Logger.debug(TAG, "handleDelBuddyRes,uid:"+packet.uid+", ack:"+packet.result);
		}
		PendingRequest pending;
		synchronized (pendingRequests) {
		    pending=pendingRequests.remove(packet.seqId);
        }
		
		final boolean result=packet.result==ENUM_ADD_BUDDY_SERVER_OP.ACK_SUCCESS;
		if(result){
			FollowDataManager.getInstance(context).deleteBuddy(packet.uid);
		}
		if(pending!=null&&pending.listener!=null){
		    try {
			if(result){
				pending.listener.onSuccess();
				
			}else{
			    pending.listener.onFailure(packet.result.value());
			    RequestPacket request = new RequestPacket(8, 2, 515357, packet.result.value());
                statCollector.onRequest(request);
			}
		    } catch (RemoteException e) {
                e.printStackTrace();
            }
		}
	}
	
	/**
	 * Local blacklist storage is updated from the reply's uids and op before the pending lookup,
	 * so a reply that matches no request still changes the stored list.
	 */
	private void handleAppBlackListRes(AppBlackListRes packet)  {
		if(Logger.DEBUG){
			Logger.debug(TAG, "handleAppBlackListRes,ack:"+packet.result);
		}
		if(packet.result==ENUM_ADD_BUDDY_SERVER_OP.ACK_SUCCESS){
		    FollowDataManager.getInstance(context).updateBlacklist(packet.uids, packet.op);
		}
		
		PendingRequest pending;
		   synchronized (pendingRequests) {
        pending=pendingRequests.remove(packet.seqId);
		   }
		if(pending!=null&&pending.listener!=null){
			if(packet.result==ENUM_ADD_BUDDY_SERVER_OP.ACK_SUCCESS){
			    try {
                    pending.listener.onSuccess();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
			}else{
			    try {
                    pending.listener.onFailure(packet.result.value());
                    RequestPacket request = new RequestPacket(8, 2, 515869, packet.result.value());
                    statCollector.onRequest(request);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
			}
		}
	}
	
	/**
	 * Compares the server blacklist with the stored one. changed starts true and becomes false
	 * only when the sizes match and every server uid is already stored. For example, stored {1,2}
	 * with reply [2,1] is unchanged, while [2,3] is changed. A reply with duplicates such as [1,1]
	 * against {1,2} also counts as unchanged. An unchanged list is not rewritten, but the listener
	 * still gets onSuccess.
	 */
	private void handleGetAppBlackListRes(GetAppBlackListRes res)  {
		if(Logger.DEBUG){
			Logger.info(TAG, "handleGetBlackListRes: "+res.uids.toString());
		}
	      PendingRequest pending;
		    synchronized (pendingRequests) {
		pending=pendingRequests.remove(res.seqId);
		    }
		if(0 == res.result) {
		  final HashSet<Integer> oldUids = BlockedUidDao.getBlockedUids(context);
		  boolean changed = true;
		  if(oldUids.size() == res.uids.size()) {
		    changed = false;
		    for(Integer uid: res.uids) {
		      if(!oldUids.contains(uid)) {
		        changed = true;
		        break;
		      }
		    }
		  }
		  if(changed) {
		    // fetch all the users' info & then store
		    final List<Integer> nonExistList = ContactInfoLoader.getNonExistUids(context, res.uids);
		    if(null != nonExistList && nonExistList.size()>0) {
		      int[] uids = new int[nonExistList.size()];
		      for(int i=0; i<nonExistList.size(); i++) {
		        uids[i] = nonExistList.get(i);
		      }
		      userFetcher.fetchUserInfo(uids, UserInfoKeys.BASIC_KEY_ARRAY, new BlackListUserInfoCallback(this,res,pending));
		    }else {
		     // no new users to be fetched, store all info now
		      FollowDataManager.getInstance(context).saveBlacklist(res.uids);
		      if(pending!=null&&pending.listener!=null) {
		        try {
                     pending.listener.onSuccess();
                 } catch (RemoteException e) {
                     e.printStackTrace();
                 }
		     }
		   }
		}else{
		      if(pending!=null&&pending.listener!=null){
		        try {
                    pending.listener.onSuccess();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
          }
		}else{
		    if(pending!=null&&pending.listener!=null){
		        try {
                    pending.listener.onFailure(res.result);
                    RequestPacket request = new RequestPacket(8, 2, 520989, res.result);
                    statCollector.onRequest(request);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
	    }

	 /**
	  * Handles a server push recommending a buddy. The ack echoes the push's seqId with result 0
	  * and is sent before storage is touched, with no pending entry and no timeout. When storage
	  * reports a change, the notify task is debounced: removeCallbacks then postDelayed with 1500
	  * ms. For example, three pushes 500 ms apart run recommendRunnable once, 1500 ms after the
	  * third.
	  */
	 private void handleRecommendBuddy(final RecommendBuddy res)  {
	    if(Logger.DEBUG){
	        Logger.debug(TAG, "handleRecommendBuddyMsg,peerUid:"+(res.peerUid&0xFFFFFFFFl)+",nickName:"+res.nickName+",recomType:"+res.recomType+",weight:"+res.weight+",prompt"+res.prompt+", extraInfo:"+res.extraInfo);
	    }
	    
	    //Send Ack
	    RecommendBuddyAck ack = new RecommendBuddyAck();
	    ack.seqId = res.seqId;
	    ack.uid = config.getUid();
	    ack.peerUid = res.peerUid;
	    ack.result = 0;
	    linkd.send( ProtoUtil.protoToByteBuffer(521501, ack));
	    
	    if(FollowDataManager.getInstance(context)
	        .addRecommendBuddy(res.peerUid, res.nickName, res.recomType, res.recomInfo, res.weight,
	           res.prompt, res.extraInfo)) {
	        
	      HandlerHolder.getDefaultHandler().removeCallbacks(recommendRunnable);
	      HandlerHolder.getDefaultHandler().postDelayed(recommendRunnable, 1500);
	    }
	}
	 
	 /**
	  * Marks the current search as started when the ack's seq matches the session; a stale seq is
	  * logged and ignored.
	  */
	 private void handleFindNeighborAck(FindNeighborAck packet)  {
	     if(Logger.DEBUG){
	         Logger.debug(TAG,"handleFindNeighborAck:"+packet.seqId);
	     }
         FindNeighborSession session;
         synchronized (this) {
         session=neighborSession;
         }
       if(session!=null){
           if(session.seqId!=packet.seqId){
               Logger.error(TAG, "invalid PHuanjuFindNeighborAck for seq:"+packet.seqId+",expected seq:"+session.seqId);
           }else{
             if(session.callback!=null){
              session.callback.onStarted(packet.seqId);
             }
             session.acked=true;
           }
         }
     }

     /**
      * Each matching result packet is delivered to the callback, so results can arrive several
      * times while the session lasts.
      */
     private void handleFindNeighborRes(FindNeighborRes response)  {
         if(Logger.DEBUG){
             Logger.debug(TAG, "handleFindNeighborRes:"+response.neighbors);
         }
         FindNeighborSession session;
         synchronized (this) {
         session=neighborSession;
       }
       if(session!=null){
           if(session.seqId!=response.seqId){
               Logger.error(TAG, "invalid PHuanjuFindNeighborRes for seq:"+response.seqId+",expected seq:"+session.seqId);
           }else{
               if(session.callback!=null){  
                   session.callback.onNeighborsFound(response.neighbors);
               }
           }
       } 
     }

     /**
      * Clears the session only when the cancel ack matches its seq, so an ack for an older search
      * leaves a newer session running.
      */
     private void handleCancelFindNeighborAck(CancelFindNeighborAck packet) {
         if(Logger.DEBUG){
             Logger.debug(TAG,"handleCancelFindNeighborAck:"+packet.seqId);
         }
         FindNeighborSession session;
         synchronized (this) {
         session=neighborSession;
       }
       if(session!=null){
           if(session.seqId!=packet.seqId){
               Logger.error(TAG, "invalid PHuanjuCancelFindNeighborAck for seq:"+packet.seqId+",expected seq:"+session.seqId);
           }else{
               synchronized (this) {
               neighborSession = null;
             }
           }
         }
     }
     
     /**
      * State of the one neighbor search; seqId is compared with every ack and result, and acked is
      * set once the start ack matches.
      */
     static class FindNeighborSession{
     	int seqId;
     	RemoteCallbackHub callback;
     	boolean acked;
     }
     
     /**
      * Result 0 reports whether the server wants a full sync (isRequireSync == 1). Any other
      * result gives the listener the fixed code 12, while the server's own code goes to the stats
      * report.
      */
     private void handleDeltaImportRes(UpdateContactsResV2 packet) {
    	 if(Logger.DEBUG){
    		 Logger.debug(TAG,"handleDeltaImportRes:"+packet.result+" isRequireSync:"+packet.isRequireSync);
    	 }
    	 DeltaImportRequest req;
    	 synchronized (deltaImportRequests) {
    	  req=deltaImportRequests.remove(packet.seqId);
    	 }
    	 
    	 if(req!=null&&req.listener!=null){
    		 try{
    			 if(packet.result==0){
    				 req.listener.onAutoUpdateChanged(packet.isRequireSync==1);
    			 }else{
    				 req.listener.onUpdateResult(12);
                     RequestPacket request = new RequestPacket(8, 2, 136477, packet.result);
                     statCollector.onRequest(request);
    			 }
    		 }catch(RemoteException e){
    			 e.printStackTrace();
    		 }
    	 }
     }
     
     /**
      * Result 0 hands the contacts to syncContactsToDb. Otherwise the listener receives the fixed
      * code 12, and the server code is reported to stats only when a listener exists. A reply
      * whose short seq matches no request is ignored.
      */
     private void handleSyncContactsResV4(final SyncContactsResV4 packet){
    	 if(Logger.DEBUG){
    		 Logger.debug(TAG,"handleSyncContactResV4:"+packet.result+",seq:"+packet.seqId);
    	 }
    	 SyncContactsRequest req=null;
    	 synchronized (syncContactsRequests) {
    	   req=syncContactsRequests.remove(packet.seqId);
    	 }
    	 
    	 final SyncContactsRequest fReq=req; 
    	 if(fReq!=null){
    		 try{
    			 if(packet.result==0){
    				syncContactsToDb(packet, fReq);
    			}else{
    				Logger.error(TAG, "handleSyncContactResV4 op failed!!!!");
    				if(fReq.listener!=null){
    					fReq.listener.onFailure(12);
                        RequestPacket request = new RequestPacket(8, 2, 144669, packet.result);
                        statCollector.onRequest(request);
    				}
    			}
    		 }catch(RemoteException e){
    			 e.printStackTrace();
    		 }
    	 }
     }
     
    /**
     * Keeps only entries with info, a non-empty nick_name, and a telphone that is neither empty
     * nor "0"; entries without info are skipped silently. For example, of three entries with nicks
     * "a", "" and "b", where "b" has telphone "0", only "a" is passed on. The listener gets
     * onSuccess even when nothing passes the filter.
     */
    private void syncContactsToDb(final SyncContactsResV4 packet,final SyncContactsRequest fReq){
    	if(Logger.DEBUG){
    		Logger.info(TAG, "BuddyMgr#handleSyncV4,buddy size:"+packet.contacts.size());
    	}
    	Map<Long,ContactEntry> bd=new HashMap<Long,ContactEntry>();
    	Iterator<Map.Entry<Long,ContactEntry>> iter = packet.contacts.entrySet().iterator();
      while(iter.hasNext()){
          	final Map.Entry<Long,ContactEntry> pair=iter.next();
          	final Long phonenum=pair.getKey();
          	final ContactEntry entry = pair.getValue();
          	if(entry.info!=null){
          		String nick = entry.info.get("nick_name");
          		if(TextUtils.isEmpty(nick)){
          			LogUtil.warn(TAG, "ignore empty nick:"+entry);
          			continue;
          		}
          		
          		String phoneNum = entry.info.get("telphone");
          		if(TextUtils.isEmpty(phoneNum) || "0".equals(phoneNum)){
          		    LogUtil.warn(TAG, "ignore empty phone:"+entry);
          		    continue;
          		}
          		
          		bd.put(phonenum, entry);
          	}
      }
      // A true return from syncContacts debounces syncRunnable by 5 s, so several syncs in a row
      // trigger a single change notification.
      if(FollowDataManager.getInstance(context).syncContacts(bd.values(), fReq.isP2, config.getUid())) {
        HandlerHolder.getDefaultHandler().removeCallbacks(syncRunnable);
        HandlerHolder.getDefaultHandler().postDelayed(syncRunnable, 5000 /*5 secs*/);
      }	
      if(fReq.listener!=null){
          try {
            fReq.listener.onSuccess();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    	}
    }
    
     /**
      * seqId is a short, matching the Short keys of deltaImportRequests.
      */
     static class DeltaImportRequest{
    	 short seqId;
    	 AppUpdateContactsListener listener;
     }
     
     /**
      * seqId holds the widened short seq; isP2 travels from queryContactRelations to
      * FollowDataManager.syncContacts.
      */
     static class SyncContactsRequest{
     	int seqId;
     	ResultListener listener;
     	boolean isP2;
     }
     
     /**
      * Pending record for getContactsSyncFlag; the listener receives the flag as an int.
      */
     static class SyncFlagRequest{
     	int seqId;
     	IntResultListener listener;
     }
     
     /**
      * On success, the common buddies are saved under the target's locally known name. When that
      * name is missing, saving moves to CommonBuddyListCallback after a fetch. The listener is
      * told of success without waiting for the fetch.
      */
     private void handleGetCommonBuddyListRes(CommonBuddyListRes res)  {
    	 if(Logger.DEBUG){
    		 Logger.debug(TAG, "buddy#handleGetCommonBuddyListRes: "+res.commonBuddies);
    	 }
    	 PendingRequest pending;
    	 synchronized (pendingRequests) {
    	  pending=pendingRequests.remove(res.seqId);
    	 }
    	 
    	 if(res.result==ENUM_ADD_BUDDY_SERVER_OP.ACK_SUCCESS.value()){
	           ContactInfoStruct info = ContactInfoLoader.getContactInfo(context, res.targetUid);
	           if(info!=null){
	             FollowDataManager.getInstance(context).saveCommonBuddies(res.targetUid, info.name, res.commonBuddies);
	           }
	           else{
	             userFetcher.fetchUserInfo(new int[]{res.targetUid}, UserInfoKeys.BASIC_KEY_ARRAY, new CommonBuddyListCallback(this,res));
	           }
    	 }
    	 
    	 if(pending!=null&&pending.listener!=null){
    		 if(res.result==ENUM_ADD_BUDDY_SERVER_OP.ACK_SUCCESS.value()){
    			 try {
    				    pending.listener.onSuccess();
    	            } catch (RemoteException e) {
    	                e.printStackTrace();
    	            }
    		 }else{ 
    			 try {
                         pending.listener.onFailure(res.result);
                         RequestPacket request = new RequestPacket(8, 2, 536861, res.result);
                         statCollector.onRequest(request);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
    		 }
    	 }
     }
     
     /**
      * Handles an introduction wish pushed from a peer, whose uid is packet.uid. Nothing happens
      * unless that peer is known locally. The wish is stored under the peer's name, and a
      * notification goes out only when storage reports it as added and desUid is also known
      * locally.
      */
     private void handleIntroduceWish(IntroduceWishReq packet){
    	 if(Logger.DEBUG){
    		 Logger.debug(TAG, "handleIntroduceWishMsg:"+packet.toString());
    	 }
         ContactInfoStruct cs = ContactInfoLoader.getContactInfo(context, packet.uid);
          if (cs != null) {
              if(FollowDataManager.getInstance(context).addIntroduceWish(packet.uid,cs.name, packet.desUid)) {
                  ContactInfoStruct recommedCs = ContactInfoLoader.getContactInfo(context,packet.desUid);
                  if(recommedCs != null)
                  NotifyUtil.notifyIntroduceWish(context,new String(cs.name),new String(recommedCs.name));
                  else
		    		 Logger.debug(TAG, "handleIntroduceWishMsg: cs == null, peerUid:"+packet.desUid);
              }
          }else if(Logger.DEBUG){
    		 Logger.debug(TAG, "handleIntroduceWishMsg: cs == null, fromUid:"+packet.uid);
          }
     }
     
     /**
      * On success, the introduction result is stored under desUid's name, fetched through
      * IntroduceWishCallback when not known locally. Failures here reach only the listener and are
      * not reported to stats.
      */
     private void handleIntroduceWishAck(IntroduceWishReqAck packet){
    	 if(Logger.DEBUG){
    		 Logger.debug(TAG, "handleIntroduceWishAckMsg result:"+packet.result);
    	 }
    	 PendingRequest pending;
    	 synchronized (pendingRequests) {
    	  pending=pendingRequests.remove(packet.seqId);
    	 }
    	 
    	 if(packet.result==ENUM_ADD_BUDDY_SERVER_OP.ACK_SUCCESS.value()){
	           ContactInfoStruct recommend = ContactInfoLoader.getContactInfo(context, packet.desUid);
	           if(recommend != null) {
	              FollowDataManager.getInstance(context).saveIntroduceWishResult(packet.withUid, packet.desUid, recommend.name);
	           }else{
	             userFetcher.fetchUserInfo(new int[]{packet.desUid}, UserInfoKeys.BASIC_KEY_ARRAY, new IntroduceWishCallback(this,packet));
	           }
    	 }
    	 
    	 if(pending!=null&&pending.listener!=null){
    		 if(packet.result==ENUM_ADD_BUDDY_SERVER_OP.ACK_SUCCESS.value()){
    			 try {
    				    pending.listener.onSuccess();
    	            } catch (RemoteException e) {
    	                e.printStackTrace();
    	            }
    		 }else{ 
    			 try {
                         pending.listener.onFailure(packet.result);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
    		 }
    	 }
     }
     
     /**
      * Needs local contact info for both desUid and uid. If either is missing, both are fetched in
      * one call and IntroduceBuddyCallback takes over. Otherwise the request is stored under
      * desUid's name, and the notification uses uid's name when storage reports the request as
      * new.
      */
     private void handleIntroduceBuddy(IntroduceBuddyReq packet) {
    	 if(Logger.DEBUG){
    		 Logger.debug(TAG, "handleIntroduceBuddyMsg:"+packet.toString());
    	 }
         ContactInfoStruct uCs = ContactInfoLoader.getContactInfo(context, packet.desUid);
         ContactInfoStruct desCs = ContactInfoLoader.getContactInfo(context, packet.uid);

         if (uCs != null && desCs != null) {
              if(FollowDataManager.getInstance(context).addIntroduceBuddyRequest(packet.desUid, uCs.name, packet.uid)) {
                  NotifyUtil.notifyIntroduceBuddy(context,new String(desCs.name));
              }
         }else{
             userFetcher.fetchUserInfo(new int[]{packet.desUid,packet.uid}, UserInfoKeys.BASIC_KEY_ARRAY,new IntroduceBuddyCallback(this,packet));
          }
     }
     
     /**
      * The introduced buddy is recorded only when desUid is known locally and the result is
      * success; no fetch happens here. The listener is notified either way.
      */
     private void handleIntroduceBuddyAck(IntroduceBuddyAck packet) {
    	 if(Logger.DEBUG){
    		 Logger.debug(TAG, "handleIntroduceBuddyAckMsg result:"+packet.result);
    	 }
    	 PendingRequest pending;
    	 synchronized (pendingRequests) {
    	  pending=pendingRequests.remove(packet.seqId);
    	 }
    	 
           ContactInfoStruct recommend = ContactInfoLoader.getContactInfo(context, packet.desUid);
           if(recommend != null && packet.result==ENUM_ADD_BUDDY_SERVER_OP.ACK_SUCCESS.value()) {
              FollowDataManager.getInstance(context).addIntroducedBuddy(packet.desUid,recommend.name,packet.fromUid);
           }
    	 if(pending!=null&&pending.listener!=null){
    		 if(packet.result==ENUM_ADD_BUDDY_SERVER_OP.ACK_SUCCESS.value()){
    			 try {
    				    pending.listener.onSuccess();
    	            } catch (RemoteException e) {
    	                e.printStackTrace();
    	            }
    		 }else{ 
    			 try {
                         pending.listener.onFailure(packet.result);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
    		 }
    	 }
     }
     
     /**
      * Maps the peer's op to the stored result: ACCEPT gives 1, DENY gives 2, and any other op
      * gives 0.
      */
     private void handleIntroduceBuddyRes(IntroduceBuddyRes res) {
    	 if(Logger.DEBUG){
    		 Logger.debug(TAG, "handleIntroduceBuddyResMsg msg.op:"+res.op+", ENUM_ADD_BUDDY_OP.ACCEPT:"+ENUM_ADD_BUDDY_OP.ACCEPT);
    	 }
    	 
		   int result = 0;
		   if(res.op == ENUM_ADD_BUDDY_OP.ACCEPT) {
		     result = 1;
		   } else if(res.op == ENUM_ADD_BUDDY_OP.DENY) {
		     result = 2;
		   }
		   FollowDataManager.getInstance(context).updateIntroduceBuddyResult(res.fromUid, res.uid, result);
     }
     
     private void handleIntroduceBuddyResAck(IntroduceBuddyResAck packet) {
    	 
     }
     
     /**
      * Passes isRequireSync straight to the listener; no result field is checked.
      */
     private void handleGetContactsSyncFlagRes(ContactsSyncFlagRes res){
		   if(Logger.DEBUG){
			   Logger.debug(TAG,"handleGetContactsSyncFlagRes isRequireSync:"+res.isRequireSync);
		   }
    	 SyncFlagRequest req;
    	 synchronized (syncFlagRequests) {
    	  req=syncFlagRequests.remove(res.seqId);
    	 }
    	 
    	 if(req!=null&&req.listener!=null){
    		 try{
    			 req.listener.onSuccess(res.isRequireSync);
    		 }catch(RemoteException e){
    			 e.printStackTrace();
    		 }
    	 }
     }

    /**
     * Only stores the new state in netState.
     */
    @Override
    public void onConnStateChanged(int state) {
        netState = state;
    }
    
    /**
     * One instance is kept so removeCallbacks in syncContactsToDb can cancel a post still waiting
     * before the next one is made.
     */
    private Runnable syncRunnable=new ContactsChangedTask(this);
    
    /**
     * The same single instance is removed and re-posted by handleRecommendBuddy to debounce
     * recommendation updates.
     */
    private Runnable recommendRunnable=new RecommendBuddyChangedTask(this);
    
    /**
     * The local call-block list changes according to packet.type (1 adds, 2 removes, anything else
     * leaves it) regardless of packet.result. The listener then learns the outcome from result,
     * with no stats report.
     */
    private void handleAppCallBlockListOpRes(AppCallBlockListOpRes packet) {
        if(Logger.DEBUG){
            Logger.debug(TAG,"handleAppCallBlockListOpRes,type:"+packet.type+",res:"+packet.result);
        }
        
        PendingRequest pending;
        synchronized (pendingRequests) {
            pending = pendingRequests.remove(packet.seqId);
        }
        
        if (packet.type == 1) {
               FollowDataManager.getInstance(context).addCallBlockedUids(packet.uids);
        } else if (packet.type == 2){
               FollowDataManager.getInstance(context).removeCallBlockedUids(packet.uids);
        }
        
        if(pending != null && pending.listener != null) {
            if(packet.result == 0) {
                try {
                       pending.listener.onSuccess();
                } catch (RemoteException e) {
                       e.printStackTrace();
                }
            } else {
                try {
                       pending.listener.onFailure(packet.result);
                } catch (RemoteException e) {
                       e.printStackTrace();
                }
            }
        }
    }
    
    private void handleGetAppCallBlockListRes(GetAppCallBlockListRes packet) {
        if(Logger.DEBUG){
            Logger.debug(TAG,"handleGetAppCallBlockListRes:"+packet.result+",list:"+packet.uids);
        }
        
        PendingRequest pending;
        synchronized (pendingRequests) {
             pending = pendingRequests.remove(packet.seqId);
        }
        
        // The received list is saved only when packet.result is 0.
        if(packet.result == 0) {
            FollowDataManager.getInstance(context).saveCallBlockList(packet.uids);
        }
        
        // Success is result 0; any other code goes to onFailure as received, with no stats report.
        if(pending != null && pending.listener != null) {
            if(packet.result == 0) {
                try {
                       pending.listener.onSuccess();
                } catch (RemoteException e) {
                       e.printStackTrace();
                }
            } else {
                try {
                       pending.listener.onFailure(packet.result);
                } catch (RemoteException e) {
                       e.printStackTrace();
                }
            }
        }
    }
}
