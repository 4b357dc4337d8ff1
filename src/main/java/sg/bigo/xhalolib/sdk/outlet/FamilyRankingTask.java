/*
 * Delivers a family ranking list to the listener held by a RankingListAdapter when run. The list
 * is the reference captured at construction, not a copy.
 */
package sg.bigo.xhalolib.sdk.outlet;

import android.os.RemoteException;

import java.util.List;

class FamilyRankingTask implements Runnable {

	final RankingListAdapter owner;
	final List list;

	FamilyRankingTask(RankingListAdapter owner, List list) {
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
