package sg.bigo.xhalolib.iheima.outlets;

import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.module.filemsg.FileStateListener;

final class FileStateTwoIntTask implements Runnable {
	final FileStateListener callback;
	final int state;
	final int progress;

	FileStateTwoIntTask(FileStateListener callback, int state, int progress) {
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
