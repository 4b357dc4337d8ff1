/*
 * Runnable that logs how many history messages a pull returned and how many remain, then reports
 * the message id range and both counts to HistoryCallback.onPullHistory; a RemoteException is
 * printed.
 */
package sg.bigo.xhalolib.iheima.outlets;

import android.os.RemoteException;

import sg.bigo.xhalolib.iheima.util.LogUtil;
import sg.bigo.xhalolib.sdk.module.filemsg.HistoryCallback;

final class PullHistoryNotifyTask implements Runnable {
	final int count;
	final int remain;
	final HistoryCallback listener;
	final long fromMsgId;
	final long toMsgId;
	PullHistoryNotifyTask(int count, int remain, HistoryCallback listener, long fromMsgId, long toMsgId) {
		this.count = count;
		this.remain = remain;
		this.listener = listener;
		this.fromMsgId = fromMsgId;
		this.toMsgId = toMsgId;
	}
	
	@Override
	public void run() {
		// With count 20 and remain 5 this logs "count(20) remain(5)" under the TimelineFragment
		// tag.
		LogUtil.info("TimelineFragment", "notifyPullHistroyMsgSuccess count(" + count + ") remain(" + remain + ")");
		try {
			// The callback takes the ids first and the counts after, unlike the constructor's
			// order.
			listener.onPullHistory(fromMsgId, toMsgId, count, remain);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
}
