/*
 * Forwards the code given to GroupNoticeAdapter.onError to the wrapped listener's onError when
 * run, printing any RemoteException.
 */
package sg.bigo.xhalolib.sdk.outlet;

import android.os.RemoteException;

class GroupIntTask implements Runnable {

	final GroupNoticeAdapter owner;
	final int code;

	GroupIntTask(GroupNoticeAdapter owner, int code) {
		this.owner = owner;
		this.code = code;
	}

	@Override
	public void run() {
		try {
			owner.listener.onError(code);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

}
