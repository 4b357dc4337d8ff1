/*
 * Click handler that asks the seat controller to handle action code 3 for the current room,
 * passing the fragment's activity, the room owner uid and the sid.
 */
package sg.bigo.talriria.iheima.chatroom;

import android.view.View;

import sg.bigo.xhalo.iheima.chatroom.member.ChatRoomManager;
import sg.bigo.xhalo.iheima.chatroom.ChatRoomVoiceFragment;

class VoiceSeatFreeClickListener implements View.OnClickListener {
    final ChatRoomVoiceFragment fragment;

    VoiceSeatFreeClickListener(ChatRoomVoiceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Room info is read at click time, so the current room is used; the four seat listeners
        // differ only in the code passed here.
        ChatRoomManager.getInstance().getSeatCtrl().handleAction(this.fragment.getActivity(), 3, this.fragment.currentRoomInfo().ownerUid, this.fragment.currentRoomInfo().sid);
    }
}
