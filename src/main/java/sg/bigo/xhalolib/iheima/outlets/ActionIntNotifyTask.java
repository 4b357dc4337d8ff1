package sg.bigo.xhalolib.iheima.outlets;

import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.module.album.ModuleResultListener;

/**
 * Calls onError(int) of a ModuleResultListener, the only one-int callback it has; a
 * RemoteException is printed and dropped.
 */
final class ActionIntNotifyTask implements Runnable {
	final ModuleResultListener listener;
	final int code;
	ActionIntNotifyTask(ModuleResultListener listener, int code) {
		this.listener = listener;
		this.code = code;
	}
	
	@Override
	public void run() {
		try {
			listener.onError(code);
		} catch (RemoteException e) {
			e.printStackTrace();
		}		
	}
}
