/*
 * Reports a failed group count request: run calls the GroupCountListener's onFailure with the
 * stored code and prints any RemoteException the listener throws.
 */
package sg.bigo.xhalolib.iheima.outlets;

import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.module.groupstat.GroupCountListener;

final class GroupCountCodeTask implements Runnable {
	final GroupCountListener callback;
	final int code;

	GroupCountCodeTask(GroupCountListener callback, int code) {
		this.callback = callback;
		this.code = code;
	}

	@Override
	public void run() {
		try {
			callback.onFailure(code);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
}
