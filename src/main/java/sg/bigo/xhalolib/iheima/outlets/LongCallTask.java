/*
 * Wraps a long result and its LongResultListener in a Runnable that calls onResult with that value
 * when run.
 */
package sg.bigo.xhalolib.iheima.outlets;

import sg.bigo.xhalolib.sdk.service.LongResultListener;

final class LongCallTask implements Runnable {
	final LongResultListener callback;
	final long value;
	LongCallTask(LongResultListener callback, long value) {
		this.callback = callback;
		this.value = value;
	}
	@Override
	public void run() {
		callback.onResult(value);
	}
	
}
