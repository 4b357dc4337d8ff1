/*
 * Runnable that passes a stored boolean to AppUpdateContactsListener.onAutoUpdateChanged when run;
 * a RemoteException from the call is printed and not rethrown.
 */
package sg.bigo.xhalolib.iheima.outlets;

import android.os.RemoteException;

final class SwitchBoolNotifyTask implements Runnable {
	final sg.bigo.xhalolib.sdk.module.appuser.AppUpdateContactsListener listener;
	final boolean flag;
	SwitchBoolNotifyTask(sg.bigo.xhalolib.sdk.module.appuser.AppUpdateContactsListener listener, boolean flag) {
		this.listener = listener;
		this.flag = flag;
	}
	
	@Override
	public void run() {
		try {
			listener.onAutoUpdateChanged(flag);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
}
