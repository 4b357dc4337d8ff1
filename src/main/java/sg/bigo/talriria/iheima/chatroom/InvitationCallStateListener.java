/*
 * Forwards room-flag change events from the call layer to the invitation activity's helper, so
 * room login results reach the handler the activity already uses. The helper's return value is
 * passed back unchanged.
 */
package sg.bigo.talriria.iheima.chatroom;

import sg.bigo.xhalo.iheima.chat.call.CallEventAdapter;
import sg.bigo.xhalo.iheima.chatroom.ChatRoomInvitationActivity;

public class InvitationCallStateListener extends CallEventAdapter {

    final ChatRoomInvitationActivity activity;

    public InvitationCallStateListener(ChatRoomInvitationActivity activity) {

        this.activity = activity;
    }

    @Override
    public boolean onRoomFlagsChanged(byte opCode, boolean isOwner, byte category, boolean reLogin, byte politicalStat, byte err) {

        return this.activity.helper.onLoginChatRoom(opCode, isOwner, category, reLogin, politicalStat, err);
    }
}
