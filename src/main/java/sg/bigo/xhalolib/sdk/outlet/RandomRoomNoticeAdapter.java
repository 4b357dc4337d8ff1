/*
 * Adapts the remote room-notice callback to GetRandomRoomNoticeListener. onRandomRoomNotice is
 * forwarded as onRoomNotices with its operType and sid list, and the result code separately, each
 * in its own task on GroupOutlet.mainHandler.
 */
package sg.bigo.xhalolib.sdk.outlet;

import android.os.IBinder;
import android.os.RemoteException;

import java.util.List;

import sg.bigo.xhalolib.sdk.module.chatroom.GetRandomRoomNoticeListener;
import sg.bigo.xhalolib.sdk.module.chatroom.IGetRandomRoomNoticeListener;

/** Re-posts the remote callbacks to the wrapped listener on the outlet's handler. */
final class RandomRoomNoticeAdapter extends IGetRandomRoomNoticeListener.Stub {

	final GetRandomRoomNoticeListener listener;

	RandomRoomNoticeAdapter(GetRandomRoomNoticeListener listener) {
		this.listener = listener;
	}

	@Override
	public void onRandomRoomNotice(final int operType, final List sids) {
		GroupOutlet.mainHandler.post(new Runnable() {
			@Override
			public void run() {
				try {
					// A RemoteException from the wrapped listener is printed and dropped; the
					// posted task does not retry it.
					listener.onRoomNotices(operType, sids);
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
