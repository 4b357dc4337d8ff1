package sg.bigo.xhalo.iheima.chatroom.listener;

/**
 * What a room screen registers with the room controllers. The controllers keep these in one list
 * and hand each event only to the listeners that also implement the matching sub-interface.
 */
public interface ChatRoomFragmentListener {
}
