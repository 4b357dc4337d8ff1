package sg.bigo.xhalolib.iheima.outlets;

import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.update.DataPairListener;

final class DataPairCodeTask implements Runnable {
	final DataPairListener callback;
	final int code;
	final byte[] first;
	final byte[] second;

	DataPairCodeTask(DataPairListener callback, int code, byte[] first, byte[] second) {
		this.callback = callback;
		this.code = code;
		this.first = first;
		this.second = second;
	}

	@Override
	public void run() {
		try {
			callback.onFailure(code, first, second);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
}
