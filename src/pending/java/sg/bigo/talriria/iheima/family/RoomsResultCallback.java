/*
 * Binder callback for pulling room counts by user. On success the map is posted to the activity's
 * mUIHandler as a RoomsUpdateTask for the member adapter. On failure it only logs, so the adapter
 * is not updated.
 */
package sg.bigo.talriria.iheima.family;

import android.os.RemoteException;

import java.util.Map;

import sg.bigo.xhalolib.iheima.util.LogUtil;
import sg.bigo.xhalolib.sdk.module.chatroom.ChatRoomListener;

/** pullRoomsViaUsers callback*/
class RoomsResultCallback extends ChatRoomListener.ChatRoomListenerStub
{
	final FamilyDetailInfoActivity detailActivity;

	RoomsResultCallback(FamilyDetailInfoActivity activity)
	{
		this.detailActivity = activity;
	}

	@Override
	public void onOpSuccess(Map roomsCountMap) throws RemoteException
	{
		LogUtil.info(detailActivity.TAG, "pullRoomsViaUsers onOpSuccess");
		detailActivity.mUIHandler.post(new RoomsUpdateTask(this, roomsCountMap));
	}

	@Override
	public void onFailed(int errorCode) throws RemoteException
	{
		LogUtil.info(detailActivity.TAG, "pullRoomsViaUsers onFailed");
	}
}
