/*
 * Fails a history request whose callback is still waiting when the request timeout ends. The
 * callback is removed by sequence id, so a callback already taken by a response is not failed.
 * Code 13 is passed to onFailed, and a RemoteException from it is only printed.
 */
package sg.bigo.xhalolib.sdk.module.filemsg;

import android.os.RemoteException;

class HistoryTimeoutTask implements Runnable {

	final GroupMsgReader reader;
	final int seqId;

	HistoryTimeoutTask(GroupMsgReader reader, int seq) {
		this.reader = reader;
		this.seqId = seq;
	}

	@Override
	public void run() {
		Object value = reader.seqToCallback.remove(seqId);
		if (value != null && value instanceof HistoryCallback) {
			HistoryCallback cb = (HistoryCallback)value;
			try {
				cb.onFailed(13);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}
}
