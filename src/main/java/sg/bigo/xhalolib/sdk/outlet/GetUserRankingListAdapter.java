/*
 * Keeps the binder thread free: each remote callback posts a Runnable and returns at once, and the
 * wrapped listener runs when the handler gets to it.
 */
package sg.bigo.xhalolib.sdk.outlet;

import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.module.group.GetUserRankingListListener;

/** Re-posts the remote callbacks to the wrapped listener on the outlet's handler. */
final class GetUserRankingListAdapter extends GetUserRankingListListener.Stub {

	/**
	 * Package-private and final; every posted Runnable calls it, so it must be non-null.
	 */
	final GetUserRankingListListener listener;

	GetUserRankingListAdapter(GetUserRankingListListener listener) {
		this.listener = listener;
	}

	@Override
	public void onUserRankingList(final int a, final int b, final int c, final int d) {
		GroupOutlet.mainHandler.post(new Runnable() {
			@Override
			public void run() {
				try {
					listener.onUserRankingList(a, b, c, d);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public void onError(final int code) {
		GroupOutlet.mainHandler.post(new Runnable() {
			@Override
			public void run() {
				try {
					// A RemoteException from the listener is printed and dropped.
					listener.onError(code);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
		});
	}
}
