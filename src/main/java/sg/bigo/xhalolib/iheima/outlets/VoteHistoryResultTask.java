/*
 * Routes a vote history result to an IGetVoteHistoryListener when run. On success the list goes to
 * onVoteHistory, and on any other code the code goes to onError. A RemoteException is printed.
 */
package sg.bigo.xhalolib.iheima.outlets;

import android.os.RemoteException;

import java.util.List;

import sg.bigo.xhalolib.sdk.module.vote.IGetVoteHistoryListener;

final class VoteHistoryResultTask implements Runnable {
	final int resultCode;
	final IGetVoteHistoryListener callback;
	final List list;

	VoteHistoryResultTask(int rescode, IGetVoteHistoryListener listener, List list) {
		resultCode = rescode;
		callback = listener;
		this.list = list;
	}

	@Override
	public void run() {
		try {
			// 200 is the success code
			if (resultCode == 200) {
				callback.onVoteHistory(list);
			} else {
				// For example, code 500 yields onError(500), and the stored list is not delivered.
				callback.onError(resultCode);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}

	}

}
