/*
 * Reacts to the room entry flow started from the invitation list. It refreshes the list when entry
 * is requested and removes the entered room's stored record once the room screen opens.
 */
package sg.bigo.talriria.iheima.chatroom;

import sg.bigo.xhalolib.iheima.content.ChatRoomDao;
import sg.bigo.xhalo.iheima.chatroom.ChatRoomEnterHelper;
import sg.bigo.xhalo.iheima.chatroom.ChatRoomInvitationActivity;

public class InvitationListener implements ChatRoomEnterHelper.EnterRoomCallback {

    final ChatRoomInvitationActivity activity;

    public InvitationListener(ChatRoomInvitationActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onEnterRoomRequested() {
        this.activity.adapter.notifyDataSetChanged();
    }

    @Override
    public void onRoomActivityLaunched() {

        // Reads helper.currentRoom at launch time, so the helper must still hold the room being
        // entered.
        ChatRoomDao.deleteRoom(this.activity, this.activity.helper.currentRoom.roomId);
    }
}
