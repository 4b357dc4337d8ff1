package sg.bigo.xhalo.iheima.chatroom.listener;

/**
 * Told when the room's life mode changes (close, voice, video) and when its info changes.
 */
public interface RoomStateListener extends ChatRoomFragmentListener {
    void onRoomAction(int mode, int arg);

    void onRoomInfoChanged();
}
