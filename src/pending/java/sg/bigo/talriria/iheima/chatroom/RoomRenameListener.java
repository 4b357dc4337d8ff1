/*
 * Handles the voice fragment's rename dialog. It checks that the activity is still alive, that the
 * link connection is up and that the name is not blank, then trims the name and asks the session
 * controller to rename the room. It returns false only when the name was accepted, and true on
 * every other path.
 */
package sg.bigo.talriria.iheima.chatroom;

import android.text.TextUtils;
import android.widget.Toast;

import sg.bigo.talriria.R;
import sg.bigo.xhalo.iheima.chatroom.member.ChatRoomManager;
import sg.bigo.xhalo.iheima.widget.dialog.InputDialog;
import sg.bigo.xhalolib.iheima.outlets.LinkdOutlet;
import sg.bigo.xhalolib.sdk.module.chatroom.RoomInfo;
import sg.bigo.xhalo.iheima.chatroom.ChatRoomVoiceFragment;

class RoomRenameListener implements InputDialog.PasswordInputListener {
    final ChatRoomVoiceFragment fragment;
    final RoomInfo info;

    RoomRenameListener(ChatRoomVoiceFragment fragment, RoomInfo roomInfo) {
        this.fragment = fragment;
        this.info = roomInfo;
    }

    @Override
    public boolean onPasswordInput(String value) {
        // When the activity is gone nothing happens and true is returned.
        if (!this.fragment.isActivityGone()) {
            if (!LinkdOutlet.isLinkdConnected()) {
                // Without a connection only a toast is shown; the typed name is kept.
                Toast.makeText(this.fragment.getActivity(), R.string.talriria_chat_room_no_network_tips, 0).show();
            } else if (TextUtils.isEmpty(value) || value.trim().length() <= 0) {
                Toast.makeText(this.fragment.getActivity(), R.string.talriria_chat_room_rename_empty_tips, 0).show();
                this.fragment.renameDialog.setInputText((String) null);
            } else {
                // The name is trimmed before comparing, so "  Lounge " against a stored "Lounge"
                // sends no rename yet still returns false.
                value = value.trim();
                if (!value.equals(this.info.roomName)) {
                    ChatRoomManager.getInstance().getSessionCtrl().rename(value);
                }
                return false;
            }
        }
        return true;
    }
}
