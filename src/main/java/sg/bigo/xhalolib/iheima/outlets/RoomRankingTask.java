/*
 * Calls RoomRankingListener.onResult with errorCode, groupId, imageUrl and list when run. The code
 * travels with the data in a single call, so the listener has to tell success from failure; unlike
 * most tasks here, the constructor takes the code before the listener.
 */
package sg.bigo.xhalolib.iheima.outlets;

import android.os.RemoteException;

import java.util.List;

import sg.bigo.xhalolib.sdk.module.group.RoomRankingListener;
import sg.bigo.xhalolib.sdk.protocol.groupchat.groupnewfeature.RoomUserRankingInfo;

final class RoomRankingTask implements Runnable {
	final int errorCode;
	final RoomRankingListener callback;
	final long groupId;
	final String imageUrl;
	final List<RoomUserRankingInfo> list;

	RoomRankingTask(int errorCode, RoomRankingListener callback, long groupId, String imageUrl,
			List<RoomUserRankingInfo> list) {
		this.errorCode = errorCode;
		this.callback = callback;
		this.groupId = groupId;
		this.imageUrl = imageUrl;
		this.list = list;
	}

	@Override
	public void run() {
		try {
			callback.onResult(errorCode, groupId, imageUrl, list);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
}
