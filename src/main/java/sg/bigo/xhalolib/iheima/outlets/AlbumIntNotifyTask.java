/*
 * Runnable that delivers a stored int code to ModuleErrorListener.onError when run; a
 * RemoteException from that call is printed and goes no further.
 */
package sg.bigo.xhalolib.iheima.outlets;

import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.module.album.ModuleErrorListener;

final class AlbumIntNotifyTask implements Runnable {
	final ModuleErrorListener listener;
	final int code;
	AlbumIntNotifyTask(ModuleErrorListener listener, int code) {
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
