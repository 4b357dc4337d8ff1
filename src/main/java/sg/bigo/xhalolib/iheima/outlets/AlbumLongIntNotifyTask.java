/*
 * Runnable that passes a stored sequence id and int code, in that order, to
 * ModuleResultListener.onResult when run; a RemoteException from the call is printed and dropped.
 */
package sg.bigo.xhalolib.iheima.outlets;

import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.module.album.ModuleResultListener;

final class AlbumLongIntNotifyTask implements Runnable {
	final ModuleResultListener listener;
	final long seq;
	final int code;
	AlbumLongIntNotifyTask(ModuleResultListener listener, long seq, int code) {
		this.listener = listener;
		this.seq = seq;
		this.code = code;
	}
	
	@Override
	public void run() {
		try {
			listener.onResult(seq, code);
		} catch (RemoteException e) {
			e.printStackTrace();
		}		
	}
}
