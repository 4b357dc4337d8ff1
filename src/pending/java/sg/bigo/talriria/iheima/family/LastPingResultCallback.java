/*
 * Binder callback for a last-ping request made by the detail activity. Results are not applied on
 * the calling thread: they are wrapped in LastPingUpdateTask and posted to the activity's
 * mUIHandler, which hands them to the member adapter. A failure is only logged, so the adapter
 * keeps whatever pings it already had.
 */
package sg.bigo.talriria.iheima.family;

import android.os.RemoteException;

import sg.bigo.xhalolib.iheima.util.LogUtil;
import sg.bigo.xhalolib.sdk.module.userinfo.UserCoordinateListener;
import sg.bigo.xhalolib.sdk.protocol.userinfo.UserCoordinateAndLastPing;

/** getLastPingTime onResult callback */
class LastPingResultCallback extends UserCoordinateListener.Stub
{
	final FamilyDetailInfoActivity detailActivity;

	LastPingResultCallback(FamilyDetailInfoActivity activity)
	{
		this.detailActivity = activity;
	}

	@Override
	public void onUserCoordinates(final UserCoordinateAndLastPing[] userCoordinateAndLastPings) throws RemoteException
	{
		LogUtil.info(detailActivity.TAG, "refreshLastPingTime onFetchSucceed");

		detailActivity.mUIHandler.post(new LastPingUpdateTask(this, userCoordinateAndLastPings));
	}

	@Override
	public void onCoordinateResult(int errorCode) throws RemoteException
	{
		LogUtil.info(detailActivity.TAG, "getLastPingTime onFetchFailed error" + errorCode);
	}

}
