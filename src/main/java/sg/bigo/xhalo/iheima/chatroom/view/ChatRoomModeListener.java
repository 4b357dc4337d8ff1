package sg.bigo.xhalo.iheima.chatroom.view;

/**
 * A view attached to the audio route controller (default or headset route).
 */
public interface ChatRoomModeListener extends ChatRoomViewListener {
}
