package sg.bigo.xhalolib.iheima.outlets;

import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.module.album.ModuleErrorListener;

/**
 * The long id goes to onSuccess(long), as onError takes an int code; a RemoteException is
 * printed and swallowed.
 */
final class AlbumLongNotifyTask implements Runnable {
	final ModuleErrorListener listener;
	final long seq;
	AlbumLongNotifyTask(ModuleErrorListener listener, long seq) {
		this.listener = listener;
		this.seq = seq;
	}
	
	@Override
	public void run() {
		try {
			listener.onSuccess(seq);
		} catch (RemoteException e) {
			e.printStackTrace();
		}		
	}
}
