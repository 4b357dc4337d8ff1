package sg.bigo.xhalolib.iheima.outlets;

import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.service.OperationListener;

final class OperationVoidTask implements Runnable {
	final OperationListener callback;

	OperationVoidTask(OperationListener callback) {
		this.callback = callback;
	}

	@Override
	public void run() {
		try {
			callback.onSuccess();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
}
