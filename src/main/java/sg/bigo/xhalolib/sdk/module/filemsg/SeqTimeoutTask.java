/*
 * Timeout for sendChatMsg that reports a 6176 request timeout to the request queue, but only when
 * no ack has removed the pending entry first.
 */
package sg.bigo.xhalolib.sdk.module.filemsg;

import sg.bigo.svcapi.a.RequestPacket;

/**
 * 处理SEQ超时。
 */
class SeqTimeoutTask implements Runnable {
	final int seq;
	final ImChatManager owner;

	SeqTimeoutTask(ImChatManager owner, int seq) {
		this.owner = owner;
		this.seq = seq;
	}

	@Override
	public void run() {
		ImChatManager.PendingSeq p = null;
		synchronized (owner.pendingSeqs) {
			p = owner.pendingSeqs.remove(seq);
		}
		if (p != null) {
			RequestPacket rp = new RequestPacket(1, 1, 6176);
			// Masking turns the seq into an unsigned value in the report, so -1 becomes
			// 4294967295.
			rp.putParam("seqId", String.valueOf(seq & 0xFFFFFFFFl));
			owner.requestQueue.onRequest(rp);
		}
	}
}
