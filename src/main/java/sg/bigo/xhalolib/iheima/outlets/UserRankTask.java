/*
 * Holds a rank for a uid and, when run, passes seqId back with the uid and rank to the rank
 * listener's onResult; a RemoteException is printed and swallowed.
 */
package sg.bigo.xhalolib.iheima.outlets;

import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.module.group.UserRankListener;

final class UserRankTask implements Runnable {
	final int seqId;
	final UserRankListener callback;
	final long uid;
	final int rank;

	UserRankTask(int seqId, UserRankListener callback, long uid, int rank) {
		this.seqId = seqId;
		this.callback = callback;
		this.uid = uid;
		this.rank = rank;
	}

	@Override
	public void run() {
		try {
			callback.onResult(seqId, uid, rank);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
}
