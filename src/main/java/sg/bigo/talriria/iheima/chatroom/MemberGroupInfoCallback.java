/*
 * Receives the family name for one member row from GroupInfoCache and shows it in that row's
 * family name view.
 */
package sg.bigo.talriria.iheima.chatroom;

import android.view.View;

import sg.bigo.talriria.iheima.family.GroupInfoCache;
import sg.bigo.xhalolib.iheima.util.StringUtils;
import sg.bigo.xhalolib.sdk.protocol.groupchat.SimpleGroupInfo;

class MemberGroupInfoCallback implements GroupInfoCache.GroupInfoCallback {
	final RoomMemberAdapter adapter;
	final RoomMemberAdapter.MemberViewHolder holder;

	MemberGroupInfoCallback(RoomMemberAdapter roommemberadapter, RoomMemberAdapter.MemberViewHolder memberviewholder) {
		super();
		adapter = roommemberadapter;
		holder = memberviewholder;
	}

	@Override
	public void onGroupInfoLoaded(long groupId, SimpleGroupInfo info) {
		// The row may have been recycled for another member since the request; only a matching
		// familyId and a nonempty name make the name visible.
		if (holder.member != null && holder.member.familyId == groupId && info != null && !StringUtils.isEmpty(info.groupName)) {
			holder.familyNameView.setVisibility(View.VISIBLE);
			holder.familyNameView.setText(info.groupName);
		}
	}
}
