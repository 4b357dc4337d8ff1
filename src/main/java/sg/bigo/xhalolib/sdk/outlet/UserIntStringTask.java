/*
 * Forwards the code and reason from UserRankingAdapter.onError to its wrapped listener's onError
 * when run. A RemoteException is printed and not rethrown.
 */
package sg.bigo.xhalolib.sdk.outlet;

import android.os.RemoteException;

class UserIntStringTask implements Runnable {

	final UserRankingAdapter owner;
	final int code;
	final String reason;

	UserIntStringTask(UserRankingAdapter owner, int code, String reason) {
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
