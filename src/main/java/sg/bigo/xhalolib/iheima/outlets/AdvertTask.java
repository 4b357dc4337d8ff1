/*
 * Delivers an array of AdvertInfo to an AdvertListener. The constructor stores both references,
 * and run() hands the array to onAdverts, printing any RemoteException instead of rethrowing it.
 */
package sg.bigo.xhalolib.iheima.outlets;

import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.module.advert.AdvertListener;
import sg.bigo.xhalolib.sdk.protocol.advert.AdvertInfo;

final class AdvertTask implements Runnable {
	final AdvertListener callback;
	final AdvertInfo[] infos;

    AdvertTask(AdvertListener callback, AdvertInfo[] infos) {
		super();
		this.callback = callback;
		this.infos = infos;
	}

	@Override
	public void run() {
		try {
			callback.onAdverts(infos);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
}
