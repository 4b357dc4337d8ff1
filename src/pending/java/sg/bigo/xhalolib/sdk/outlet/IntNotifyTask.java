/*
 * Delivers one int to the CallbackHolder's listener through onCode when run. It skips delivery if
 * that listener is null at that moment and prints any RemoteException.
 */
package sg.bigo.xhalolib.sdk.outlet;

import android.os.RemoteException;

class IntNotifyTask implements Runnable {

	IntNotifyTask(CallbackHolder holder, int code) {
		this.owner = holder;
		this.value = code;
	}

	final CallbackHolder owner;
	final int value;

	@Override
	public void run() {
		if (owner.callback == null) {
			return;
		}

		try {
			owner.callback.onCode(value);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

}
