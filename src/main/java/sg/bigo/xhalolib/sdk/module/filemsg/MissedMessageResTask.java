/*
 * Handles one missed-message or history response on the handler thread. It removes the matching
 * pending request, reports responses that match none and records history latency. It drops
 * sequence ids the duplicate filter has already seen. It then sends the response to exactly one of
 * three store paths: a tracked offline fetch, a waiting history callback, or plain missed-message
 * handling.
 */
package sg.bigo.xhalolib.sdk.module.filemsg;

import android.os.SystemClock;

import sg.bigo.svcapi.a.RequestPacket;
import sg.bigo.xhalolib.iheima.content.ChatIdUtil;
import sg.bigo.xhalolib.iheima.util.LogUtil;
import sg.bigo.xhalolib.sdk.module.message.GroupChatModule;
import sg.bigo.xhalolib.sdk.protocol.groupchat.GroupMembersRes;
import sg.bigo.xhalolib.sdk.util.DebugFlags;

public class MissedMessageResTask implements Runnable {

	final GroupChatModule reader;
	final GroupMembersRes response;

	public MissedMessageResTask(GroupChatModule reader, GroupMembersRes res) {
		this.reader = reader;
		this.response = res;
	}

	@Override
	public void run() {
		GroupChatModule.PendingRequest r = null;
		// pendingRequests is locked here because timeout tasks remove entries from the same map.
		synchronized (reader.pendingRequests) {
			r = reader.pendingRequests.remove(response.seqId);
		}

		// A response with no pending entry was either timed out already or never requested.
		// Outside debug builds it is reported with the user id, sequence id and wall-clock time.
		if (r == null && !DebugFlags.DEBUG) {
			RequestPacket p = new RequestPacket(999, 999, 519811);
			p.putParam("uid", String.valueOf(reader.config.getUid()));
			p.putParam("seqId", String.valueOf(response.seqId));
			p.putParam("time", String.valueOf(System.currentTimeMillis()));
			reader.reporter.onRequest(p);
		}

		long chatId = ChatIdUtil.toChatId(response.uid, response.gid);
		// Latency is recorded only for requestType 0. sentTime and now both come from
		// elapsedRealtime; for example, 1200 minus 950 gives 250.
		if (reader.statistics != null && r != null && r.requestType == 0) {
			long elapts = SystemClock.elapsedRealtime() - r.sentTime;
			reader.statistics.onHistoryResponse(chatId, elapts);
		}

		LogUtil.debug("talriria-message", "GroupMsgReader handleGetMissedGroupChatMessageRes sid:"
				+ (response.uid & 0xffffffffL) + ", total:"
				+ response.resCode + ", size:" + response.infos.size() + ", seq:" + response.seqId);
		// Matched responses are counted in the statistics before this duplicate check runs, so a
		// repeated seqId is still reported but is never stored twice.
		if (reader.dupFilter.checkSeqId(519811, response.seqId)) {
			LogUtil.debug("talriria-group", "handleGetMissedGroupChatMessage return for seq is duplicate. seqId:"
					+ response.seqId);
			return;
		}
		reader.groupModule.onGroupActive(response.uid, response.gid);

		// Routing order matters: an offline-fetch entry takes priority over a history callback for
		// the same seqId. Either entry is removed once it is used.
		Long v = reader.seqToChatId.remove(response.seqId);
		if (v != null) {
			Long lastTime = reader.chatIdToTime.remove(v);
			reader.groupMsgStore.scheduleHistoryFetch(response, lastTime.longValue());
			return;
		}
		Object value = reader.historyCallbacks.remove(response.seqId);
		if (value != null && value instanceof HistoryCallback) {
			HistoryCallback cb = (HistoryCallback)value;
			reader.groupMsgStore.handleHistoryRes(response, cb);
			return;
		}
		reader.groupMsgStore.handleMissedMessages(response);
	}
}
