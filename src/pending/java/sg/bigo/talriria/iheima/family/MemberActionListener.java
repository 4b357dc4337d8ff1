/*
 * Handles the action sheet opened for one member of the family list. Item 0 opens that member's
 * contact or timeline. Item 1 starts the kick flow by pulling the member's user info, which
 * KickConfirmCallback turns into a confirmation alert. Any other position, and cancel, do nothing.
 */
package sg.bigo.talriria.iheima.family;

import sg.bigo.talriria.iheima.contact.ContactActivityLauncher;
import sg.bigo.talriria.iheima.widget.dialog.CommonDialog;
import sg.bigo.xhalolib.iheima.outlets.UserInfoPuller;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;

/** memberActionSheet listListener*/
class MemberActionListener implements CommonDialog.ActionSheetCallback
{
	final FamilyDetailInfoActivity detailActivity;
	final FamilyDetailInfoMemberAdapter.FamilyMemberInfo memberInfo;

	MemberActionListener(FamilyDetailInfoActivity activity,FamilyDetailInfoMemberAdapter.FamilyMemberInfo memberInfo)
	{
		this.detailActivity = activity;
		this.memberInfo = memberInfo;
	}

	@Override
	public void onCancel()
	{
	}

	@Override
	public void onItemSelected(int pos)
	{
		switch (pos)
		{
		case 0:
			ContactActivityLauncher.openContactOrTimeline(detailActivity, memberInfo.uid);
			break;
		case 1:
			try
			{
				UserInfoPuller.getInstance(detailActivity.getApplicationContext()).pullUsersByIds(
						new int[] { memberInfo.uid }, new KickConfirmCallback(this));

			}
			catch (YYServiceUnboundException e)
			{

				// If the user-info service is not bound, the stack trace is printed and no
				// confirmation appears.
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	}
}
