/*
 * Runnable that passes a stored int code to HistoryCallback.onResult when run; a RemoteException
 * from the call is printed and not rethrown.
 */
package sg.bigo.xhalolib.iheima.outlets;

import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.module.filemsg.HistoryCallback;

final class TimelineIntNotifyTask implements Runnable {
	final HistoryCallback listener;
	final int code;
	TimelineIntNotifyTask(HistoryCallback listener, int code) {
		this.listener = listener;
		this.code = code;
	}
	
	@Override
	public void run() {
		try {
			listener.onResult(code);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
}
