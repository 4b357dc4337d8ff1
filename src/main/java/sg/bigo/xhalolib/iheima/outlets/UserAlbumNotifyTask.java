/*
 * Runnable that delivers a stored List to GetRdUserAlbumListener.onUserAlbum when run; with a null
 * listener it only logs the return under the talriria-app tag, and a RemoteException is printed.
 */
package sg.bigo.xhalolib.iheima.outlets;

import android.os.RemoteException;

import java.util.List;

import sg.bigo.xhalolib.iheima.util.LogUtil;
import sg.bigo.xhalolib.sdk.module.chatroom.GetRdUserAlbumListener;

final class UserAlbumNotifyTask implements Runnable {
	final GetRdUserAlbumListener listener;
	final List items;
	UserAlbumNotifyTask(GetRdUserAlbumListener listener, List items) {
		this.listener = listener;
		this.items = items;
	}
	
	@Override
	public void run() {
		if (listener == null) {
			LogUtil.info("talriria-app", "IGetRdUserAlbumListener return w/o UI");
		} else {
			try {
				listener.onUserAlbum(items);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}
}
