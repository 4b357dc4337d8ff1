/*
 * Handles a choice in the shield dialog. The clicked view id picks whether the room or the inviter
 * is shielded, either automatically or for 24 hours, using the fragment's room info and inviter
 * id.
 */
package sg.bigo.talriria.iheima.chatroom;

import android.app.AlertDialog;
import android.view.View;

import sg.bigo.talriria.R;
import sg.bigo.talriria.iheima.util.ShieldUtils;
import sg.bigo.xhalo.iheima.chatroom.ChatRoomIncomingInviteFragment;

class ShieldOptionClickListener implements View.OnClickListener {

    final ChatRoomIncomingInviteFragment fragment;
    final AlertDialog dialog;

    ShieldOptionClickListener(ChatRoomIncomingInviteFragment fragment, AlertDialog dialog) {

        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {

        int id = view.getId();
        if(id == R.id.tv_shield_room_auto) {
            ShieldUtils.shieldRoomAuto(this.fragment.getActivity(), this.fragment.roomInfo,
                    this.fragment.inviterId);
        } else if(id == R.id.tv_shield_user_auto) {
            ShieldUtils.shieldUserAuto(this.fragment.getActivity(), this.fragment.roomInfo,
                    this.fragment.inviterId);
        } else if(id == R.id.tv_shield_room_24h) {
            ShieldUtils.shieldRoom24h(this.fragment.getActivity(), this.fragment.roomInfo,
                    this.fragment.inviterId);
        } else if(id == R.id.tv_shield_user_24h) {
            ShieldUtils.shieldUser24h(this.fragment.getActivity(), this.fragment.roomInfo,
                    this.fragment.inviterId);
        }
        // Every click, including one whose id matches none of the four options, dismisses the
        // dialog, refreshes the invite and finishes the host, in that order.
        this.dialog.dismiss();
        this.fragment.refreshInvite();
        this.fragment.finishHost();
    }
}
