/*
 * Delivers a label map to a GetLabelListener's onLabels when run. The raw Map is passed as given,
 * and any RemoteException is printed and swallowed.
 */
package sg.bigo.xhalolib.iheima.outlets;

import android.os.RemoteException;

import java.util.Map;

import sg.bigo.xhalolib.sdk.module.videocommunity.GetLabelListener;

final class LabelTask implements Runnable {
	final GetLabelListener callback;
	final Map labels;

	LabelTask(GetLabelListener callback, Map labels) {
		this.callback = callback;
		this.labels = labels;
	}

	@Override
	public void run() {
		try {
			callback.onLabels(labels);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
}
