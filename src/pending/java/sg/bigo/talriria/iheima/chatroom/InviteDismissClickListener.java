/*
 * Click handler that closes the invite screen by finishing the fragment's host, without refreshing
 * the invite.
 */
package sg.bigo.talriria.iheima.chatroom;

import android.view.View;
import sg.bigo.xhalo.iheima.chatroom.ChatRoomIncomingInviteFragment;

class InviteDismissClickListener implements View.OnClickListener {

    final ChatRoomIncomingInviteFragment fragment;

    InviteDismissClickListener(ChatRoomIncomingInviteFragment fragment) {

        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {

        this.fragment.finishHost();
    }
}
