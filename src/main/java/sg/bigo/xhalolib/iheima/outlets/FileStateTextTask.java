package sg.bigo.xhalolib.iheima.outlets;

import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.module.filemsg.FileStateListener;

final class FileStateTextTask implements Runnable {
	final FileStateListener callback;
	final int state;
	final String url;

	FileStateTextTask(FileStateListener callback, int state, String url) {
		this.callback = callback;
		this.state = state;
		this.url = url;
	}

	@Override
	public void run() {
		try {
			callback.onResult(state, url);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
}
