/*
 * Wraps a GetMyRoomListener as a binder stub and forwards the room list or error reason to
 * MainThreadDispatcher. It then drops the listener, so later calls pass null.
 */
package sg.bigo.xhalolib.sdk.module.chatroom;

import java.util.List;

import sg.bigo.xhalolib.iheima.outlets.MainThreadDispatcher;

public final class MyRoomListCallback extends GetMyRoomListener.Stub {
	private GetMyRoomListener listener;

	public MyRoomListCallback(GetMyRoomListener getmyroomlistener) {
		listener = getmyroomlistener;
	}

	@Override
	public final void onMyRoomList(List<RoomInfo> roomList) {
		MainThreadDispatcher.notifyRoomList(listener, roomList);
		listener = null;
	}

	@Override
	public final void onError(int reason) {
		MainThreadDispatcher.notifyRoomListError(listener, reason);
		listener = null;
	}
}
