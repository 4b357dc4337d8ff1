/*
 * Bundles one code and six arrays for an AppContactRelationListener and passes them all to
 * onRelationsUpdated when run. All arrays are stored by reference, and a RemoteException is
 * printed rather than thrown.
 */
package sg.bigo.xhalolib.iheima.outlets;

import android.os.RemoteException;

final class ContactRelationsTask implements Runnable {
	final sg.bigo.xhalolib.sdk.module.appuser.AppContactRelationListener callback;
	final int code;
	final long[] longs;
	final int[] ints;
	final String[] names;
	final String[] names2;
	final byte[] data;
	final String[] names3;

	ContactRelationsTask(
            sg.bigo.xhalolib.sdk.module.appuser.AppContactRelationListener callback, int code,
			long[] longs, int[] ints, String[] names, String[] names2,
			byte[] data, String[] names3) {
		super();
		this.callback = callback;
		this.code = code;
		this.longs = longs;
		this.ints = ints;
		this.names = names;
		this.names2 = names2;
		this.data = data;
		this.names3 = names3;
	}

	@Override
	public void run() {
		try {
			// The arguments keep the constructor's order: code, longs, ints, names, names2, data,
			// names3. Swapping two of the three String arrays would still compile but would
			// deliver them to the wrong parameters.
			callback.onRelationsUpdated(code, longs, ints, names, names2, data, names3);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

}
