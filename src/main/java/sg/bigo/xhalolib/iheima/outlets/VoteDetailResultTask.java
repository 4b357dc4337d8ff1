/*
 * Routes a vote result to an IGetVoteResultListener when run. On success the id, name, count and
 * list go to onVoteResult. Otherwise only the result code goes to onError, and a RemoteException
 * is printed.
 */
package sg.bigo.xhalolib.iheima.outlets;

import android.os.RemoteException;

import java.util.List;

import sg.bigo.xhalolib.sdk.module.vote.IGetVoteResultListener;

final class VoteDetailResultTask implements Runnable {
	final int resultCode;
	final IGetVoteResultListener callback;
	final long id;
	final String name;
	final int count;
	/**
	 * A raw List kept by reference and passed to onVoteResult as is.
	 */
	final List list;
	VoteDetailResultTask(int rescode, IGetVoteResultListener listener, long id, String name, int count, List list) {
		resultCode = rescode;
		callback = listener;
		this.id = id;
		this.name = name;
		this.count = count;
		this.list = list;
	}

	@Override
	public void run() {
		try {
			// 200 is the success code
			if (resultCode == 200) {
				callback.onVoteResult(id, name, count, list);
			} else {
				// For example, code 403 gives onError(403), and id, name, count and list are not
				// delivered.
				callback.onError(resultCode);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}

	}

}
