/*
 * Relays chat-room call events into the member manager behind the choose-member-on-mic screen.
 * Seat updates fill the activity's micStatusMap and owner.micSeatByUid. A room snapshot ends the
 * current load and passes the three user lists to onPullUsersReturn. A kick removes uids from the
 * seat index and sortedUids, schedules a refresh and shows a toast. All state lives on the owner
 * manager and its activity; invite results and removed uids both go to onRoomAdminsChanged.
 */
package sg.bigo.xhalo.iheima.chatroom;

import android.text.TextUtils;
import android.widget.Toast;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import sg.bigo.talriria.R;
import sg.bigo.xhalo.iheima.chat.call.CallEventAdapter;
import sg.bigo.xhalolib.iheima.util.LogUtil;
import sg.bigo.xhalolib.sdk.protocol.chatroom.MicUserStatus;
import sg.bigo.xhalolib.sdk.util.Logger;

class ChatRoomEventListener extends CallEventAdapter {
	/**
	 * Manager that every callback reads and writes, set once in the constructor.
	 */
	final ChatRoomChooseMemberOnMicActivity.ChatRoomMemberManager owner;

	ChatRoomEventListener(ChatRoomChooseMemberOnMicActivity.ChatRoomMemberManager owner) {
		this.owner = owner;
	}

	@Override
	public void onMicSeatsUpdated(Map<Short, MicUserStatus> micMap) {
		// A null or empty map leaves the earlier micStatusMap and seat index untouched.
		if (micMap == null || micMap.isEmpty()) {
			return;
		}
		// The activity holds this same map instance, not a copy.
		owner.activity.micStatusMap = micMap;
		// Builds a uid to seat-number index, skipping seats whose uid is 0. For example, {1: uid
		// 500, 2: uid 0} adds only 500 → 1. Existing entries are only overwritten here, never
		// removed.
		for (Map.Entry<Short, MicUserStatus> entry : micMap.entrySet()) {
			if (entry.getValue().uid != 0) {
				owner.micSeatByUid.put(entry.getValue().uid, entry.getKey());
			}
		}
	}

	@Override
	public void onRoomSnapshot(int error, long roomId, List owners,
			List micUsers, List normalUsers, boolean isEnd, boolean success) {
		LogUtil.debug(ChatRoomChooseMemberOnMicActivity.TAG,
				"onPullChatRoomUserReturn() : error = " + error + ", roomId = " + roomId + ", isEnd = " + isEnd + ", success = " + success + "\n" +
				(owners == null ? "" : (", owner.size = " + owners.size() + ", value = " + joinIds(owners) +
				(micUsers == null ? "" : (", micUsers.size = " + micUsers.size() + ", value = " + joinIds(micUsers) +
				(normalUsers == null ? "" : (", normalUsers.size = " + normalUsers.size() + ", value = " + joinIds(normalUsers))))))));
		LogUtil.info(ChatRoomChooseMemberOnMicActivity.TAG, "pullChatRoomUserReturn member size:" + owner.shownItems.size());
		
		// Counts the users in all three lists, with a null list counting as 0. For example, 2
		// owners, null micUsers and 5 normal users give 7. Both empty-state paths below use this
		// count.
		int userCount = (owners == null ? 0 : owners.size()) + (micUsers == null ? 0 : micUsers.size());
		userCount += (normalUsers == null ? 0 : normalUsers.size());
		
		// The first answer after a load ends the load (so paging may go on); only in intentType 1
		// does it also replace the list. An empty first page still notifies, so the list renders
		// in its empty state.
		if (owner.isLoading) {
			owner.isLoading = false;
		}
		// firstPull is cleared only in this branch, so the list is cleared once per load in
		// intentType 1.
		if (owner.firstPull && owner.activity.intentType == 1) {
			owner.firstPull = false;
			owner.clearMembers();
			
			if (userCount == 0) {
				owner.notifyActivity(owner.shownItems);
			}
		}
		
		// On an error code or a false success flag, the result is only logged, and control falls
		// through to the empty view at the end.
		if (error != 0 || !success) {
			Logger.error(ChatRoomChooseMemberOnMicActivity.TAG, "onPullChatRoomUserReturn error");
		} else {
			// The lists are forwarded only on success, with isEnd passed through unchanged.
			owner.onPullUsersReturn(owners, micUsers, normalUsers, isEnd);
	        
	        if (userCount == 0 && !owner.isDetached()) {
	            owner.activity.showEmptyView();
	        }
	        // Returning here keeps the trailing empty-view call for the failure path only.
	        return;
		}
        
		// A failed pull shows the empty view while attached, even if earlier pages filled rows.
		if (!owner.isDetached()) {
            owner.activity.showEmptyView();
        }
	}

	@Override
	public void onMicSeatsChanged(long roomId,
			Map<Short, MicUserStatus> oldStatus,
			Map<Short, MicUserStatus> newStatus) {
		LogUtil.debug(ChatRoomChooseMemberOnMicActivity.TAG, "onMicStatusPush()");
		// Pushes for another room, or ones that hasMicChanged rejects, are dropped.
		if (roomId == owner.activity.roomId
				&& owner.hasMicChanged(newStatus)) {
			owner.onMicPush(newStatus);
		}
	}

	@Override
	public void onChatRoomKickUser(long lResCode, byte success, int[] kickedUsers) {
		LogUtil.debug(ChatRoomChooseMemberOnMicActivity.TAG, "onChatRoomKickUser()");
		// When detached, nothing changes, including infoCache.
		if (owner.isDetached()) {
			return;
		}

		// A success code of 0 means the kick worked. Uids are removed from the seat and member
		// sets before the refresh; names are read afterwards from infoCache.
		if (success == 0) {
			MemberInfo memberInfo;
			// The Integer loop variable makes remove take an object, so the uid value is removed
			// rather than an index if the collection is a list.
			for (Integer kickUser : kickedUsers) {
				owner.micSeatByUid.remove(kickUser);
				owner.sortedUids.remove(kickUser);
			}
			
			owner.scheduleRefresh();
			
			// Joins the known names with "、", then cuts the final separator. For example, names A
			// and B give "A、B". If no uid is found in infoCache, nameListStr is null and no toast
			// appears.
			StringBuilder sb = new StringBuilder();
			for (int kickedUser : kickedUsers) {
				memberInfo = null;
				if (owner.infoCache != null) {
					memberInfo = owner.infoCache.get(kickedUser); 
				}
				if (memberInfo != null) {
					sb.append(memberInfo.name).append("、");
				}
			}
			String nameListStr = sb.length() > 0 ? sb.substring(0, sb.length() - 1) : null;
			if (!TextUtils.isEmpty(nameListStr)) {
				owner.showToast("已踢出用户 " + nameListStr);
			}
		} else {
			// A nonzero success byte shows a generic failure toast.
			owner.showToast("操作失败，请稍后重试!");
		}

		if (owner.infoCache == null) {
			return;
		}
		// Kicked users leave infoCache whether or not the kick succeeded.
		for (int userId : kickedUsers) {
			owner.infoCache.remove(Integer.valueOf(userId));
		}
	}

	/**
	 * Returns the ids joined by commas with no trailing comma, for example [3, 7] → "3,7", and ""
	 * for null.
	 */
	private String joinIds(Collection<Integer> ids) {
		if (ids == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		for (Iterator<Integer> itr = ids.iterator(); itr.hasNext(); ) {
			sb.append(itr.next());
			if (itr.hasNext()) {
				sb.append(",");
			}
		}
		return sb.toString();
	}
	
	@Override
	public void onRoomCountChanged(long roomId, int userCount, int micCount, int max) {
		// Only logged; the count and max values are not used.
		LogUtil.debug(ChatRoomChooseMemberOnMicActivity.TAG, "onChatRoomUserCountNotify : userCount = " + userCount);
	}
	
	@Override
	public void onRoomAttrsChanged(long roomId, Map<Short, String> roomAttr) {
		LogUtil.debug(ChatRoomChooseMemberOnMicActivity.TAG, "onChatRoomAttrUpdateNotify()");
	}

	@Override
	public void onMembersInvited(int error, List<Integer> uids) {
		// On error 0 the uids update the admin list; otherwise a failure toast is shown from a
		// string resource.
		if (error == 0) {
			owner.onRoomAdminsChanged(uids);
		} else {
			Toast.makeText(owner.activity, R.string.talriria_pull_chat_room_admins_fail, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onUidsRemoved(List<Integer> uids) {
		// Removals go through the same handler as successful invites.
		owner.onRoomAdminsChanged(uids);
	}
}
