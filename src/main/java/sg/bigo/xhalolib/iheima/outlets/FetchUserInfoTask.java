/*
 * Forwards three int values to a FetchUserInfoListener's onUserInfoFetched when run. A
 * RemoteException from the call is printed rather than thrown.
 */
package sg.bigo.xhalolib.iheima.outlets;

import android.os.RemoteException;

final class FetchUserInfoTask implements Runnable {
	final sg.bigo.xhalolib.sdk.module.appuser.FetchUserInfoListener callback;
	final int first, second, third;

    FetchUserInfoTask(sg.bigo.xhalolib.sdk.module.appuser.FetchUserInfoListener callback, int first,
			int second, int third) {
		super();
		this.callback = callback;
		this.first = first;
		this.second = second;
		this.third = third;
	}

	@Override
	public void run() {
		try {
			// The order first, second, third matches the constructor's parameters, and all three
			// ints have the same type.
			callback.onUserInfoFetched(first, second, third);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

}
