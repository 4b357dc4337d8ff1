package sg.bigo.xhalo.iheima.chatroom.view;

/**
 * The room screen as the room controller drives it: close it, and report lock, name and intro
 * changes.
 */
public interface RoomActivityView extends ChatRoomViewListener {
    void finishRoomActivity();

    void showUpdateLockStatusToast(boolean success);

    void showUpdateRoomName();

    void showUpdateRoomNameError(String info, long ts);

    void showUpdateRoomNameError(int reason);

    void showEditRoomIntroDialog();
}
