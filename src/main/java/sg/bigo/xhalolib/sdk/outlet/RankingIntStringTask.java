/*
 * Forwards the code and reason from RankingListAdapter.onError to the wrapped listener's onError
 * when run. A RemoteException is printed and dropped.
 */
package sg.bigo.xhalolib.sdk.outlet;

import android.os.RemoteException;

class RankingIntStringTask implements Runnable {

	final RankingListAdapter owner;
	final int code;
	final String reason;

	RankingIntStringTask(RankingListAdapter owner, int code, String reason) {
		this.owner = owner;
		this.code = code;
		this.reason = reason;
	}

	@Override
	public void run() {
		try {
			owner.listener.onError(code, reason);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
}
