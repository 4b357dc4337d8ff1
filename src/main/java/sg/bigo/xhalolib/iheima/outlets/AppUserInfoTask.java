/*
 * Passes an array of ids and an array of AppUserInfoMap to an AppUserInfoListener through
 * onFetchSucceed when run. A RemoteException is printed, not rethrown.
 */
package sg.bigo.xhalolib.iheima.outlets;

import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.protocol.userinfo.AppUserInfoMap;

final class AppUserInfoTask implements Runnable {
	final sg.bigo.xhalolib.sdk.module.userinfo.AppUserInfoListener callback;
	final int[] ids;
	/**
	 * Stored by reference like ids, so the listener gets the same arrays the constructor was
	 * given, in the order ids then infoMaps.
	 */
	final AppUserInfoMap[] infoMaps;

	AppUserInfoTask(sg.bigo.xhalolib.sdk.module.userinfo.AppUserInfoListener callback, int[] ids, AppUserInfoMap[] infoMaps) {
		super();
		this.callback = callback;
		this.ids = ids;
		this.infoMaps = infoMaps;
	}

	@Override
	public void run() {
		try {
			callback.onFetchSucceed(ids, infoMaps);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
}
