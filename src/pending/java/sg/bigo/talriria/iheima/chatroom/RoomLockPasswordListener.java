/*
 * Checks the password typed into the settings activity's input dialog and, when it is valid, sends
 * it to the group call manager as property 2 of the room. The reply arrives in
 * ChatRoomSettingCallAdapter.onCallPropertySet. Rejected input returns true and accepted input
 * returns false.
 */
package sg.bigo.talriria.iheima.chatroom;

import android.text.TextUtils;
import android.widget.Toast;

import sg.bigo.talriria.R;
import sg.bigo.xhalo.iheima.chat.call.GroupCallManager;
import sg.bigo.xhalo.iheima.widget.dialog.InputDialog;
import sg.bigo.xhalo.iheima.chatroom.ChatRoomSettingActivity;

class RoomLockPasswordListener implements InputDialog.PasswordInputListener {
    final ChatRoomSettingActivity activity;
    final InputDialog dialog;

    RoomLockPasswordListener(ChatRoomSettingActivity activity, InputDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public boolean onPasswordInput(String password) {
        // Null, empty or all-blank input shows an error and clears the dialog's field.
        if (TextUtils.isEmpty(password) || password.trim().length() <= 0) {
            Toast.makeText(this.activity, R.string.talriria_chat_room_room_lock_empty_error, 0).show();
            this.dialog.setInputText((String) null);
            return true;
        } else if (password.trim().length() != password.length() || password.trim().isEmpty()) {
            // Passwords with leading or trailing spaces are rejected
            Toast.makeText(this.activity, R.string.talriria_chat_room_password_wrong_hint, 1).show();
            // Here the typed text is left in place; for example, " abc" trims to length 3 against
            // 4 and is rejected.
            return true;
        } else {
            // The password is sent exactly as typed, through the manager got from the application
            // context.
            GroupCallManager.getInstance(this.activity.getApplicationContext()).setCallProperty(this.activity.roomInfo.roomId, 2, password);
            return false;
        }
    }
}
