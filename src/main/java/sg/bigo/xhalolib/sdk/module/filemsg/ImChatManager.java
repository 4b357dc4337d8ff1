/*
 * Receives routed peer-to-peer chat messages, chat acknowledgements and group passed-message
 * responses from the link layer. onData decodes each one, and after own and duplicate packets are
 * filtered out it posts a task object to a shared handler, where the chat store does the real
 * work. Outgoing sends first record a pending entry in pendingSeqs, then send the packed request
 * and schedule a timeout task. Either an acknowledgement or the timeout removes that entry, and a
 * timeout is reported to the request queue only if the timeout task is the one that finds it. The
 * dedup tracker keeps per-URI windows, and reset rebuilds them.
 */
package sg.bigo.xhalolib.sdk.module.filemsg;

import android.content.Context;
import android.os.Handler;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.List;

import sg.bigo.svcapi.linkd.LinkdCallback;
import sg.bigo.svcapi.proto.ProtocolListener;
import sg.bigo.svcapi.a.SessionCallback;
import sg.bigo.xhalolib.iheima.util.LogUtil;
import sg.bigo.xhalolib.sdk.config.AppConfig;
import sg.bigo.xhalolib.sdk.module.message.GroupChatModule.GroupMsgStore;
import sg.bigo.xhalolib.sdk.module.userinfo.AppUserMgr;
import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.ProtoUtil;
import sg.bigo.xhalolib.sdk.protocol.UidSeqTracker;
import sg.bigo.xhalolib.sdk.protocol.imchat.ChatAck;
import sg.bigo.xhalolib.sdk.protocol.imchat.GroupPassedRes;
import sg.bigo.xhalolib.sdk.protocol.imchat.MultiRouteAck;
import sg.bigo.xhalolib.sdk.protocol.imchat.MultiRouteChatMsg;
import sg.bigo.xhalolib.sdk.protocol.imchat.SendChatReq;
import sg.bigo.xhalolib.sdk.protocol.imchat.SendMsgWithSeqReq;
import sg.bigo.xhalolib.sdk.protocol.offline.OfflineMessage;
import sg.bigo.xhalolib.sdk.service.ResultListener;
import sg.bigo.xhalolib.sdk.stat.MsgStatListener;
import sg.bigo.xhalolib.sdk.util.HandlerHolder;
import sg.bigo.xhalolib.sdk.util.RequestTimeouts;

/**
 * 异步IM点对点，群聊。
 */
public class ImChatManager implements ProtocolListener {

	/**
	 * 请求对应的监听器。
	 */
	static class PendingSeq {
		int seq;
		ResultListener target;
	}

	/**
	 * This link both delivers the three registered URIs and carries outgoing acks and requests.
	 */
	private LinkdCallback sender;
	protected Context context;
	protected GroupMsgStore session;
	/**
	 * Receives the timeout reports built by SeqTimeoutTask and ReadSeqTimeoutTask.
	 */
	SessionCallback requestQueue;
	private AppConfig config;
	ChatStore chatStore;
	/**
	 * Shared with the timeout tasks, which remove entries under the same lock; every access in the
	 * shown code synchronizes on the map itself, since it is a plain HashMap.
	 */
	final HashMap<Integer, PendingSeq> pendingSeqs;
	private Handler handler;
	/**
	 * Remembers seen keys in windows: 3360 for routed messages and 180 for offline messages, each
	 * sized 100 here and again in reset.
	 */
	UidSeqTracker dedupFilter;

	public ImChatManager(Context context, LinkdCallback sender,
			LinkdCallback protoManager, AppConfig config,
			AppUserMgr userManager, GroupMsgStore session,
			SessionCallback requestQueue) {
		this.context = context;
		this.sender = sender;
		this.config = config;
		this.session = session;
		this.requestQueue = requestQueue;

		// The store gets this manager so the posted tasks and the store can reach back through
		// owner.
		chatStore = new ChatStore(context, this, session, userManager);
		pendingSeqs = new HashMap<Integer, PendingSeq>();
		handler = HandlerHolder.getHandler();

		// Each URI registered here needs a matching branch in onData. Without one, its
		// packets are silently ignored.
		sender.register(3360, this);// MultiRouteChatMsg
		sender.register(6432, this);// ChatAck
		sender.register(9760, this);// GroupPassedRes

		// Routed messages are also accepted from the second link callback, while acks and group
		// responses arrive only through sender.
		protoManager.register(3360, this);
		dedupFilter = new UidSeqTracker();
		dedupFilter.setWindowSize(3360, 100);
		dedupFilter.setWindowSize(180, 100);

	}

	/**
	 * 设置统计监听器。
	 */
	public void reportStat(MsgStatListener list) {
		chatStore.setStatListener(list);
	}

	/**
	 * 重置状态。
	 */
	public void reset() {
		// Removing and then re-adding the windows drops every remembered key, so messages seen
		// before the reset are accepted again.
		dedupFilter.removeWindow(3360);
		dedupFilter.removeWindow(180);
		dedupFilter.setWindowSize(3360, 100);
		dedupFilter.setWindowSize(180, 100);

		chatStore.reset();
		// Once the entries are cleared, any timeout task still queued finds nothing and reports no
		// timeout.
		synchronized (pendingSeqs) {
			pendingSeqs.clear();
		}
	}

	/**
	 * 将点对点消息拆包保存到缓存。
	 */
	private void handleChatMsg(MultiRouteChatMsg msg) {
		// The user's own messages routed back from the server are dropped without an ack.
		if (msg.fromUid == config.getUid()) {
			return;
		}
		// The ack is sent before the payload and duplicate checks, so empty or repeated deliveries
		// are still acknowledged.
		MultiRouteAck ack = new MultiRouteAck();
		ack.uid = msg.uid;
		ack.seq = msg.seq;
		ack.clientVersion = config.getClientVersion();
		// Flag 1 marks the ack of a message that carried a previous sequence.
		if (msg.prevSeq != 0) {
			ack.setFlag((byte) 1);
		}
		sender.send(ProtoUtil.pack(3616, ack));
		if (msg.payload == null) {
			LogUtil.error("talriria-chat",
					"handleMultiRouteChatMsg return for msg.text is null.");
			return;
		}

		// A message is dropped when its seq and uid pair is already in the 3360 window.
		if (dedupFilter.checkSeqKey(3360, msg.seq, msg.uid)) {
			LogUtil.info("talriria-chat",
					"handleMultiRouteChatMsg return for seq is duplicate. seq:"
							+ msg.seq);
			return;
		}

		// Decoding the payload and storing the message happen later, in MultiRouteChatTask on the
		// handler.
		handler.post(new MultiRouteChatTask(this, msg));

	}

	/**
	 * 处理ACK包。
	 */
	private void handleChatAck(ChatAck ack) {
		PendingSeq p = null;
		synchronized (pendingSeqs) {
			// Removing the entry keeps the pending SeqTimeoutTask from reporting a timeout; the
			// ack is forwarded whether or not an entry was found.
			p = pendingSeqs.remove(ack.seq);
		}
		handler.post(new ChatAckTask(this, ack));
	}

	/**
	 * 处理 GetPassedMessage 的返回。
	 */
	private void handleGroupPassed(GroupPassedRes resp) {
		PendingSeq p = null;
		synchronized (pendingSeqs) {
			// The entry is removed before the duplicate check, so even a duplicate response
			// cancels the timeout report.
			p = pendingSeqs.remove(resp.seq);
		}

		if (dedupFilter.checkSeqId(519811, resp.seq)) {
			LogUtil.info("talriria-group",
					"handleGetPassedMessageRes return for seq is duplicate. seq:"
							+ resp.seq);
			return;
		}

		handler.post(new GroupPassedTask(this, resp));
	}

	@Override
	public void onData(int uri, ByteBuffer buf,
			boolean bStrictProto) {
		// Payloads are little-endian, and strict packets carry a header that has to be skipped
		// before unmarshalling.
		buf.order(ByteOrder.LITTLE_ENDIAN);
		if (bStrictProto) {
			ProtoUtil.stripHeader(buf);
		}
		// Packets that fail to decode are printed and dropped, and any URI other than these three
		// is ignored.
		if (uri == 3360) {// 多终端路由消息
			MultiRouteChatMsg msg = new MultiRouteChatMsg();
			try {
				msg.unmarshall(buf);
			} catch (InvalidProtocolData e) {
				e.printStackTrace();
				return;
			}
			handleChatMsg(msg);
		} else if (uri == 6432) {// 普通ack
			ChatAck ack = new ChatAck();
			try {
				ack.unmarshall(buf);
			} catch (InvalidProtocolData e) {
				e.printStackTrace();
				return;
			}
			handleChatAck(ack);
		} else if (uri == 9760) {// GetPassedMessage 返回
			GroupPassedRes resp = new GroupPassedRes();
			try {
				resp.unmarshall(buf);
			} catch (InvalidProtocolData e) {
				e.printStackTrace();
				return;
			}
			handleGroupPassed(resp);
		}
	}

	/**
	 * 发送消息给单人或群。The payload is the message's content (an ImChatContent).
	 */
	public void sendChatMsg(int seq, int targetUid, int appId, byte flag, byte[] payload) {
		SendChatReq req = new SendChatReq();
		req.clientVersion = config.getClientVersion();
		req.seq = seq;
		req.targetUid = targetUid;
		req.uid = config.getUid();
		req.appId = appId;
		req.flag = flag;
		req.payload = payload;
		// The entry is stored before sending, so an ack that arrives at once still finds and
		// removes it and leaves SeqTimeoutTask nothing to report.
		PendingSeq p = new PendingSeq();
		p.seq = seq;
		synchronized (pendingSeqs) {
			pendingSeqs.put(seq, p);
		}
		sender.send(ProtoUtil.pack(6176, req));
		// After RequestTimeouts.timeoutMs the task reports a timeout only if no ack has removed
		// the entry.
		handler.postDelayed(new SeqTimeoutTask(this, seq), RequestTimeouts.timeoutMs);
	}

	public void sendMsgWithSeq(long cid, int appId, int targetUid,
			int serverSeq, byte flag) {
		SendMsgWithSeqReq req = new SendMsgWithSeqReq();
		req.clientVersion = config.getClientVersion();
		req.appId = appId;
		req.targetUid = targetUid;
		req.uid = config.getUid();
		req.serverSeq = serverSeq;
		req.flag = flag;
		// Seconds since the epoch, truncated to int.
		req.timestamp = (int) (System.currentTimeMillis() / 1000);
		PendingSeq p = new PendingSeq();
		// This entry is keyed by appId, and ReadSeqTimeoutTask removes it by that same key.
		p.seq = appId;
		synchronized (pendingSeqs) {
			pendingSeqs.put(appId, p);
		}
		// The chat is marked pending before sending, and ReadSeqTimeoutTask calls cancelTask with
		// the same cid when the timeout fires.
		chatStore.markPending(cid, true);
		sender.send(ProtoUtil.pack(9504, req));
		handler.postDelayed(new ReadSeqTimeoutTask(this, appId, cid), RequestTimeouts.timeoutMs);
	}

	/**
	 * 解析离线消息。
	 */
	public void processOfflineMsgs(List<OfflineMessage> undealedMsgs) {
		// Offline messages are decoded and stored on the handler by OfflineTextTask, not on the
		// caller's thread.
		handler.post(new OfflineTextTask(this, undealedMsgs));
	}

}
