/*
 * Runnable that ends the refreshing state of the activity's list view by calling its
 * onRefreshComplete.
 */
package sg.bigo.talriria.iheima.family;

/** 列表刷新完成 */
class FamilyListRefreshTask implements Runnable
{
	final FamilyDetailInfoActivity detailActivity;

	FamilyListRefreshTask(FamilyDetailInfoActivity activity)
	{
		this.detailActivity = activity;
	}

	@Override
	public void run()
	{
		detailActivity.mListView.onRefreshComplete();
	}
}
