package sg.bigo.xhalo.iheima.chatroom.view;

/**
 * A view or fragment registered with the room's lifecycle controller that is told when the room's
 * life mode changes (0 none, 1 voice, 2 video).
 */
public interface ChatRoomGiftListener {
    void onRoomLifeModeChanged(int newMode, int oldMode);
}
