package sg.bigo.xhalo.iheima.Neighborhood;

import java.util.Map;

import sg.bigo.xhalolib.iheima.util.LogUtil;
import sg.bigo.xhalolib.sdk.module.chatroom.ChatRoomListListener;

/**
 * Marks the listed neighbours that are in a room (uid to room info; the outlet answers on the UI
 * thread). A failure leaves the marks as they are.
 */
class RoomInfoCallback extends ChatRoomListListener.RoomInfoCallback {
	final NeighborhoodFragment fragment;

	RoomInfoCallback(NeighborhoodFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onResult(Map info) {
		fragment.adapter.applyRoomInfo(info);
	}

	@Override
	public void onFailure(int err) {
		LogUtil.info(NeighborhoodFragment.TAG, "fetch room infos failed:" + err);
	}
}
