/*
 * Runnable that passes two ints and a string to NameListListener.onResult in constructor order
 * when run; only a RemoteException is caught and printed, so other exceptions propagate out of
 * run.
 */
package sg.bigo.xhalolib.iheima.outlets;

import android.os.RemoteException;

final class IntIntStrNotifyTask implements Runnable {
	final sg.bigo.xhalolib.sdk.module.namelist.NameListListener listener;
	final int first;
	final int second;
	final String text;
	IntIntStrNotifyTask(sg.bigo.xhalolib.sdk.module.namelist.NameListListener listener, int first, int second, String text) {
		this.listener = listener;
		this.first = first;
		this.second = second;
		this.text = text;
	}
	@Override
	public void run() {
		try {
			listener.onResult(first, second, text);
		} catch (android.os.RemoteException e) {
			e.printStackTrace();
		}	
	}
}
