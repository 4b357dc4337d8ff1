package sg.bigo.xhalolib.iheima.outlets;

import android.os.RemoteException;

final class IntBytesTask implements Runnable {

	final sg.bigo.xhalolib.sdk.update.DataPairListener callback;
	final int code;
	final byte[] first;
	final byte[] seconds;

	IntBytesTask(sg.bigo.xhalolib.sdk.update.DataPairListener callback, int code, byte[] first,
			byte[] seconds) {
		super();
		this.callback = callback;
		this.code = code;
		this.first = first;
		this.seconds = seconds;
	}

	@Override
	public void run() {
		try {
			// code, first and seconds are delivered together through onFailure. The code is not
			// checked as success or failure.
			callback.onFailure(code, first, seconds);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

}
