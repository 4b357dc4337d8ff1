package sg.bigo.xhalo.iheima.chatroom.stat;

/**
 * Statistics of one stay in a chat room; the audio route controller keeps one per room.
 */
public class ChatRoomStats {
}
