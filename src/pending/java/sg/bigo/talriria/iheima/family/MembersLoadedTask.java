/*
 * Fills the member adapter once members are loaded. The members come from the given group info,
 * but setGroupInfo takes the activity's mGroupDetail.
 */
package sg.bigo.talriria.iheima.family;

import sg.bigo.xhalolib.sdk.module.group.GroupInfo;

/** 成员加载完成后刷新成员列表 */
class MembersLoadedTask implements Runnable
{
	final FamilyDetailInfoActivity detailActivity;
	final GroupInfo groupInfo;
	final Boolean loadMembers;

	MembersLoadedTask(FamilyDetailInfoActivity activity,GroupInfo groupInfo,Boolean loadMembers)
	{
		this.detailActivity = activity;
		this.groupInfo = groupInfo;
		this.loadMembers = loadMembers;
	}

	@Override
	public void run()
	{
		detailActivity.mMemberAdapter.setMembers(groupInfo.uidGroupUserInfoMap);
		detailActivity.mMemberAdapter.setGroupInfo(detailActivity.mGroupDetail);
		// loadMembers is unboxed here and must be non-null. Extras load only when it is true and
		// the member map is non-empty.
		if (loadMembers && groupInfo.uidGroupUserInfoMap.size() != 0)
		{
			detailActivity.loadMemberExtras(true);
		}
	}
}
