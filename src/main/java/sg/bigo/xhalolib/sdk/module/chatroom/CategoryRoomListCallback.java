/*
 * Wraps a GetCategoryRoomListListener as a binder stub and hands each page or error to
 * MainThreadDispatcher along with that listener. Each method drops the listener after use, so a
 * later call passes null to the dispatcher.
 */
package sg.bigo.xhalolib.sdk.module.chatroom;

import java.util.List;

import sg.bigo.xhalolib.iheima.outlets.MainThreadDispatcher;

public final class CategoryRoomListCallback extends GetCategoryRoomListListener.Stub {
	private GetCategoryRoomListListener listener;

	public CategoryRoomListCallback(
			GetCategoryRoomListListener getcategoryroomlistlistener) {
		listener = getcategoryroomlistlistener;
	}

	@Override
	public final void onCategoryRoomList(List<RoomInfo> roomList, long nextIndex) {
		MainThreadDispatcher.notifyRoomListPage(listener, roomList, nextIndex);
		listener = null;
	}

	@Override
	public final void onError(int errorCode) {
		MainThreadDispatcher.notifyRoomListFailure(listener, errorCode);
		listener = null;
	}
}
