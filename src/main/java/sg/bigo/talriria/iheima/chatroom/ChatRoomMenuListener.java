/*
 * Handles the room top bar. The menu button rebuilds the room's action menu dialog and shows it.
 * The dialog is stored in the fragment's roomData field, where MenuItemClickListener later
 * dismisses it and reads its role. The back button passes control to the fragment's back handling.
 */
package sg.bigo.talriria.iheima.chatroom;

import sg.bigo.talriria.iheima.chatroom.data.ChatRoomMenuDialog;
import sg.bigo.xhalo.iheima.chatroom.member.ChatRoomManager;
import sg.bigo.xhalo.iheima.widget.topbar.RoomTopBar;
import sg.bigo.xhalolib.sdk.module.chatroom.RoomInfo;
import sg.bigo.xhalo.iheima.chatroom.ChatRoomVoiceFragment;

public class ChatRoomMenuListener implements RoomTopBar.ActionListener {

    final ChatRoomVoiceFragment fragment;

    public ChatRoomMenuListener(ChatRoomVoiceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onMenuClick() {
        fragment.refreshMainPage();
        // A menu still on screen is dismissed before the field is overwritten, so two menus never
        // stack.
        if (fragment.roomData != null && fragment.roomData.isShowing()) {
            fragment.roomData.dismiss();
        }
        // Role 1 marks the owner and 0 marks everyone else; MenuItemClickListener picks its item
        // layout from this value.
        fragment.roomData = new ChatRoomMenuDialog(fragment.getActivity(), fragment.isRoomOwner() ? (byte) 1 : 0);
        fragment.roomData.setCallback(new MenuItemClickListener(this));
        RoomInfo info = ChatRoomManager.getInstance().getSessionCtrl().getRoomInfo();
        // The lock flag is true only when the room's isLocked byte equals 1.
        fragment.roomData.showMenuWithCoinGame(this.fragment.isLiveOn(), info.isLocked == (byte) 1, info.ownerUid);
        fragment.roomData.show();
    }

    @Override
    public void onBackClick() {
        fragment.handleBack();
    }

}
