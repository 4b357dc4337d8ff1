/*
 * Passes room-flag changes to the invite fragment's lifecycle helper. It closes the invite screen
 * for any operation code other than the four listed.
 */
package sg.bigo.talriria.iheima.chatroom;

import sg.bigo.xhalo.iheima.chat.call.CallEventAdapter;
import sg.bigo.xhalo.iheima.chatroom.ChatRoomIncomingInviteFragment;

class InviteCallStateListener extends CallEventAdapter {

    final ChatRoomIncomingInviteFragment fragment;

    InviteCallStateListener(ChatRoomIncomingInviteFragment fragment) {

        this.fragment = fragment;
    }

    @Override
    public boolean onRoomFlagsChanged(byte opCode, boolean isOwner, byte category, boolean reLogin, byte politicalStat, byte err) {

        // The helper runs before any close, and its result is returned even when the screen is
        // finished.
        boolean ret = this.fragment.lifecycleHelper.onLoginChatRoom(opCode, isOwner, category, reLogin, politicalStat, err);

        // any other operation code closes the invite screen
        if(opCode != 2 && opCode != 3 && opCode != 25 && opCode != 21) {
            this.fragment.finishHost();
        }

        return ret;
    }
}
