/*
 * Forwards an event number, a parameter and a text to ReceptionEventListener.onEvent when run; the
 * values are fixed at construction, and a RemoteException is only printed.
 */
package sg.bigo.xhalolib.iheima.outlets;

import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.module.genera.ReceptionEventListener;

final class ReceptionEventTask implements Runnable {
	final ReceptionEventListener callback;
	final int event;
	final int param;
	final String text;

	ReceptionEventTask(ReceptionEventListener callback, int event, int param, String text) {
		this.callback = callback;
		this.event = event;
		this.param = param;
		this.text = text;
	}

	@Override
	public void run() {
		try {
			callback.onEvent(event, param, text);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
}
