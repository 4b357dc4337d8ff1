/*
 * Receives the service's answer to a random-room entry check for the tabs host. On success it
 * stores the room id and the entry flag, then broadcasts the state-change action that
 * NotifyActionReceiver also compares against. On failure it only logs and resets the tabs' check
 * time to 0.
 */
package sg.bigo.xhalo.iheima;

import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import sg.bigo.xhalo.iheima.chatroom.state.ChatRoomPreferences;
import sg.bigo.xhalolib.iheima.util.LogUtil;
import sg.bigo.xhalolib.sdk.service.IntResultListener;

class RandomRoomEntryCallback implements IntResultListener {
	final FragmentTabs tabs;
	final long roomId;

	RandomRoomEntryCallback(FragmentTabs tabs, long roomId) {
		this.tabs = tabs;
		this.roomId = roomId;
	}

	@Override
	public IBinder asBinder() {
		return null;
	}

	@Override
	public void onSuccess(int res) throws RemoteException {
		LogUtil.info(FragmentTabs.TAG, "checkRandomRoomEntry res " + res);
		ChatRoomPreferences.setRandomRoomId(roomId);
		// Any result other than 1, including 0 or a negative value, stores entry as disabled.
		ChatRoomPreferences.setRandomRoomEntryEnabled(res == 1);
		tabs.sendBroadcast(new Intent(
				"sg.bigo.xhalo.action.NOTIFY_RANDOM_ROOM_ENTRY_STATE_CHANGED"));
	}

	@Override
	public void onFailure(int res) throws RemoteException {
		LogUtil.info(FragmentTabs.TAG, "checkRandomRoomEntry fail " + res);
		tabs.randomRoomCheckTime = 0L;
	}
}
