/*
 * Adapts the remote user-count callback to GetRdRoomUserCountListener. The admin uid with its user
 * count, and the result code, are each re-posted to GroupOutlet.mainHandler under the same method
 * names.
 */
package sg.bigo.xhalolib.sdk.outlet;

import android.os.IBinder;
import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.module.chatroom.GetRdRoomUserCountListener;
import sg.bigo.xhalolib.sdk.module.chatroom.IGetRdRoomUserCountListener;

/** Re-posts the remote callbacks to the wrapped listener on the outlet's handler. */
final class RandomRoomUserCountAdapter extends IGetRdRoomUserCountListener.Stub {

	final GetRdRoomUserCountListener listener;

	RandomRoomUserCountAdapter(GetRdRoomUserCountListener listener) {
		this.listener = listener;
	}

	@Override
	public void onUserCount(final int adminUid, final int userCount) {
		GroupOutlet.mainHandler.post(new Runnable() {
			@Override
			public void run() {
				try {
					// Both values are int, so their order here must match the listener's
					// signature. A RemoteException is printed and the task ends.
					listener.onUserCount(adminUid, userCount);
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
