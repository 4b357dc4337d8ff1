package sg.bigo.xhalolib.sdk.module.chatroom;

import sg.bigo.xhalolib.iheima.outlets.MainThreadDispatcher;

/**
 * This class forwards one id array or error to MainThreadDispatcher. Afterwards it drops the
 * listener, so later calls pass null.
 */
public final class FollowRoomIdsCallback extends GetFollowRoomIdsListener.Stub {
	private GetFollowRoomIdsListener listener;

	public FollowRoomIdsCallback(
			GetFollowRoomIdsListener getfollowroomidslistener) {
		listener = getfollowroomidslistener;
	}

	@Override
	public final void onFollowRoomIds(long[] roomIds) {
		MainThreadDispatcher.notifyRoomIds(listener, roomIds);
		listener = null;
	}

	@Override
	public final void onError(int reason) {
		MainThreadDispatcher.notifyRoomIds(listener, reason);
		listener = null;
	}
}
