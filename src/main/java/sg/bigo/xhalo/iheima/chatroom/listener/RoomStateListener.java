package sg.bigo.xhalo.iheima.chatroom.listener;

/**
 * Told when the room's life mode changes (close, voice, video).
 */
public interface RoomStateListener extends ChatRoomFragmentListener {
    void onRoomAction(int mode, int arg);
}
