/*
 * Debounces scroll state for the member adapter. Scrolling marks the adapter as scrolling, and
 * entering idle schedules ScrollSettleTask 150 ms later on the activity's handler, where it is
 * cancelled if scrolling resumes first.
 */
package sg.bigo.talriria.iheima.family;

import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

class FamilyDetailScrollListener implements OnScrollListener
{
	final FamilyDetailInfoActivity detailActivity;
	// 防抖：150ms 内没有新的滑动，则结束滑动状态并刷新列表
	private Runnable scrollSettleTask;

	FamilyDetailScrollListener(FamilyDetailInfoActivity activity)
	{
		this.detailActivity = activity;
		scrollSettleTask = new ScrollSettleTask(this);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState)
	{
		// Both callbacks return early until the activity has created its member adapter.
		if (detailActivity.mMemberAdapter == null)
		{
			return;
		}
		if (scrollState == OnScrollListener.SCROLL_STATE_IDLE)
		{
			// Removing first keeps at most one pending settle task, so repeated idle reports only
			// restart the 150 ms delay.
			detailActivity.mUIHandler.removeCallbacks(scrollSettleTask);
			detailActivity.mUIHandler.postDelayed(scrollSettleTask, 150L);
		}
		else
		{
			detailActivity.mUIHandler.removeCallbacks(scrollSettleTask);
			detailActivity.mMemberAdapter.setScrolling(true);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
	{
		// The range gets one screen of slack before the first visible row: with firstVisibleItem
		// 10 and 5 visible rows it is 5 to 15. Near the top the start can go negative.
		if (detailActivity.mMemberAdapter == null)
		{
			return;
		}
		// update adapter's visible range
		detailActivity.mMemberAdapter.updateVisibleRange(firstVisibleItem - visibleItemCount, firstVisibleItem
				+ visibleItemCount);
	}
}
