package sg.bigo.xhalo.iheima.chatroom.view;

/**
 * Told by the proximity sensor to cover the whole screen (ear near the phone) or uncover it.
 */
public interface ChatRoomBottomListener extends ChatRoomViewListener {
    void coverFullScreen(boolean cover);
}
