/*
 * Runs on the activity's handler and hands the ranking list, held as a raw List, to the member
 * adapter through the ownder field.
 */
package sg.bigo.talriria.iheima.family;

import java.util.List;

/** refreshRankData UI task */
class RankingUpdateTask implements Runnable
{
	final RankingResultCallback ownder;
	final List rankings;

	RankingUpdateTask(RankingResultCallback owner,List rankings)
	{
		this.ownder = owner;
		this.rankings = rankings;
	}

	@Override
	public void run()
	{
		ownder.detailActivity.mMemberAdapter.setRankings(rankings);
	}
}
