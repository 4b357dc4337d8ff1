package sg.bigo.xhalolib.iheima.outlets;

import android.os.RemoteException;

import sg.bigo.xhalolib.iheima.util.LogUtil;
import sg.bigo.xhalolib.sdk.module.unread.UnreadListener;

final class UnreadResetTask implements Runnable {
	final UnreadListener listener;
	UnreadResetTask(UnreadListener listener) {
		this.listener = listener;
	}
	
	@Override
	public void run() {
		// With no listener the reset is only logged; a RemoteException from onUnreadReset is printed.
		if (listener == null) {
			LogUtil.info("talriria-app", "UnreadListenerWrapper reset w/o UI");
		} else {
			try {
				listener.onUnreadReset();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}
}
