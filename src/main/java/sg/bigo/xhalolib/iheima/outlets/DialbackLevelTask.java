package sg.bigo.xhalolib.iheima.outlets;

import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.dialback.DialbackLevelListener;

final class DialbackLevelTask implements Runnable {
	final DialbackLevelListener callback;
	final long[] timeStamps;
	final int[] levels;

	DialbackLevelTask(DialbackLevelListener callback, long[] timeStamps, int[] levels) {
		this.callback = callback;
		this.timeStamps = timeStamps;
		this.levels = levels;
	}

	@Override
	public void run() {
		try {
			callback.onSuccess(timeStamps, levels);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
}
