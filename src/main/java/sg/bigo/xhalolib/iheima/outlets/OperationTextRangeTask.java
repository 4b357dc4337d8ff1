package sg.bigo.xhalolib.iheima.outlets;

import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.service.OperationListener;

final class OperationTextRangeTask implements Runnable {
	final OperationListener callback;
	final int code;
	final String text;
	final int start;
	final int end;

	OperationTextRangeTask(OperationListener callback, int code, String text, int start, int end) {
		this.callback = callback;
		this.code = code;
		this.text = text;
		this.start = start;
		this.end = end;
	}

	@Override
	public void run() {
		try {
			callback.onResult(code, text, start, end);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
}
