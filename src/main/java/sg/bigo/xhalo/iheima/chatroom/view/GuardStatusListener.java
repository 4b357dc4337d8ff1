package sg.bigo.xhalo.iheima.chatroom.view;

/**
 * Told when the room's guard changes, with the new and the old guard.
 */
public interface GuardStatusListener extends ChatRoomViewListener {
    void onGuardStatusChanged(int newGuardId, int oldGuardId);
}
