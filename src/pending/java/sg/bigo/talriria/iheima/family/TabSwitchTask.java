/*
 * Switches the activity's list view between tabs. Modes 0 and 1 share the member adapter, which is
 * told the mode, and use the activity as the item click listener. Mode 2 shows the rank adapter
 * with item clicks turned off. Any other mode changes nothing.
 */
package sg.bigo.talriria.iheima.family;

/** 改变tab 的runable */
class TabSwitchTask implements Runnable
{
	final FamilyDetailInfoActivity detailActivity;
	final int tabMode;

	TabSwitchTask(FamilyDetailInfoActivity activity, int tabMode)
	{
		this.detailActivity = activity;
		this.tabMode = tabMode;
	}

	@Override
	public void run()
	{
		switch (tabMode)
		{
		case 0:
		case 1:
			detailActivity.mListView.setAdapter(detailActivity.mMemberAdapter);
			detailActivity.mMemberAdapter.setTabMode(tabMode);
			detailActivity.mListView.setOnItemClickListener(detailActivity);
			break;
		case 2:
			detailActivity.mListView.setAdapter(detailActivity.mRankAdapter);
			detailActivity.mListView.setOnItemClickListener(null);
			break;
		default:
			break;
		}
	}
}
