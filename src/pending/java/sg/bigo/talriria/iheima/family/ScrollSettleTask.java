/*
 * Runs once scrolling has stayed idle for the listener's delay. It clears the adapter's scrolling
 * mode, then notifies a data change so the visible rows are bound again.
 */
package sg.bigo.talriria.iheima.family;

/** onScrollStateChanged BaseAdapter task runable - 防抖：滑动停止后结束滑动状态并刷新列表*/
class ScrollSettleTask implements Runnable
{
	final FamilyDetailScrollListener listener;

	ScrollSettleTask(FamilyDetailScrollListener listener)
	{
		this.listener = listener;
	}

	@Override
	public void run()
	{
		listener.detailActivity.mMemberAdapter.setScrolling(false);
		listener.detailActivity.mMemberAdapter.notifyDataSetChanged();
	}
}
