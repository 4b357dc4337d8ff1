package sg.bigo.xhalolib.iheima.outlets;

import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.update.DownloadListener;

final class DownloadTextTask implements Runnable {
	final DownloadListener callback;
	final long downloadId;
	final String text;

	DownloadTextTask(DownloadListener callback, long downloadId, String text) {
		this.callback = callback;
		this.downloadId = downloadId;
		this.text = text;
	}

	@Override
	public void run() {
		try {
			callback.onSuccess(downloadId, text);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
}
