/*
 * Second step of kicking a member. It receives the pulled user info for the member chosen in
 * MemberActionListener and shows a confirmation alert naming that member, with its buttons handled
 * by KickConfirmClickListener.
 */
package sg.bigo.talriria.iheima.family;

import java.util.HashMap;

import sg.bigo.talriria.R;
import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;
import sg.bigo.xhalolib.iheima.outlets.UserInfoPuller;

/**kickConfirm in MemberActionListener*/
class KickConfirmCallback implements UserInfoPuller.UserInfoListener
{
	final MemberActionListener owner;

	KickConfirmCallback(MemberActionListener owner)
	{
		this.owner = owner;
	}

	@Override
	public void onUserInfo(HashMap<Integer, ContactInfoStruct> values)
	{
		// No alert appears when the map is null or has no entry for the member's uid, and onFailed
		// does nothing either.
		if (values != null && values.get(owner.memberInfo.uid) != null)
		{
			String msg = owner.detailActivity.getString(R.string.talriria_kick_off_member_in_family,
					values.get(owner.memberInfo.uid).name);

			owner.detailActivity.showCommonAlert(null, msg, R.string.talriria_ok, R.string.talriria_cancel,
					new KickConfirmClickListener(this));
		}
	}

	@Override
	public void onFailed()
	{
	}
}
