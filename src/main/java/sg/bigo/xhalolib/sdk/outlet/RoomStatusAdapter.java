/*
 * Status answers and result codes come in on the binder thread. Each is posted as a Runnable to
 * GroupOutlet.mainHandler, so the wrapped listener runs on the handler's thread in the order the
 * calls arrived, and any RemoteException it throws is printed and dropped.
 */
package sg.bigo.xhalolib.sdk.outlet;

import android.os.IBinder;
import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.module.chatroom.GetRoomStatusListener;
import sg.bigo.xhalolib.sdk.module.chatroom.IGetRoomStatusListener;

/** Re-posts the remote callbacks to the wrapped listener on the outlet's handler. */
final class RoomStatusAdapter extends IGetRoomStatusListener.Stub {

	final GetRoomStatusListener listener;

	RoomStatusAdapter(GetRoomStatusListener listener) {
		this.listener = listener;
	}

	@Override
	public void onStatus(final int status, final int bmask, final int topUid, final int adminUid, final int hb) {
		GroupOutlet.mainHandler.post(new Runnable() {
			@Override
			public void run() {
				try {
					// onStatus is forwarded as onRoomStatus with the five ints in the same order.
					listener.onRoomStatus(status, bmask, topUid, adminUid, hb);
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

	@Override
	public IBinder asBinder() {
		return this;
	}
}
