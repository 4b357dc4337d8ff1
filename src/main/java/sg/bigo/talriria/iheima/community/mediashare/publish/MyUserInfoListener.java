/*
 * Callback for the basic-info fetch started by MyUserInfoStore.syncMyInfo. It stores the first
 * result's head icon URL and nickname in the per-uid preferences. On an error or an empty result
 * it resets lastSyncTime to 0, so the next sync call fetches again.
 */
package sg.bigo.talriria.iheima.community.mediashare.publish;

import android.os.IBinder;
import android.os.RemoteException;

import sg.bigo.xhalolib.iheima.contacts.KKUserBasicInfoStruct;
import sg.bigo.xhalolib.sdk.module.videocommunity.UserBasicInfoListener;

final class MyUserInfoListener implements UserBasicInfoListener {

	MyUserInfoListener() {
	}

	@Override
	public IBinder asBinder() {
		return null;
	}

	@Override
	public void onError(int code) throws RemoteException {
		MyUserInfoStore.lastSyncTime = 0;
	}

	@Override
	public void onUserBasicInfo(int[] uids, KKUserBasicInfoStruct[] infostructs) throws RemoteException {
		if ((infostructs != null) && (infostructs.length > 0)) {
			KKUserBasicInfoStruct info = infostructs[0];
			MyUserInfoStore.writePref(MyUserInfoStore.KEY_HEAD_ICON, info.headIconUrl);
			MyUserInfoStore.writePref(MyUserInfoStore.KEY_NAME, info.nickName);
		} else {
			MyUserInfoStore.lastSyncTime = 0;
		}
	}

}
