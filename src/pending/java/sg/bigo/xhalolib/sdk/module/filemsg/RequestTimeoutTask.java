/*
 * Runs after REQUEST_TIMEOUT for a request sent by sendGetMissedMessage. If the pending entry is
 * still there, the request is reported with its sequence id printed unsigned, so -1 appears as
 * 4294967295. History requests, requestType 0, also count a history timeout.
 */
package sg.bigo.xhalolib.sdk.module.filemsg;

import sg.bigo.svcapi.a.RequestPacket;

class RequestTimeoutTask implements Runnable {

	final GroupMsgReader reader;
	final int seqId;
	final long chatId;

	RequestTimeoutTask(GroupMsgReader reader, int seq, long cid) {
		this.reader = reader;
		seqId = seq;
		chatId = cid;
	}

	@Override
	public void run() {
		GroupMsgReader.PendingRequest r = null;
		synchronized (reader.pendingRequests) {
			r = reader.pendingRequests.remove(seqId);
		}

		if (r == null)
			return;

		RequestPacket p = new RequestPacket(2, 1, 519555);
		p.putParam("seqId", String.valueOf(seqId & 0xffffffffL));
		reader.reporter.onRequest(p);

		if (reader.statistics != null && r.requestType == 0) {
			reader.statistics.onHistoryTimeout(chatId);
		}
	}
}
