/*
 * Delivers a list of RoomInfo to RoomListListener.onRoomList when run; the list is held by
 * reference until then, and a RemoteException is printed, not rethrown.
 */
package sg.bigo.xhalolib.iheima.outlets;

import android.os.RemoteException;

import java.util.List;

import sg.bigo.xhalolib.sdk.module.chatroom.RoomInfo;
import sg.bigo.xhalolib.sdk.module.chatroom.RoomListListener;

final class RoomListTask implements Runnable {
	final RoomListListener callback;
	final List<RoomInfo> rooms;

	RoomListTask(RoomListListener callback, List<RoomInfo> rooms) {
		this.callback = callback;
		this.rooms = rooms;
	}

	@Override
	public void run() {
		try {
			callback.onRoomList(rooms);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
}
