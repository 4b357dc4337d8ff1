/*
 * Cancel handler for the room lock dialog that, like the confirm path, hands the dialog's edit
 * text to the fragment's onLockResult, then returns false.
 */
package sg.bigo.talriria.iheima.chatroom;

import sg.bigo.xhalo.iheima.widget.dialog.InputDialog;
import sg.bigo.xhalo.iheima.chatroom.ChatRoomVoiceFragment;

class RoomLockCancelListener implements InputDialog.CancelCallback {

	final ChatRoomVoiceFragment fragment;
	final InputDialog dialog;

	RoomLockCancelListener(ChatRoomVoiceFragment fragment, InputDialog dialog) {
		this.fragment = fragment;
		this.dialog = dialog;
	}

	@Override
	public boolean onCancel() {
		fragment.onLockResult(dialog.getEditText());
		return false;
	}

}
