package sg.bigo.xhalolib.iheima.outlets;

import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.update.DataPairListener;

final class DataPairTask implements Runnable {
	final DataPairListener callback;
	final byte[] first;
	final byte[] second;

	DataPairTask(DataPairListener callback, byte[] first, byte[] second) {
		this.callback = callback;
		this.first = first;
		this.second = second;
	}

	@Override
	public void run() {
		try {
			callback.onSuccess(first, second);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
}
