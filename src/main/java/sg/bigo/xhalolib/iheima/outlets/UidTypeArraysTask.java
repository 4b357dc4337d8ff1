/*
 * Forwards one long array and two int arrays to a UidTypeByPhoneListener's onUidTypes when run.
 * All three are stored by reference, and a RemoteException is printed.
 */
package sg.bigo.xhalolib.iheima.outlets;

import android.os.RemoteException;

final class UidTypeArraysTask implements Runnable {
	final sg.bigo.xhalolib.sdk.module.userinfo.UidTypeByPhoneListener callback;
	final long[] longs;
	final int[] ints;
	final int[] ints2;

	UidTypeArraysTask(sg.bigo.xhalolib.sdk.module.userinfo.UidTypeByPhoneListener callback, long[] longs, int[] ints, int[] ints2) {
		super();
		this.callback = callback;
		this.longs = longs;
		this.ints = ints;
		this.ints2 = ints2;
	}

	@Override
	public void run() {
		try {
			// ints and ints2 share a type, so their order here must match the constructor's or the
			// values reach the wrong parameters.
			callback.onUidTypes(longs, ints, ints2);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

}
