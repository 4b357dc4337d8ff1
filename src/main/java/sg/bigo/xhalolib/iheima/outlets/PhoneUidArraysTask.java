/*
 * Forwards a long array and an int array to a PhoneUidListener's onPhoneUids when run. Both are
 * stored by reference, and a RemoteException is printed instead of thrown.
 */
package sg.bigo.xhalolib.iheima.outlets;

import android.os.RemoteException;

final class PhoneUidArraysTask implements Runnable {
	final sg.bigo.xhalolib.sdk.module.userinfo.PhoneUidListener callback;
	final long[] longs;
	final int[] ints;

	PhoneUidArraysTask(
            sg.bigo.xhalolib.sdk.module.userinfo.PhoneUidListener callback, long[] longs, int[] ints) {
		super();
		this.callback = callback;
		this.longs = longs;
		this.ints = ints;
	}

	@Override
	public void run() {
		try {
			callback.onPhoneUids(longs, ints);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
}
