/*
 * Passes a failure code to LongResultListener.onFailure when run, with no catch around the call.
 */
package sg.bigo.xhalolib.iheima.outlets;

import sg.bigo.xhalolib.sdk.service.LongResultListener;

final class LongResultCodeTask implements Runnable {
	final LongResultListener callback;
	final int code;

	LongResultCodeTask(LongResultListener callback, int code) {
		this.callback = callback;
		this.code = code;
	}

	@Override
	public void run() {
		callback.onFailure(code);
	}
}
