/*
 * Runs after REQUEST_TIMEOUT for an update-last-time request. It reports the request only when no
 * response removed its pending entry first, printing the sequence id unsigned.
 */
package sg.bigo.xhalolib.sdk.module.filemsg;

import sg.bigo.svcapi.a.RequestPacket;

class UpdateTimeoutTask implements Runnable {

	final GroupMsgReader reader;
	final int seqId;

	UpdateTimeoutTask(GroupMsgReader reader, int seq) {
		this.reader = reader;
		seqId = seq;
	}

	@Override
	public void run() {
		GroupMsgReader.PendingRequest r = null;
		synchronized (reader.pendingRequests) {
			r = reader.pendingRequests.remove(seqId);
		}

		if (r == null)
			return;

		RequestPacket p = new RequestPacket(2, 1, 518275);
		p.putParam("seqId", String.valueOf(seqId & 0xffffffffL));
		reader.reporter.onRequest(p);
	}
}
