/*
 * Runnable that reports a stored outcome to a ResultListener: onSuccess when success is true,
 * otherwise onFailure with the stored code; a RemoteException from the listener is printed and
 * swallowed, so run never throws it.
 */
package sg.bigo.xhalolib.iheima.outlets;

import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.service.ResultListener;

final class ServiceCallTask implements Runnable {
	final boolean success;
	final ResultListener callback;
	final int resultCode;
	
	ServiceCallTask(boolean success, ResultListener callback, int code) {
		this.success = success;
		this.callback = callback;
		this.resultCode = code;
	}

	@Override
	public void run() {
		try {
			if(success)
				callback.onSuccess();
			else
				callback.onFailure(resultCode);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

}
