/*
 * Maps a tap in the room action menu to its action. The menu dialog stored in the fragment is
 * dismissed first, and its role then picks one of two layouts. Role 1 has exit, manage admins,
 * lock, invite fans, invite members and share, and while live everything shifts down one so that
 * slot 0 ends the live. Any other role has exit, invite members, report owner and share. Items are
 * matched by position alone, so the numbers here depend on the order in which the dialog lists
 * them.
 */
package sg.bigo.talriria.iheima.chatroom;

import android.content.Intent;

import com.yy.hiidostatis.api.HiidoSDK;

import sg.bigo.talriria.R;
import sg.bigo.xhalo.iheima.chatroom.member.ChatRoomManager;
import sg.bigo.xhalo.iheima.impeach.ImpeachActivity;
import sg.bigo.talriria.iheima.d.UsagePrefs;
import sg.bigo.talriria.iheima.widget.dialog.ActionSheetDialog;
import sg.bigo.talriria.iheima.widget.dialog.CommonAlertDialog;

class MenuItemClickListener implements ActionSheetDialog.ActionSheetCallback {

    final ChatRoomMenuListener parent;

    MenuItemClickListener(ChatRoomMenuListener parent) {
        this.parent = parent;
    }

    @Override
    public void onItemClick(int item) {
        // The menu is closed before any action runs, ending the live included.
        parent.fragment.roomData.dismiss();
        // The role comes from the dialog built in ChatRoomMenuListener, not from a fresh owner
        // check.
        if (parent.fragment.roomData.getRole() == 1) { // owner
            if (parent.fragment.isLiveOn()) {
                if (item == 0) { // first one is always end live while on live
                    ChatRoomManager.getInstance().getLiveCtrl().endLive();
                    return;
                }
                // reduce item index, make the items map to the right ones
                --item;
            }
            // With live on, positions arrive shifted by one: tapping position 3 becomes 2 and
            // toggles the lock, and position 6 becomes 5 and opens the share picker.
            switch (item) {
                case 0: {
                    parent.fragment.exitRoom(true);
                    break;
                }
                case 1: {
                    ChatRoomManager.getInstance().getSessionCtrl().manageAdmins();
                    break;
                }
                case 2:// room lock
                    parent.fragment.toggleRoomLock();
                    break;
                case 3: {// invite fans
                    // Cancel has no listener, while OK hands this dialog to InviteClickListener,
                    // which dismisses it and sends the invite.
                    final CommonAlertDialog inviteFansDialog = new CommonAlertDialog(parent.fragment.getActivity());
                    inviteFansDialog.setTitle(R.string.talriria_chat_room_invite_fans_title); //邀请粉丝
                    inviteFansDialog.setMessage(R.string.talriria_chat_room_invite_fans_msg);
                    inviteFansDialog.setSubMessage(R.string.talriria_chat_room_invite_fans_msg2);
                    inviteFansDialog.setNegativeButton(
                            parent.fragment.getString(R.string.talriria_cancel),
                            null
                    );
                    inviteFansDialog.setPositiveButton(parent.fragment.getString(R.string.talriria_ok),
                            new InviteClickListener(this, inviteFansDialog));
                    inviteFansDialog.showDialog();
                    break;
                }
                case 4: // invite member
                    parent.fragment.inviteMembers();
                    break;
                case 5: {
                    // Share opens the picker with the room id, owner uid and name. While live, an
                    // owner-share or player-share event is reported depending on isRoomOwner;
                    // nothing is reported when not live.
                    parent.fragment.roomData.dismissAndShowPicker(parent.fragment.getRoomInfo().roomId, parent.fragment.getRoomInfo().ownerUid, parent.fragment.getRoomInfo().roomName);
                    if (parent.fragment.isLiveOn()) {
                        if (parent.fragment.isRoomOwner()) {
                            HiidoSDK.instance().reportSuccess(UsagePrefs.cachedUid, "coin_game_owner_share");
                            break;
                        }
                        HiidoSDK.instance().reportSuccess(UsagePrefs.cachedUid, "coin_game_player_share");
                        break;
                    }
                    break;
                }
            }
        } else {
            // The non-owner layout has no live shift, so an index means the same item whether or
            // not the room is live.
            switch (item) {
                case 0:
                    parent.fragment.exitRoom(true);
                    break;
                case 1:
                    parent.fragment.inviteMembers();
                    break;
                case 2:
                    // Opens ImpeachActivity against the room owner, passing the uid, room id and
                    // room name as strings. The mask turns a negative int uid such as -1 into
                    // 4294967295.
                    Intent intent = new Intent(parent.fragment.getActivity(), ImpeachActivity.class);
                    intent.putExtra("extra_type", 201);
                    // uid is passed as an unsigned value
                    intent.putExtra("extra_peer_uid", String.valueOf(((long) parent.fragment.getRoomInfo().ownerUid) & 4294967295L));
                    intent.putExtra("extra_room_id", String.valueOf(parent.fragment.getRoomInfo().roomId));
                    intent.putExtra("extra_room_name", String.valueOf(parent.fragment.getRoomInfo().roomName));
                    parent.fragment.startActivity(intent);
                    // The impeach event is reported only for a non-owner while the room is live.
                    if (parent.fragment.isLiveOn() && !parent.fragment.isRoomOwner()) {
                        HiidoSDK.instance().reportSuccess(UsagePrefs.cachedUid, "coin_game_player_impeach");
                        break;
                    }
                    break;
                case 3:
                    // Same share handling as the owner's position 5.
                    parent.fragment.roomData.dismissAndShowPicker(parent.fragment.getRoomInfo().roomId, parent.fragment.getRoomInfo().ownerUid, parent.fragment.getRoomInfo().roomName);
                    if (parent.fragment.isLiveOn()) {
                        if (parent.fragment.isRoomOwner()) {
                            HiidoSDK.instance().reportSuccess(UsagePrefs.cachedUid, "coin_game_owner_share");
                            break;
                        }
                        HiidoSDK.instance().reportSuccess(UsagePrefs.cachedUid, "coin_game_player_share");
                        break;
                    }
                    break;
            }
        }
    }

    /**
     * Cancelling the menu needs no action.
     */
    @Override
    public void onCancel() {
    }

}
