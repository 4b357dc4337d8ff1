/*
 * Holds the requested uids and their KKUserInfo results, and run hands both arrays as given to the
 * listener's onUserInfo; a RemoteException from the listener is printed and swallowed.
 */
package sg.bigo.xhalolib.iheima.outlets;

import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.module.videocommunity.UserInfoListener;
import sg.bigo.xhalolib.sdk.protocol.videocommunity.KKUserInfo;

final class UserInfoTask implements Runnable {
	final UserInfoListener callback;
	final int[] uids;
	final KKUserInfo[] infos;

	UserInfoTask(UserInfoListener callback, int[] uids, KKUserInfo[] infos) {
		this.callback = callback;
		this.uids = uids;
		this.infos = infos;
	}

	@Override
	public void run() {
		try {
			callback.onUserInfo(uids, infos);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
}
