/*
 * Delivers a uid array and a KKUserBasicInfoStruct array to UserBasicInfoListener.onUserBasicInfo
 * when run; both are passed by reference with no length or null check, and a RemoteException is
 * printed.
 */
package sg.bigo.xhalolib.iheima.outlets;

import android.os.RemoteException;

import sg.bigo.xhalolib.iheima.contacts.KKUserBasicInfoStruct;
import sg.bigo.xhalolib.sdk.module.videocommunity.UserBasicInfoListener;

final class UserBasicInfoTask implements Runnable {
	final UserBasicInfoListener callback;
	final int[] uids;
	final KKUserBasicInfoStruct[] infos;

	UserBasicInfoTask(UserBasicInfoListener callback, int[] uids, KKUserBasicInfoStruct[] infos) {
		this.callback = callback;
		this.uids = uids;
		this.infos = infos;
	}

	@Override
	public void run() {
		try {
			callback.onUserBasicInfo(uids, infos);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
}
