/*
 * Each page of the room list and the final result code arrive as remote calls on this stub. Each
 * call is wrapped in a Runnable posted to GroupOutlet.mainHandler, so the listener sees them in
 * arrival order on the handler's thread and never on the binder thread.
 */
package sg.bigo.xhalolib.sdk.outlet;

import android.os.RemoteException;

import java.util.List;

import sg.bigo.xhalolib.sdk.module.chatroom.GetRoomListListener;
import sg.bigo.xhalolib.sdk.module.chatroom.IGetRoomListListener;
import sg.bigo.xhalolib.sdk.module.chatroom.RoomInfo;

/** Re-posts the remote callbacks to the wrapped listener on the outlets' main-thread handler. */
final class RoomListAdapter extends IGetRoomListListener.Stub {

	final GetRoomListListener listener;

	RoomListAdapter(GetRoomListListener listener) {
		this.listener = listener;
	}

	@Override
	public void onRoomList(final List<RoomInfo> roomList, final byte isEnd, final int frameIndex) {
		GroupOutlet.mainHandler.post(new Runnable() {
			@Override
			public void run() {
				try {
					// isEnd and frameIndex are passed through unchanged.
					listener.onRoomList(roomList, isEnd, frameIndex);
				} catch (RemoteException e) {
					// The exception is only printed, so a failing listener does not stop callbacks
					// posted after it.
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
