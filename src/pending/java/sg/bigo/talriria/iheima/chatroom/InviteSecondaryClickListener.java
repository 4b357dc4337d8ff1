/*
 * Click handler that opens the shield dialog of the incoming-invite fragment, with no other
 * checks.
 */
package sg.bigo.talriria.iheima.chatroom;

import android.view.View;
import sg.bigo.xhalo.iheima.chatroom.ChatRoomIncomingInviteFragment;

class InviteSecondaryClickListener implements View.OnClickListener {

    final ChatRoomIncomingInviteFragment fragment;

    InviteSecondaryClickListener(ChatRoomIncomingInviteFragment fragment) {

        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {

        this.fragment.showShieldDialog();
    }
}
