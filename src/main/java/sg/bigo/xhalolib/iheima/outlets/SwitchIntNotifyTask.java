/*
 * Runnable that passes a stored int code to AppUpdateContactsListener.onUpdateResult when run; a
 * RemoteException from the call is printed and not rethrown.
 */
package sg.bigo.xhalolib.iheima.outlets;

import android.os.RemoteException;

final class SwitchIntNotifyTask implements Runnable {
	final sg.bigo.xhalolib.sdk.module.appuser.AppUpdateContactsListener listener;
	final int code;
	SwitchIntNotifyTask(sg.bigo.xhalolib.sdk.module.appuser.AppUpdateContactsListener listener, int code) {
		this.listener = listener;
		this.code = code;
	}
	
	@Override
	public void run() {
		try {
			listener.onUpdateResult(code);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
}
