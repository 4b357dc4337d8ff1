package sg.bigo.talriria.iheima.chatroom;

import java.util.Map;
import java.util.Set;

import sg.bigo.xhalo.iheima.chat.call.GroupCallEventAdapter;
import sg.bigo.xhalolib.iheima.util.LogUtil;

class ChatRoomMemStatusListener extends GroupCallEventAdapter {
	final ChatRoomChooseMemberOnMicActivity.ChatRoomMemberManager owner;

	ChatRoomMemStatusListener(ChatRoomChooseMemberOnMicActivity.ChatRoomMemberManager owner) {
		this.owner = owner;
	}

	@Override
	public void onMemStatusChanged(long roomId, Map enterUsers,
			Map leaveUsers,
			Map staleUserLeaveUids, long lResCode,
			int rescode) {
		
		LogUtil.debug(ChatRoomChooseMemberOnMicActivity.TAG, "onChatroomMemStatusChange()");
		boolean memsChanged = false;
		
		if (enterUsers != null && enterUsers.keySet() != null) {
			for (int enterUserUid : (Set<Integer>) enterUsers.keySet()) {
				// A uidLimit of -1 means no limit; otherwise only uids below it are added.
				if (owner.uidLimit == -1 || enterUserUid < owner.uidLimit) {
					owner.memberUids.add(enterUserUid);
					memsChanged = true;
				}
			}
		}
		
		if (leaveUsers != null && leaveUsers.keySet() != null && leaveUsers.keySet().size() > 0) {
			for (Integer uid : (Set<Integer>) leaveUsers.keySet()) {
				// remove() runs before ||, so every leaving uid is removed even after memsChanged
				// is already true.
				memsChanged = owner.memberUids.remove(uid) || memsChanged;
			}
			// displayedUids is changed only while holding its own monitor.
			synchronized (owner.displayedUids) {
				owner.displayedUids.removeAll(leaveUsers.keySet());
			}
		}
		
		// The list is refreshed only when the member set actually changed.
		if (memsChanged) {
			owner.refreshList();
		}
	}
}
