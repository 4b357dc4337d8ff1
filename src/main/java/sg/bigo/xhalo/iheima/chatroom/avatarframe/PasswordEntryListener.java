package sg.bigo.xhalo.iheima.chatroom.avatarframe;

import sg.bigo.talriria.iheima.ActivityUiHost;
import sg.bigo.xhalo.iheima.MyApplication;
import sg.bigo.xhalo.iheima.chat.call.GroupCallManager;
import sg.bigo.xhalo.iheima.widget.dialog.InviteDialog;
import sg.bigo.xhalolib.sdk.module.chatroom.RoomInfo;
import sg.bigo.xhalo.R;

/**
 * Retries room entry with the typed password, using the room info captured when the dialog opened.
 */
final class PasswordEntryListener implements InviteDialog.InviteSendListener {
    final RoomLifecycleController roomLifecycleController;
    final RoomInfo roomInfo;

    PasswordEntryListener(RoomLifecycleController roomLifecycleController, RoomInfo roomInfo) {
        this.roomLifecycleController = roomLifecycleController;
        this.roomInfo = roomInfo;
    }

    @Override
    public final boolean onSend(String password) {
        if (!(this.roomLifecycleController.hostRef == null || this.roomLifecycleController.hostRef.get() == null)) {
            this.roomLifecycleController.hostRef.get().showProgress(R.string.talriria_chat_room_entering_room);
        }
        // The second argument is true when the cached owner uid matches the controller's ownerUid.
        // The password is passed through as typed.
        GroupCallManager.getInstance(MyApplication.getAppContext()).enterRoom(this.roomInfo.ownerUid, this.roomInfo.ownerUid == this.roomLifecycleController.ownerUid, this.roomInfo.roomId, password, (byte) 0, 0);
        return false;
    }
}
