/*
 * Wraps an IGetRoomListListener as a binder stub and hands either the room list with its byte and
 * int values or a result code to MainThreadDispatcher.notifyRoomBatch. It then drops the listener,
 * so later calls pass null.
 */
package sg.bigo.xhalolib.sdk.module.chatroom;

import java.util.List;

import sg.bigo.xhalolib.iheima.outlets.MainThreadDispatcher;

public final class RoomListPageCallback extends IGetRoomListListener.Stub {
	private IGetRoomListListener listener;

	public RoomListPageCallback(IGetRoomListListener getroomlistlistener) {
		listener = getroomlistlistener;
	}

	@Override
	public final void onRoomList(List<RoomInfo> roomList, byte paramByte, int paramInt) {
		MainThreadDispatcher.notifyRoomBatch(listener, roomList, paramByte,
				paramInt);
		listener = null;
	}

	@Override
	public final void onResult(int resCode) {
		MainThreadDispatcher.notifyRoomBatch(listener, resCode);
		listener = null;
	}
}
