package sg.bigo.xhalolib.iheima.outlets;

import android.os.RemoteException;

import sg.bigo.xhalolib.iheima.util.LogUtil;
import sg.bigo.xhalolib.sdk.module.unread.UnreadListener;

final class UnreadUpdateTask implements Runnable {
	final UnreadListener listener;
	final int code;
	final long[] values;
	UnreadUpdateTask(UnreadListener listener, int code, long[] values) {
		this.listener = listener;
		this.code = code;
		this.values = values;
	}
	
	@Override
	public void run() {
		// A null listener is allowed and the update is only logged. A RemoteException from
		// onUnreadUpdate is printed.
		if (listener == null) {
			LogUtil.info("talriria-app", "UnreadListenerWrapper update w/o UI ->" + code);
		} else {
			try {
				listener.onUnreadUpdate(code, values);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}
}
