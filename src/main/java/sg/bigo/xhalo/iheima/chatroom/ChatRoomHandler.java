/*
 * Receives queued messages for the member manager and runs its member update when the refresh
 * message arrives.
 */
package sg.bigo.xhalo.iheima.chatroom;

import android.os.Handler;
import android.os.Message;
import sg.bigo.xhalo.iheima.chatroom.ChatRoomChooseMemberOnMicActivity;

class ChatRoomHandler extends Handler {
	final ChatRoomChooseMemberOnMicActivity.ChatRoomMemberManager owner;
	final ChatRoomChooseMemberOnMicActivity activity;

	/**
	 * The implicit no-argument Handler constructor binds this handler to the looper of the thread
	 * that creates it, so updateMembers runs there.
	 */
	ChatRoomHandler(ChatRoomChooseMemberOnMicActivity.ChatRoomMemberManager chatroommembermanager, ChatRoomChooseMemberOnMicActivity activity) {
		owner = chatroommembermanager;
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		// Only 4097 is handled, the coalesced refresh that scheduleRefresh queues; every other message is
		// ignored.
		case 4097:
			owner.updateMembers();
			break;
		}
	}
}
