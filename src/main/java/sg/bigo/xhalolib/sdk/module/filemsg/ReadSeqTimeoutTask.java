/*
 * Timeout for sendMsgWithSeq. When it fires, it removes the pending entry, always cancels the chat
 * store's task for the given id, and reports a 9504 timeout to the request queue only if the entry
 * was still pending.
 */
package sg.bigo.xhalolib.sdk.module.filemsg;

import sg.bigo.svcapi.a.RequestPacket;

class ReadSeqTimeoutTask implements Runnable {
	final int seq;
	final long uid;
	final ImChatManager owner;

	ReadSeqTimeoutTask(ImChatManager owner, int seq, long uid) {
		this.owner = owner;
		this.seq = seq;
		this.uid = uid;
	}

	@Override
	public void run() {
		ImChatManager.PendingSeq p = null;
		synchronized (owner.pendingSeqs) {
			p = owner.pendingSeqs.remove(seq);
		}
		owner.chatStore.cancelTask(uid);
		if (p != null) {
			RequestPacket rp = new RequestPacket(1, 1, 9504);
			rp.putParam("seqId", String.valueOf(seq & 0xFFFFFFFFl));
			owner.requestQueue.onRequest(rp);
		}
	}

}
