/*
 * Each remote call to this binder stub becomes a Runnable posted to GroupOutlet.mainHandler. The
 * binder thread therefore returns at once, and the wrapped listener runs later on the handler's
 * thread, in posting order. A RemoteException thrown by the listener is printed on that thread and
 * goes no further.
 */
package sg.bigo.xhalolib.sdk.outlet;

import android.os.IBinder;
import android.os.RemoteException;

import java.util.Map;

import sg.bigo.xhalolib.sdk.module.chatroom.GetRdRoomUInfoListener;
import sg.bigo.xhalolib.sdk.module.chatroom.IGetRdRoomUInfoListener;

/** Re-posts the remote callbacks to the wrapped listener on the outlet's handler. */
final class RandomRoomUserInfoAdapter extends IGetRdRoomUInfoListener.Stub {

	final GetRdRoomUInfoListener listener;

	RandomRoomUserInfoAdapter(GetRdRoomUInfoListener listener) {
		this.listener = listener;
	}

	@Override
	public void onUInfo(final long topUid, final Map uinfo) {
		GroupOutlet.mainHandler.post(new Runnable() {
			@Override
			public void run() {
				try {
					// The remote onUInfo is forwarded as onUserInfo, with the uid and the map
					// handed on as received.
					listener.onUserInfo(topUid, uinfo);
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
