/*
 * Wraps an IGetRoomCategoryListener as a binder stub and forwards either the category items with
 * their version string or a result code to MainThreadDispatcher.notifyRoomCategory. It drops the
 * listener after the first call.
 */
package sg.bigo.xhalolib.sdk.module.chatroom;

import java.util.List;

import sg.bigo.xhalolib.iheima.outlets.MainThreadDispatcher;

public final class RoomListWithTokenCallback extends IGetRoomCategoryListener.Stub {
	private IGetRoomCategoryListener listener;

	public RoomListWithTokenCallback(
			IGetRoomCategoryListener getroomcategorylistener) {
		listener = getroomcategorylistener;
	}

	@Override
	public final void onCategory(List items, String version) {
		MainThreadDispatcher.notifyRoomCategory(listener, items,
				version);
		listener = null;
	}

	@Override
	public final void onResult(int resCode) {
		MainThreadDispatcher.notifyRoomCategory(listener, resCode);
		listener = null;
	}
}
