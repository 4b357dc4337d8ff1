/*
 * Delivers two ints to an IntPairListener's onResult when run, in the same order the constructor
 * took them. Any RemoteException is printed and swallowed.
 */
package sg.bigo.xhalolib.iheima.outlets;

import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.service.IntPairListener;

final class IntPairTask implements Runnable {
	final IntPairListener callback;
	final int first;
	final int second;

	IntPairTask(IntPairListener callback, int first, int second) {
		this.callback = callback;
		this.first = first;
		this.second = second;
	}

	@Override
	public void run() {
		try {
			callback.onResult(first, second);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
}
