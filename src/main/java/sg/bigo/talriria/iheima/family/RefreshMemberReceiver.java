/*
 * Broadcast receiver tied to one FamilyDetailInfoActivity. Every broadcast it receives calls
 * refreshGroupDetailInfo on that activity, and the context and intent are not read.
 */
package sg.bigo.talriria.iheima.family;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import sg.bigo.xhalolib.iheima.util.LogUtil;

/** RefreshMemberBroadcast onReceive */
class RefreshMemberReceiver extends BroadcastReceiver
{
	final FamilyDetailInfoActivity detailActivity;

	RefreshMemberReceiver(FamilyDetailInfoActivity activity)
	{
		this.detailActivity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		LogUtil.info(detailActivity.TAG, "RefreshMemberBroadcast onReceive");
		detailActivity.refreshGroupDetailInfo();
	}

}
