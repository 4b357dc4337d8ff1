/*
 * Passes a dialback info list and two day counts to a DialbackInfoListener's onInfos when run, in
 * the constructor's order. Any RemoteException is printed instead of rethrown.
 */
package sg.bigo.xhalolib.iheima.outlets;

import android.os.RemoteException;

import java.util.List;

import sg.bigo.xhalolib.sdk.dialback.DialbackInfoListener;

final class DialbackInfoTask implements Runnable {
	final DialbackInfoListener callback;
	/**
	 * A raw List, so no element type is checked here.
	 */
	final List infos;
	final int originDays;
	final int designDays;

	DialbackInfoTask(DialbackInfoListener callback, List infos, int originDays, int designDays) {
		this.callback = callback;
		this.infos = infos;
		this.originDays = originDays;
		this.designDays = designDays;
	}

	@Override
	public void run() {
		try {
			callback.onInfos(infos, originDays, designDays);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
}
