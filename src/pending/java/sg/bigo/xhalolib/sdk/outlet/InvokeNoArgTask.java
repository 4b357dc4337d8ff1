/*
 * Calls onCallback, with no arguments, on the listener held by a NeighborCallbackAdapter when run.
 * A RemoteException is printed.
 */
package sg.bigo.xhalolib.sdk.outlet;

import android.os.RemoteException;

class InvokeNoArgTask implements Runnable {

	final NeighborCallbackAdapter adapter;

	InvokeNoArgTask(NeighborCallbackAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void run() {
		try {
			adapter.listener.onCallback();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

}
