/*
 * Adapts a remote album callback to GetRdUserAlbumListener, passing the album URL list and the
 * result code on unchanged, each in its own task on GroupOutlet.mainHandler.
 */
package sg.bigo.xhalolib.sdk.outlet;

import android.os.RemoteException;

import java.util.List;

import sg.bigo.xhalolib.sdk.module.chatroom.GetRdUserAlbumListener;
import sg.bigo.xhalolib.sdk.module.chatroom.IGetRdUserAlbumListener;

/** Re-posts the remote callbacks to the wrapped listener on the outlet's handler. */
final class RandomRoomAlbumAdapter extends IGetRdUserAlbumListener.Stub {

	final GetRdUserAlbumListener listener;

	RandomRoomAlbumAdapter(GetRdUserAlbumListener listener) {
		this.listener = listener;
	}

	@Override
	public void onAlbum(final List albumUrls) {
		GroupOutlet.mainHandler.post(new Runnable() {
			@Override
			public void run() {
				try {
					// The two interfaces name this call differently, onAlbum in and onUserAlbum
					// out; the raw List is handed over as received.
					listener.onUserAlbum(albumUrls);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public void onResult(final int resCode) {
		GroupOutlet.mainHandler.post(new Runnable() {
			@Override
			public void run() {
				try {
					listener.onResult(resCode);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
		});
	}
}
