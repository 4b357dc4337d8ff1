/*
 * Passes group names and their counts to a GroupCountListener's onSuccess when run. Both arrays go
 * out as given, without checks, and any RemoteException is printed.
 */
package sg.bigo.xhalolib.iheima.outlets;

import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.module.groupstat.GroupCountListener;

final class GroupCountTask implements Runnable {
	final GroupCountListener callback;
	final String[] names;
	final int[] counts;

	GroupCountTask(GroupCountListener callback, String[] names, int[] counts) {
		this.callback = callback;
		this.names = names;
		this.counts = counts;
	}

	@Override
	public void run() {
		try {
			callback.onSuccess(names, counts);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
}
