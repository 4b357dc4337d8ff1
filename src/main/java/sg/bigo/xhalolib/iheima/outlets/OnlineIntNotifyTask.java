/*
 * Runnable that reports a stored int code through AppUserInfoListener.onFetchFailed when run, so
 * it carries only the failure path; a RemoteException is printed and dropped.
 */
package sg.bigo.xhalolib.iheima.outlets;

import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.module.userinfo.AppUserInfoListener;

final class OnlineIntNotifyTask implements Runnable {
	final AppUserInfoListener listener;
	final int code;
	OnlineIntNotifyTask(AppUserInfoListener listener, int code) {
		this.listener = listener;
		this.code = code;
	}
	
	@Override
	public void run() {
		try {
			listener.onFetchFailed(code);
		} catch (RemoteException e) {
			e.printStackTrace();
		}		
	}
}
