package sg.bigo.xhalolib.iheima.outlets;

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
		// A null listener is allowed and the update is only logged. Nothing here catches
		// exceptions from onUnreadUpdate.
		if (listener == null) {
			LogUtil.info("talriria-app", "UnreadListenerWrapper update w/o UI ->" + code);
		} else {
			listener.onUnreadUpdate(code, values);
		}
	}
}
