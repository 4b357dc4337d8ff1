/*
 * Delivers the user ranking list from UserRankingSecondAdapter.onResult to its wrapped listener
 * when run, printing any RemoteException.
 */
package sg.bigo.xhalolib.sdk.outlet;

import android.os.RemoteException;

import java.util.List;

class UserRankingSecondTask implements Runnable {

	final UserRankingSecondAdapter owner;
	final List list;

	UserRankingSecondTask(UserRankingSecondAdapter owner, List list) {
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
