/*
 * Posted by GroupEventListener after an apply-to-join result. When run, it hides the detail
 * activity's progress indicator.
 */
package sg.bigo.talriria.iheima.family;

/** onApplyJoinGroupResult - handler process */
class HideProgressAfterApplyTask implements Runnable
{
	final GroupEventListener owner;

	HideProgressAfterApplyTask(GroupEventListener owner)
	{
		this.owner = owner;
	}

	@Override
	public void run()
	{
		owner.detailActivity.hideProgress();
	}
}
