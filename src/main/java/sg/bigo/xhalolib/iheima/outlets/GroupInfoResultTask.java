/*
 * Routes a room ranking result to a GetRoomUserRankingListListener when run. On success the group
 * id, name and list go to onRoomUserRankingList. Otherwise only the code goes to onError, and the
 * other fields are dropped.
 */
package sg.bigo.xhalolib.iheima.outlets;

import android.os.RemoteException;

import java.util.List;

import sg.bigo.xhalolib.sdk.module.group.GetRoomUserRankingListListener;

final class GroupInfoResultTask implements Runnable {
	final int resultCode;
	final GetRoomUserRankingListListener callback;
	final long groupId;
	final String name;
	/**
	 * A raw List stored by reference, so its element type is not checked at compile time.
	 */
	final List list;
	GroupInfoResultTask(int rescode, GetRoomUserRankingListListener listener, long groupId, String name, List list) {
		resultCode = rescode;
		callback = listener;
		this.groupId = groupId;
		this.name = name;
		this.list = list;
	}

	@Override
	public void run() {
		try {
			// 200 is the success code
			if (resultCode == 200) {
				callback.onRoomUserRankingList(groupId, name, list);
			} else {
				// For example, code 404 calls onError(404), and groupId, name and list are not
				// delivered.
				callback.onError(resultCode);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

}
