/*
 * Hands an array of NeighborInfo to a NeighborListener's onNeighbors when run. The array is the
 * reference the constructor received, and a RemoteException is printed rather than rethrown.
 */
package sg.bigo.xhalolib.iheima.outlets;

import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.module.appuser.NeighborListener;
import sg.bigo.xhalolib.sdk.protocol.friend.NeighborInfo;

final class NeighborsTask implements Runnable {
	final NeighborListener callback;
	final NeighborInfo[] neighbors;

	NeighborsTask(NeighborListener callback, NeighborInfo[] neighbors) {
		super();
		this.callback = callback;
		this.neighbors = neighbors;
	}

	@Override
	public void run() {
		try {
			callback.onNeighbors(neighbors);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
}
