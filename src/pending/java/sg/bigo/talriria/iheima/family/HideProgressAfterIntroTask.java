/*
 * Posted by GroupEventListener from onGetGroupIntroRes. When run, it hides the detail activity's
 * progress indicator.
 */
package sg.bigo.talriria.iheima.family;

/** onGetGroupIntroRes - handler process */
class HideProgressAfterIntroTask implements Runnable
{
	final GroupEventListener owner;

	HideProgressAfterIntroTask(GroupEventListener owner)
	{
		this.owner = owner;
	}

	@Override
	public void run()
	{
		owner.detailActivity.hideProgress();
	}
}
