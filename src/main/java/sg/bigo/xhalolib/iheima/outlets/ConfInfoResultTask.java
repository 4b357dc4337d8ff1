/*
 * Answers a RewardConfInfoListener with either the config value or a failure code, chosen by the
 * stored code when run.
 */
package sg.bigo.xhalolib.iheima.outlets;

import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.module.genera.RewardConfInfoListener;

final class ConfInfoResultTask implements Runnable {
	final RewardConfInfoListener callback;
	final int conf;
	final int code;

	ConfInfoResultTask(RewardConfInfoListener callback, int conf, int code) {
		this.callback = callback;
		this.conf = conf;
		this.code = code;
	}

	@Override
	public void run() {
		try {
			// Only 200 counts as success. Code 200 calls onConfigLoaded(conf), while 500 calls
			// onConfigFailed(500) and conf is ignored.
			if (code == 200) {
				callback.onConfigLoaded(conf);
			} else {
				callback.onConfigFailed(code);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
}
