/*
 * Click handler that asks the incoming-invite fragment to refresh its invite, with no other
 * checks.
 */
package sg.bigo.talriria.iheima.chatroom;

import android.view.View;
import sg.bigo.xhalo.iheima.chatroom.ChatRoomIncomingInviteFragment;

class InviteRefreshClickListener implements View.OnClickListener {

    final ChatRoomIncomingInviteFragment fragment;

    InviteRefreshClickListener(ChatRoomIncomingInviteFragment fragment) {

        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {

        this.fragment.refreshInvite();
    }
}
