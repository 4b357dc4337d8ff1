/*
 * Binder callback for the family ranking request. A loaded list is logged and posted to the
 * activity's mUIHandler as a RankingUpdateTask, which gives it to the member adapter. An error is
 * only logged, leaving the existing rankings in place.
 */
package sg.bigo.talriria.iheima.family;

import android.os.RemoteException;

import java.util.List;

import sg.bigo.xhalolib.iheima.util.LogUtil;
import sg.bigo.xhalolib.sdk.module.group.GetFamilyUsersRankingListListener;
import sg.bigo.xhalolib.sdk.protocol.groupchat.family.UserRankingInfo;

/** refreshRankData callback*/
class RankingResultCallback extends GetFamilyUsersRankingListListener.Stub
{
	final FamilyDetailInfoActivity detailActivity;

	RankingResultCallback(FamilyDetailInfoActivity activity)
	{
		this.detailActivity = activity;
	}

	@Override
	public void onFamilyUsersRankingLoaded(List<UserRankingInfo> rankings) throws RemoteException
	{
		// rankings must be non-null, because its size is read for this log line.
		LogUtil.info(detailActivity.TAG, "refreshRankData onSuccess. userRankingInfo size " + rankings.size());
		LogUtil.info(detailActivity.TAG, "refreshRankData onSuccess. userRankingInfo " + rankings);

		detailActivity.mUIHandler.post(new RankingUpdateTask(this, rankings));
	}

	@Override
	public void onError(int err, String errMessage) throws RemoteException
	{
		LogUtil.info(detailActivity.TAG, "loadContent onFailed error " + err);
	}
}
