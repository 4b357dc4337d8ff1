/*
 * Receives group-service callbacks for the family shown in one FamilyDetailInfoActivity and turns
 * them into UI changes on that activity. These changes are toasts, the visibility of the apply
 * layout and more button, the topbar subtitle, the join button text and calls to
 * refreshGroupDetailInfo. Each handler calls the GroupListener implementation first or right after
 * logging. Hiding progress, and the FamilyDetailRefreshTask that follows a successful member pull,
 * are posted to mUIHandler. The other view changes happen directly inside the callback.
 */
package sg.bigo.talriria.iheima.family;

import android.view.View;
import android.widget.Toast;

import sg.bigo.talriria.R;
import sg.bigo.xhalolib.iheima.content.ChatIdUtil;
import sg.bigo.xhalolib.iheima.content.GroupInfoUtil;
import sg.bigo.xhalolib.iheima.util.LogUtil;
import sg.bigo.xhalolib.sdk.outlet.Group;
import sg.bigo.xhalolib.sdk.outlet.GroupListener;

/** 家族群事件回调 */
class GroupEventListener extends GroupListener
{
	final FamilyDetailInfoActivity detailActivity;

	GroupEventListener(FamilyDetailInfoActivity detailActivity)
	{
		this.detailActivity = detailActivity;
	}

	@Override
	public void onNotifyKickedUser(final Group group, final int gid, final int operatorUid)
	{
		LogUtil.info(detailActivity.TAG, "onNotifyKickedUser ");
		super.onNotifyKickedUser(group, gid, operatorUid);
		if (detailActivity.mMemberAdapter != null)
		{
			// The more button is hidden and the detail reloaded only when the adapter actually
			// removed an entry for gid; otherwise nothing changes.
			if (detailActivity.mMemberAdapter.removeMember(gid))
			{
				detailActivity.mMoreButton.setVisibility(View.INVISIBLE);
				detailActivity.refreshGroupDetailInfo();
			}
		}
	}

	@Override
	public void onGetGroupPublicIdRes(final boolean isSuc, final int resCode, final int publicId)
	{
		super.onGetGroupPublicIdRes(isSuc, resCode, publicId);
		LogUtil.info(detailActivity.TAG, "onGetGroupPublicIdRes isSuc " + isSuc);
		// On failure the subtitle keeps its previous text.
		if (isSuc)
		{
			detailActivity.mTopbar.setSubTitle(detailActivity.getString(R.string.talriria_family_public_id,
					publicId));
		}
	}

	@Override
	public void onKickGroupResult(final Group group, final boolean isSuc, final int resCode)
	{
		super.onKickGroupResult(group, isSuc, resCode);
		LogUtil.info(detailActivity.TAG, "onKickGroupResult isSuc " + isSuc);
		if (isSuc)
		{
			Toast.makeText(detailActivity, R.string.talriria_family_kick_member_success, Toast.LENGTH_SHORT).show();
			// A successful kick reloads the detail info, while a failed one only shows a toast.
			detailActivity.refreshGroupDetailInfo();
		}
		else
		{
			Toast.makeText(detailActivity, R.string.talriria_family_kick_member_fail, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onApplyJoinGroupResult(final boolean isSuc, final int resCode)
	{
		super.onApplyJoinGroupResult(isSuc, resCode);
		LogUtil.info(detailActivity.TAG, "onApplyJoinGroupResult isSuc " + isSuc + " resCode " + resCode);
		// Progress is hidden twice, once through the handler and once right away, before the
		// result branches below run.
		detailActivity.mUIHandler.post(new HideProgressAfterApplyTask(this));
		detailActivity.hideProgress();
		// Success, code 453 and code 406 each hide the apply layout with their own message. Any
		// other failure shows the generic message and leaves the layout visible.
		if (isSuc)
		{
			Toast.makeText(detailActivity, R.string.talriria_family_apply_has_send, Toast.LENGTH_SHORT).show();
			detailActivity.mApplyJoinLayout.setVisibility(View.INVISIBLE);
		}
		else if (resCode == 453)
		{
			Toast.makeText(detailActivity, R.string.talriria_family_apply_too_much, Toast.LENGTH_SHORT)
					.show();
			detailActivity.mApplyJoinLayout.setVisibility(View.INVISIBLE);
		}
		else if (resCode == 406)
		{
			Toast.makeText(detailActivity, R.string.talriria_family_apply_fail_by_full, Toast.LENGTH_SHORT)
					.show();
			detailActivity.mApplyJoinLayout.setVisibility(View.INVISIBLE);
		}
		else
		{
			Toast.makeText(detailActivity, R.string.talriria_family_apply_fail, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onGetGroupIntroRes(final Group group, final boolean isSuc, final int intro, final int resCode)
	{
		super.onGetGroupIntroRes(group, isSuc, intro, resCode);
		LogUtil.info(detailActivity.TAG, "onGetGroupIntroRes isSuc " + isSuc);
		// Progress is hidden through the handler whatever the outcome, and only success reloads
		// the detail info.
		detailActivity.mUIHandler.post(new HideProgressAfterIntroTask(this));

		if (isSuc)
		{
			Toast.makeText(detailActivity, R.string.talriria_family_join_success, Toast.LENGTH_SHORT)
					.show();
			detailActivity.refreshGroupDetailInfo();

		}
		else
		{
			Toast.makeText(detailActivity, R.string.talriria_family_join_fail, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onLeaveGroupResult(final Group group, final boolean isSuc, final int resCode)
	{
		LogUtil.info(detailActivity.TAG, "onLeaveGroupResult isSuc " + isSuc);
		super.onLeaveGroupResult(group, isSuc, resCode);
		if (isSuc)
		{
			Toast.makeText(detailActivity, R.string.talriria_family_leave_success, Toast.LENGTH_SHORT).show();
			// A successful leave closes the detail screen, while on failure it stays open.
			detailActivity.finish();
		}
		else
		{
			Toast.makeText(detailActivity, R.string.talriria_family_leave_fail, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onGetGroupInfoAndPermissionResult(final boolean succees, final int reason, final long gid,
			final int ownerid, final String name, final String thumbUrl, final int pid, final int approve,
			final int maxNum, final int curNum)
	{
		LogUtil.info(detailActivity.TAG, "onGetGroupInfoAndPermissionResult isSuc " + succees);
		super.onGetGroupInfoAndPermissionResult(succees, reason, gid, ownerid, name, thumbUrl, pid, approve,
				maxNum, curNum);
		if (succees)
		{
			// The raw approve value is stored in mJoinType even when it is neither 1 nor 0, and in
			// that case the button text stays unchanged.
			detailActivity.mJoinType = approve;
			if (detailActivity.mJoinType == 1)
			{
				detailActivity.mApplyJoinText.setText(R.string.talriria_join_family_now);
			}
			else if (detailActivity.mJoinType == 0)
			{
				detailActivity.mApplyJoinText.setText(R.string.talriria_apply_for_join_family);
			}

		}
	}

	@Override
	public void onPulledMembersRes(final Group group, final boolean isSuc, final int resCode)
	{
		super.onPulledMembersRes(group, isSuc, resCode);
		// The null check guards only the log line; isSuc alone decides whether the detail is
		// reloaded.
		if (group != null)
		{
			LogUtil.info(detailActivity.TAG, "onPulledMembersRes isSuc " + isSuc + " groupmember size "
					+ group.getMembers().size());
		}
		if (isSuc)
		{
			// 获取家族资料
			detailActivity.mGroupDetail = GroupInfoUtil.getGroupInfo(
					detailActivity.getApplicationContext(), ChatIdUtil.toChatId(detailActivity.mGid));

			// mGroupDetail is assigned just above, before this task is posted, so the refresh task
			// reads the freshly loaded group info.
			detailActivity.mUIHandler.post(new FamilyDetailRefreshTask(this));

		}
	}
}
