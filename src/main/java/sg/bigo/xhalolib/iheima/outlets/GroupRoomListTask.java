/*
 * Delivers a page of chat rooms to a GroupRoomListListener when run. onRooms receives the stored
 * nextPage byte and the room list, kept by reference. A RemoteException thrown by the listener is
 * printed, not propagated.
 */
package sg.bigo.xhalolib.iheima.outlets;

import android.os.RemoteException;

import java.util.List;

import sg.bigo.xhalolib.sdk.module.chatroom.RoomInfo;
import sg.bigo.xhalolib.sdk.module.group.GroupRoomListListener;

final class GroupRoomListTask implements Runnable {
	final GroupRoomListListener callback;
	final byte nextPage;
	final List<RoomInfo> rooms;

	GroupRoomListTask(GroupRoomListListener callback, byte nextPage, List<RoomInfo> rooms) {
		this.callback = callback;
		this.nextPage = nextPage;
		this.rooms = rooms;
	}

	@Override
	public void run() {
		try {
			callback.onRooms(nextPage, rooms);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
}
