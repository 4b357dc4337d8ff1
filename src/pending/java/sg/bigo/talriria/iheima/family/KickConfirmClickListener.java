/*
 * Handles the kick confirmation alert. The positive button sends a one-element uid list for the
 * chosen member to the activity's mGroup.kickMembers, and every click, positive or not, then hides
 * the alert.
 */
package sg.bigo.talriria.iheima.family;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.talriria.R;

/**onUserInfo showCommonAlert click, positive btn calls group.kickMembers */
class KickConfirmClickListener implements View.OnClickListener
{
	final KickConfirmCallback callback;

	KickConfirmClickListener(KickConfirmCallback callback)
	{
		this.callback = callback;
	}

	@Override
	public void onClick(View v)
	{
		if (v.getId() == R.id.btn_positive)
		{
			List<Integer> list = new ArrayList<Integer>();
			list.add(callback.owner.memberInfo.uid);
			callback.owner.detailActivity.mGroup.kickMembers(list);
		}
		callback.owner.detailActivity.hideCommonAlert();

	}
}
