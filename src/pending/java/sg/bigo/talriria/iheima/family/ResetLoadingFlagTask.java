/*
 * Runnable that sets the activity's mContentLoaded flag back to false when it runs.
 */
package sg.bigo.talriria.iheima.family;

/** 重置 mContentLoaded 标志 */
class ResetLoadingFlagTask implements Runnable 
{
	final FamilyDetailInfoActivity detailActivity;

	ResetLoadingFlagTask(FamilyDetailInfoActivity activity)
	{
		this.detailActivity = activity;
	}

	@Override
	public void run()
	{
		detailActivity.mContentLoaded = false;
	}
}
