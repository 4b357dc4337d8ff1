/*
 * Keeps the manager's sortedUids in step with users entering and leaving the group call, and
 * schedules one refresh when anything changed. Entering uids are filtered by owner.lastUid.
 * Leaving uids are also dropped from pendingUids under that set's monitor. The call lifecycle
 * callbacks do nothing.
 */
package sg.bigo.xhalo.iheima.chatroom;

import java.util.Map;
import java.util.Set;

import sg.bigo.talriria.iheima.chat.call.GroupCallListener;
import sg.bigo.xhalolib.sdk.outlet.GroupCall;
import sg.bigo.xhalolib.iheima.util.LogUtil;

class ChatRoomMemStatusListener implements GroupCallListener {
	final ChatRoomChooseMemberOnMicActivity.ChatRoomMemberManager owner;

	ChatRoomMemStatusListener(ChatRoomChooseMemberOnMicActivity.ChatRoomMemberManager owner) {
		this.owner = owner;
	}

	@Override
	public void onGroupMembersUpdated(Map enterUsers, Map leaveUsers) {
		
		LogUtil.debug(ChatRoomChooseMemberOnMicActivity.TAG, "onChatroomMemStatusChange()");
		// Set by any add, or by a remove that reports it removed something.
		boolean memsChanged = false;
		
		if (enterUsers != null && enterUsers.keySet() != null) {
			// Only the map keys are used, cast from the raw map to Set<Integer>. For example, with
			// lastUid 1000, uid 999 is added and uid 1000 is not.
			for (int enterUserUid : (Set<Integer>) enterUsers.keySet()) {
				// A lastUid of -1 means no limit; otherwise only uids below it are added.
				if (owner.lastUid == -1 || enterUserUid < owner.lastUid) {
					owner.sortedUids.add(enterUserUid);
					memsChanged = true;
				}
			}
		}
		
		if (leaveUsers != null && leaveUsers.keySet() != null && leaveUsers.keySet().size() > 0) {
			for (Integer uid : (Set<Integer>) leaveUsers.keySet()) {
				// remove is evaluated first, so it still runs once memsChanged is already true.
				memsChanged = owner.sortedUids.remove(uid) || memsChanged;
			}
			// pendingUids is changed only while holding its own monitor.
			synchronized (owner.pendingUids) {
				owner.pendingUids.removeAll(leaveUsers.keySet());
			}
		}
		
		if (memsChanged) {
			// At most one refresh per callback, however many uids changed.
			owner.scheduleRefresh();
		}
	}

	@Override
	public void onGroupCallEnded() {
	}

	@Override
	public void onGroupCallJoined() {
	}

	@Override
	public void onGroupCallStateChanged(GroupCall.GroupCallState state) {
	}
}
