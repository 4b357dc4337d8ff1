/*
 * Callback for an asynchronous group-info lookup that writes a group name onto a member row. It
 * writes only if the row's current member still has the same groupId, so a result for another
 * group is dropped. A null info object or an empty name leaves the row untouched.
 */
package sg.bigo.talriria.iheima.chatroom;

import android.view.View;

import sg.bigo.talriria.iheima.family.GroupInfoCache;
import sg.bigo.xhalolib.iheima.util.StringUtils;
import sg.bigo.xhalolib.sdk.protocol.groupchat.SimpleGroupInfo;

class GroupInfoNameListener implements GroupInfoCache.GroupInfoCallback {
	final ChatRoomChooseMemberOnMicActivity.MemberSelectionState owner;
	final ChatRoomChooseMemberOnMicActivity.MicRowHolder rowHolder;

	GroupInfoNameListener(ChatRoomChooseMemberOnMicActivity.MemberSelectionState owner,
			ChatRoomChooseMemberOnMicActivity.MicRowHolder holder) {
		this.owner = owner;
		rowHolder = holder;
	}

	@Override
	public void onResult(long groupId, SimpleGroupInfo info) {
		if (rowHolder.memberItem != null && rowHolder.memberItem.member != null && rowHolder.memberItem.member.groupId == groupId 
				&& info != null && !StringUtils.isEmpty(info.groupName)) {
			rowHolder.groupNameText.setVisibility(View.VISIBLE);
			rowHolder.groupNameText.setText(info.groupName);
		}
	}
}
