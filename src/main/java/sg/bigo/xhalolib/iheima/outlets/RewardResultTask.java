package sg.bigo.xhalolib.iheima.outlets;

import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.module.genera.RewardListener;

final class RewardResultTask implements Runnable {
	final RewardListener callback;
	final int code;

	RewardResultTask(RewardListener callback, int code) {
		this.callback = callback;
		this.code = code;
	}

	@Override
	public void run() {
		try {
			if (code == 200) {
				callback.onRewardGranted();
			} else {
				callback.onRewardFailed(code);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
}
