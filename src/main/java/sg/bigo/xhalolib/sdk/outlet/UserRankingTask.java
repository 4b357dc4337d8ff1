/*
 * Delivers the user ranking list from UserRankingAdapter.onResult to its wrapped listener when
 * run, printing any RemoteException.
 */
package sg.bigo.xhalolib.sdk.outlet;

import android.os.RemoteException;

import java.util.List;

class UserRankingTask implements Runnable {

	final UserRankingAdapter owner;
	final List list;

	UserRankingTask(UserRankingAdapter owner, List list) {
		this.owner = owner;
		this.list = list;
	}

	@Override
	public void run() {
		try {
			owner.listener.onResult(list);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
}
