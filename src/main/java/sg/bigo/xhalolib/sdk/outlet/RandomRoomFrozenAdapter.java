/*
 * Adapts the remote frozen-info callback to GetRdRoomFrozenInfoListener. The four frozen-info ints
 * and the result code are each re-posted to GroupOutlet.mainHandler, so the wrapped listener runs
 * there in the order the calls arrive.
 */
package sg.bigo.xhalolib.sdk.outlet;

import android.os.IBinder;
import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.module.chatroom.GetRdRoomFrozenInfoListener;
import sg.bigo.xhalolib.sdk.module.chatroom.IGetRdRoomFrozenInfoListener;

/** Re-posts the remote callbacks to the wrapped listener on the outlet's handler. */
final class RandomRoomFrozenAdapter extends IGetRdRoomFrozenInfoListener.Stub {

	final GetRdRoomFrozenInfoListener listener;

	RandomRoomFrozenAdapter(GetRdRoomFrozenInfoListener listener) {
		this.listener = listener;
	}

	@Override
	public void onFrozenInfo(final int frozenCount, final int adminUid, final int destUid, final int leftSec) {
		GroupOutlet.mainHandler.post(new Runnable() {
			@Override
			public void run() {
				try {
					// All four arguments are int, so the compiler would not catch a swap here;
					// they must stay in the order the service sends them.
					listener.onFrozenInfo(frozenCount, adminUid, destUid, leftSec);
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

	/**
	 * Returns this stub as its own binder.
	 */
	@Override
	public IBinder asBinder() {
		return this;
	}
}
