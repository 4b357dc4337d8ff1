/*
 * Wraps an IGetRdUserAlbumListener as a binder stub and forwards either the album list or a result
 * code to MainThreadDispatcher.notifyRoomCallback. It drops the listener after the first call.
 */
package sg.bigo.xhalolib.sdk.module.chatroom;

import java.util.List;

import sg.bigo.xhalolib.iheima.outlets.MainThreadDispatcher;

public final class RoomListCallback extends IGetRdUserAlbumListener.Stub {
	private IGetRdUserAlbumListener listener;

	public RoomListCallback(IGetRdUserAlbumListener getrduseralbumlistener) {
		listener = getrduseralbumlistener;
	}

	@Override
	public final void onAlbum(List infos) {
		MainThreadDispatcher.notifyRoomCallback(listener, infos);
		listener = null;
	}

	@Override
	public final void onResult(int res) {
		MainThreadDispatcher.notifyRoomCallback(listener, res);
		listener = null;
	}
}
