/*
 * Holds the code and reason from GroupMapStringAdapter.onError and forwards both, in the same
 * order, to the wrapped listener's onError when run. A RemoteException is printed and dropped.
 */
package sg.bigo.xhalolib.sdk.outlet;

import android.os.RemoteException;

class GroupIntStringTask implements Runnable {

	final GroupMapStringAdapter owner;
	final int code;
	final String reason;

	GroupIntStringTask(GroupMapStringAdapter owner, int code, String reason) {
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
