package sg.bigo.xhalo.iheima.chatroom.view;

/**
 * Told when a guard joins or leaves the room.
 */
public interface GuardStatusListener extends ChatRoomViewListener {
    void onGuardListChanged(int joinedUid, int leftUid);
}
