/*
 * Routes a ranking-top result to a GetRoomUserRankingTopListener when run. On success the group id
 * and int value go to onRoomUserRankingTop. Otherwise the code alone goes to onError.
 */
package sg.bigo.xhalolib.iheima.outlets;

import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.module.group.GetRoomUserRankingTopListener;

final class GroupOpResultTask implements Runnable {
	final int resultCode;
	final GetRoomUserRankingTopListener callback;
	final long groupId;
	final int value;

	GroupOpResultTask(int rescode, GetRoomUserRankingTopListener listener, long groupId, int value) {
		resultCode = rescode;
		callback = listener;
		this.groupId = groupId;
		this.value = value;
	}

	@Override
	public void run() {
		try {
			// 200 is the success code
			if (resultCode == 200) {
				callback.onRoomUserRankingTop(groupId, value);
			} else {
				// Any non-success code, for example 408, is delivered as onError(408), and groupId
				// and value are ignored.
				callback.onError(resultCode);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
}
