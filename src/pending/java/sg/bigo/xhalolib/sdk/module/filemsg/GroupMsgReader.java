/*
 * Receives group-chat packets and sends group requests. onData decodes pushes and missed-message
 * responses and posts each one as a task on the group-message handler, so all handling runs in
 * order on one thread. Update-last-time responses are matched inline. Each outgoing request that
 * expects tracking stores a PendingRequest under its sequence id and posts a timeout task. The
 * timeout reports only if the entry is still present, so a request answered in time is not
 * reported. seqToChatId, chatIdToTime and seqToCallback tie offline and history requests to their
 * replies, and reset clears them.
 */
package sg.bigo.xhalolib.sdk.module.filemsg;

import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import sg.bigo.svcapi.BaseService;
import sg.bigo.svcapi.ProtocolSender;
import sg.bigo.svcapi.a.RequestPacket;
import sg.bigo.svcapi.a.SessionCallback;
import sg.bigo.svcapi.proto.ProtocolListener;
import sg.bigo.xhalolib.iheima.content.ChatIdUtil;
import sg.bigo.xhalolib.iheima.datatypes.YYMessage;
import sg.bigo.xhalolib.iheima.util.LogUtil;
import sg.bigo.xhalolib.sdk.config.AppConfig;
import sg.bigo.xhalolib.sdk.module.group.GroupManager;
import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.ProtoUtil;
import sg.bigo.xhalolib.sdk.protocol.UidSeqTracker;
import sg.bigo.xhalolib.sdk.protocol.groupchat.GroupChatPush;
import sg.bigo.xhalolib.sdk.protocol.groupchat.GroupMembersRes;
import sg.bigo.xhalolib.sdk.protocol.groupchat.GroupPushRequest;
import sg.bigo.xhalolib.sdk.protocol.groupchat.GroupSeqRequest;
import sg.bigo.xhalolib.sdk.protocol.groupchat.GroupUpdateLastTimeReq;
import sg.bigo.xhalolib.sdk.protocol.groupchat.GroupUpdateLastTimeRes;
import sg.bigo.xhalolib.sdk.service.ResultListener;
import sg.bigo.xhalolib.sdk.stat.MsgStatListener;
import sg.bigo.xhalolib.sdk.util.DebugFlags;
import sg.bigo.xhalolib.sdk.util.HandlerHolder;
import sg.bigo.xhalolib.sdk.util.RequestTimeouts;

public class GroupMsgReader implements ProtocolListener {

	GroupMsgCache cache;
	private Handler handler;

	/**
	 * Every access shown here holds this map's own lock, because it is touched both from onData's
	 * thread and from handler-posted timeout tasks.
	 */
	final HashMap<Integer, PendingRequest> pendingRequests;

	MsgStatListener statistics;
	/**
	 * The same listener goes to the cache, so reader and cache report to one sink. It may be null,
	 * and every use shown here checks for that.
	 */
	public void setStatistics(MsgStatListener listener) {
		statistics = listener;
		cache.setStatListener(listener);
	}

	Context context;
	private BaseService connection;
	private GroupMsgStore msgStore;
	AppConfig config;
	GroupManager groupModule;
	UidSeqTracker dupFilter;

	/**
	 * Receives RequestPacket reports for timeouts and for responses that match no pending request.
	 */
	SessionCallback reporter;

	/**
	 * seqToChatId and chatIdToTime are filled per offline request by OfflineRequestTask.
	 * seqToCallback holds the HistoryCallback for each history request until a response or
	 * HistoryTimeoutTask takes it.
	 */
	HashMap<Integer, Long> seqToChatId = new HashMap<Integer, Long>();
	HashMap<Long, Long> chatIdToTime = new HashMap<Long, Long>();
	HashMap<Integer, Object> seqToCallback = new HashMap<Integer, Object>();

	public GroupMsgReader(Context context, BaseService connection,
			ProtocolSender registry, AppConfig config, GroupManager groupModule,
			GroupMsgStore msgStore, SessionCallback callback) {
		this.context = context;
		this.connection = connection;
		this.config = config;
		this.groupModule = groupModule;
		this.msgStore = msgStore;
		this.reporter = callback;
		// The duplicate filter is shared with the group manager and must be set before its windows
		// are sized below.
		this.dupFilter = groupModule.getDuplicateFilter();
		pendingRequests = new HashMap<Integer, PendingRequest>();

		handler = HandlerHolder.getGroupMsgHandler();
		// The cache receives this reader, so it is built only after handler and config are
		// assigned.
		cache = new GroupMsgCache(this, this.context, this.config, this.msgStore);

		CacheRangeListener listener = new CacheRangeListener(this);
		groupModule.setTimeRangeListener(listener);

		// Push uri 518019 is registered on both the connection and the registry, so pushes from
		// either source reach onData.
		connection.registerListener(518019, this);
		connection.registerListener(519811, this);
		connection.registerListener(518531, this);
		registry.registerListener(518019, this);
		dupFilter.setWindowSize(519811, 100);
		dupFilter.setWindowSize(518531, 100);
	}

	public static interface TimeRangeListener {
		public void onHistoryRange(long latest, long earl);
	}
	
	public UidSeqTracker getDupFilter() {
		return dupFilter;
	}

	/**
	 * Each window is removed and then registered again with the same size of 100 as in the
	 * constructor, so duplicate tracking starts from an empty window.
	 */
	public void reset() {
		LogUtil.info("talriria-message", "GroupMsgCache reset.");
		dupFilter.removeWindow(519811);
		dupFilter.removeWindow(518531);
		dupFilter.setWindowSize(519811, 100);
		dupFilter.setWindowSize(518531, 100);
		cache.reset();
		seqToChatId.clear();
		chatIdToTime.clear();
		seqToCallback.clear();
	}

	
	/**
	 * requestType 0 marks a history request and 1 a missed or offline request, matching the
	 * statistics calls in sendGetMissedMessage. sentTime is elapsedRealtime, which latency is
	 * measured against.
	 */
	static class PendingRequest {
		int seqId;
		long sentTime;
		byte requestType;
		ResultListener packet;
	}

	private void postGroupMessage(GroupChatPush push) {
		handler.post(new GroupMessageTask(this, push));
	}

	private void postMissedMessageRes(GroupMembersRes missedMessage) {
		handler.post(new MissedMessageResTask(this, missedMessage));
	}
	
	@Override
	public void onData(int uri, ByteBuffer data, boolean defaultEndian) {

		LogUtil.debug("talriria-message", "GroupMsgReader onData uri:" + uri + ", hasHead:" + defaultEndian);
		// The order is set before skipHeader so the header is read little-endian. The header is
		// present only when defaultEndian is true.
		data.order(ByteOrder.LITTLE_ENDIAN);
		if (defaultEndian) {
			ProtoUtil.skipHeader(data);
		}

		if (uri == 518019) {
			GroupChatPush groupMessage = new GroupChatPush();
			try {
				groupMessage.unmarshall(data);
				// Decoding happens on the receiving thread and handling on the handler thread. A
				// push that fails to decode is printed and never posted.
				postGroupMessage(groupMessage);
			} catch (InvalidProtocolData e) {
				e.printStackTrace();
			}
		} else if (uri == 519811) {
			GroupMembersRes missedMessage = new GroupMembersRes();
			try {
				missedMessage.unmarshall(data);
				postMissedMessageRes(missedMessage);
			} catch (InvalidProtocolData e) {
				e.printStackTrace();
			}
		} else if (uri == 518531) {
			GroupUpdateLastTimeRes packet = new GroupUpdateLastTimeRes();
			try {
				packet.unmarshall(data);
				PendingRequest r = null;
				synchronized (pendingRequests) {
					r = pendingRequests.remove(packet.seqId);
				}
				// report a response that matches no pending request
				if (r == null && !DebugFlags.DEBUG) {
					RequestPacket p = new RequestPacket(999, 999, 518531);
					p.putParam("uid", String.valueOf(config.getUid()));
					p.putParam("seqId", String.valueOf(packet.seqId));
					p.putParam("time", String.valueOf(System.currentTimeMillis()));
					reporter.onRequest(p);
				}
			} catch (InvalidProtocolData e) {
				e.printStackTrace();
			}
		}
	}

	
	/**
	 * Field mapping: appId and uid come from the chat id's sid and timestamp parts, gid and
	 * timestamp carry time1 and time2, type is the count and flags is the reverse flag. The
	 * pending entry is stored before sending, so even an immediate response finds it. With
	 * hasResponse the send names 519811 as the expected reply uri. A RequestTimeoutTask is always
	 * posted.
	 */
	final void sendGetMissedMessage(long chatId, long time1, long time2, int seqId,
			short maxCount, short reverse, boolean hasResponse, byte requestType) {
		GroupPushRequest req = new GroupPushRequest();
		req.appId = ChatIdUtil.getSid(chatId);
		req.uid = ChatIdUtil.getTimestamp(chatId);
		req.seqId = seqId;
		req.gid = time1;
		req.timestamp = time2;
		req.type = maxCount;
		req.flags = reverse;

		LogUtil.debug("talriria-message", "GroupMsgReader sendGetMissedGroupChatMessage chatId:" + chatId
				+ " , time1:" + time1 + " , time2:" + time2 + " , seqId:" + seqId
				+ " , maxCount:" + maxCount + " reverse:" + reverse);
		PendingRequest r = new PendingRequest();
		r.seqId = seqId;
		r.requestType = requestType;
		r.sentTime = SystemClock.elapsedRealtime();
		synchronized (pendingRequests) {
			pendingRequests.put(seqId, r);
		}
		if (statistics != null) {
			if (requestType == 0) {
				statistics.onHistoryRequest(chatId);
			} else if (requestType == 1) {
				statistics.onMissedRequest(chatId);
			}
		}

		if (hasResponse)
			connection.send(ProtoUtil.toByteBuffer(519555, req), 519811);
		else
			connection.send(ProtoUtil.toByteBuffer(519555, req));

		handler.postDelayed(new RequestTimeoutTask(this, seqId, chatId), RequestTimeouts.REQUEST_TIMEOUT);
	}

	/**
	 * Without allchat, only the first sequence found for the chat is removed, along with its time
	 * entry. With allchat, both maps are emptied.
	 */
	public void removeChatRequests(long chatId, boolean allchat) {
		if (!allchat) {
			int seq = 0;
			for (Map.Entry<Integer, Long> e : seqToChatId.entrySet()) {
				if (e.getValue() == chatId) {
					seq = e.getKey();
					break;
				}
			}
			seqToChatId.remove(seq);
			chatIdToTime.remove(chatId);
		} else {
			seqToChatId.clear();
			chatIdToTime.clear();
		}
	}

	//get last packet which we missed
	public void requestGetMissedMessage(long chatId, long time1, long time2,
			int seqId, short maxCount) {
		// Asks for newest-first (reverse 1) missed messages as requestType 1 without an
		// expected-response uri. The caller supplies the sequence id.
		LogUtil.debug("talriria-message", "GroupMsgReader requestGetMissedMessage chatId:" + chatId
				+ " , time1:" + time1 + " , time2:" + time2 + " , seqId:" + seqId
				+ " , maxCount:" + maxCount);
		sendGetMissedMessage(chatId, time1, time2, seqId, maxCount, (short)1, false, (byte)1);
	}

	/**
	 * unr holds the latest time and gemr the start time per chat. The work runs on the handler so
	 * it is ordered with response tasks.
	 */
	public void requestGroupOfflineMessage(HashMap<Long, Long> unr, HashMap<Long, Long> gemr) {
		handler.post(new OfflineRequestTask(this, unr, gemr));
	}

	public void requestServerHistoryMessage(long chatId, long time1, long time2,
			short maxCount, boolean reverse, HistoryCallback callback) {

		LogUtil.debug("talriria-message", "GroupMsgReader requestServerHistoryMessage gid(" + chatId
				+ ") time1(" + time1 + ") time2(" + time2 + ") maxCount(" + maxCount + ")");
		// The callback is stored under a fresh sequence id before anything is sent. When the cache
		// is still fetching this chat, no request goes out, but the timeout is still posted, so
		// the callback fails with 13 unless something removes it first.
		int seq = cache.nextSeq();
		seqToCallback.put(seq, callback);
		if (cache.isNotFetching(chatId)) {
			sendGetMissedMessage(chatId, time1, time2, seq, maxCount, reverse == true ? (short)1 : 0, true, (byte)0);
		}
		handler.postDelayed(new HistoryTimeoutTask(this, seq), RequestTimeouts.REQUEST_TIMEOUT);
	}

	public void sendGroupChatMessageAck(GroupSeqRequest ack) {
		LogUtil.debug("talriria-message", "GroupMsgReader sendGroupChatMessageAck sendtime:" + ack.timestamp);
		connection.send(ProtoUtil.toByteBuffer(519299, ack));
	}

	/**
	 * The pending entry holds only the sequence id from the request. Its response on 518531 is
	 * matched in onData, and UpdateTimeoutTask reports the request if no response came.
	 */
	public void sendUpdateLastTimeRequest(GroupUpdateLastTimeReq req) {
		LogUtil.debug("talriria-message", "GroupMsgReader sendUpdateUpdateGroupChatMessageLastTime sid:"
				+ (req.sid & 0xffffffffL) + ", lastTime:"
				+ req.lastTime);
		int seq = req.seqId;
		PendingRequest r = new PendingRequest();
		r.seqId = seq;
		synchronized (pendingRequests) {
			pendingRequests.put(seq, r);
		}
		connection.send(ProtoUtil.toByteBuffer(518275, req), 518531);
		handler.postDelayed(new UpdateTimeoutTask(this, seq), RequestTimeouts.REQUEST_TIMEOUT);
	}

	public void updateLastMessageTime(long chatId) {
		LogUtil.debug("talriria-message", "GroupMsgReader updateUpdateGroupChatMessageLastTime chatId:" + chatId);
		cache.scheduleFetch(chatId);
	}

	public void loadChats(HashSet<Long> unloadedChats) {
		cache.waitFetchOfflineMsg(unloadedChats);
	}

	public void unloadChats(HashSet<Long> unloadedChats) {
		cache.fetchGroupChats(unloadedChats);
	}

	/**
	 * The user's own sent message goes into the cache under its own chatId, which is why
	 * GroupMessageTask skips inserting pushes from the local uid.
	 */
	public void handleSendGroupMessageRes(YYMessage msg) {

		LogUtil.debug("talriria-message", "GroupMsgReader handleSendGroupMessageRes chatId:" + msg.chatId + ", preTs("
				+ msg.groupPreTime + ") sendTs(" + msg.time + ")");
		cache.addMessage(msg, msg.chatId);
	}

}
