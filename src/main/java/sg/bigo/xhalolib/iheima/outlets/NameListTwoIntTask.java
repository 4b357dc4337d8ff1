package sg.bigo.xhalolib.iheima.outlets;

import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.module.namelist.NameListListener;

final class NameListTwoIntTask implements Runnable {
	final NameListListener callback;
	final int state;
	final int progress;

	NameListTwoIntTask(NameListListener callback, int state, int progress) {
		this.callback = callback;
		this.state = state;
		this.progress = progress;
	}

	@Override
	public void run() {
		try {
			callback.onProgress(state, progress);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
}
