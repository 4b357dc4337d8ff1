/*
 * Passes a list of strings to StringListListener.onSuccess when run; the list is held by reference
 * until then, and a RemoteException is only printed.
 */
package sg.bigo.xhalolib.iheima.outlets;

import android.os.RemoteException;

import java.util.List;

import sg.bigo.xhalolib.sdk.module.chatroom.StringListListener;

final class StringListTask implements Runnable {
	final StringListListener callback;
	final List<String> items;

	StringListTask(StringListListener callback, List<String> items) {
		this.callback = callback;
		this.items = items;
	}

	@Override
	public void run() {
		try {
			callback.onSuccess(items);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
}
