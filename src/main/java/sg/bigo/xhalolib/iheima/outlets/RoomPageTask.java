/*
 * Delivers one page of rooms to RoomPageListener.onSuccess when run, together with the byte
 * nextPage and the categoryId, in that order; a RemoteException from the listener is printed and
 * not rethrown.
 */
package sg.bigo.xhalolib.iheima.outlets;

import android.os.RemoteException;

import java.util.List;

import sg.bigo.xhalolib.sdk.module.chatroom.RoomInfo;
import sg.bigo.xhalolib.sdk.module.chatroom.RoomPageListener;

final class RoomPageTask implements Runnable {
	final RoomPageListener callback;
	final List<RoomInfo> rooms;
	final byte nextPage;
	final int categoryId;

	RoomPageTask(RoomPageListener callback, List<RoomInfo> rooms, byte nextPage, int categoryId) {
		this.callback = callback;
		this.rooms = rooms;
		this.nextPage = nextPage;
		this.categoryId = categoryId;
	}

	@Override
	public void run() {
		try {
			callback.onSuccess(rooms, nextPage, categoryId);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
}
