/*
 * Confirm handler for the room lock password dialog. It first hands the dialog's edit text to the
 * fragment's onLockResult, whatever the input. It then either rejects the password with a toast
 * and returns true, or sends it as the room lock and returns false.
 */
package sg.bigo.talriria.iheima.chatroom;

import android.text.TextUtils;
import android.widget.Toast;

import sg.bigo.talriria.R;
import sg.bigo.xhalo.iheima.chatroom.member.ChatRoomManager;
import sg.bigo.xhalo.iheima.widget.dialog.InputDialog;
import sg.bigo.xhalo.iheima.chatroom.ChatRoomVoiceFragment;

class PasswordInputListener implements InputDialog.ConfirmListener {

	final ChatRoomVoiceFragment fragment;
    final InputDialog dialog;

    PasswordInputListener(ChatRoomVoiceFragment fragment, InputDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

	@Override
	public boolean onPasswordInput(String pwd) {
        boolean result = false;
        fragment.onLockResult(dialog.getEditText());
        // A null, empty or all-space password also clears the field.
        if (TextUtils.isEmpty(pwd) || pwd.trim().length() <= 0) {
            Toast.makeText(fragment.getActivity(), R.string.talriria_chat_room_room_lock_empty_error, Toast.LENGTH_SHORT).show();
            dialog.setInputText((String) null);
            result = true;
        } else if (pwd.trim().length() != pwd.length() || pwd.trim().isEmpty()) {
            Toast.makeText(fragment.getActivity(), R.string.talriria_chat_room_password_wrong_hint, Toast.LENGTH_LONG).show();
            result = true;
        } else {
            // Only a non-blank password with no surrounding whitespace reaches setRoomLock.
            ChatRoomManager.getInstance().getSessionCtrl().setRoomLock(2, pwd);
        }
        return result;
	}

}
