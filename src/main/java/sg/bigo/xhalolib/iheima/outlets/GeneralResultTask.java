/*
 * Turns a result code into one of two RewardListener calls when run: success goes to
 * onRewardGranted, any other code goes to onRewardFailed. A RemoteException is printed.
 */
package sg.bigo.xhalolib.iheima.outlets;

import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.module.genera.RewardListener;

final class GeneralResultTask implements Runnable {

	final int resultCode;
	final RewardListener callback;

	GeneralResultTask(int code, RewardListener callback) {
		this.resultCode = code;
		this.callback = callback;
	}

	@Override
	public void run() {
		try {
			// 200 is the success code
			if ( resultCode == 200 ) {
				callback.onRewardGranted();
			} else {
				// Every other code is passed through unchanged, for example 500 becomes
				// onRewardFailed(500).
				callback.onRewardFailed(resultCode);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

}
