/*
 * Delivers a result code, ramCacheMaxTime and folderName to SubFolderListener.onResult when run,
 * in that order; success and failure share this one call, and a RemoteException is printed, not
 * thrown.
 */
package sg.bigo.xhalolib.iheima.outlets;

import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.module.genera.SubFolderListener;

final class SubFolderTask implements Runnable {
	final SubFolderListener callback;
	final int resCode;
	final int ramCacheMaxTime;
	final String folderName;

	SubFolderTask(SubFolderListener callback, int resCode, int ramCacheMaxTime, String folderName) {
		this.callback = callback;
		this.resCode = resCode;
		this.ramCacheMaxTime = ramCacheMaxTime;
		this.folderName = folderName;
	}

	@Override
	public void run() {
		try {
			callback.onResult(resCode, ramCacheMaxTime, folderName);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
}
