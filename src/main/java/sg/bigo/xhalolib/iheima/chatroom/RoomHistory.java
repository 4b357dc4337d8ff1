package sg.bigo.xhalolib.iheima.chatroom;

/**
 * A visited room, as stored in chat_room_history: the room and the time of the visit.
 */
public class RoomHistory {
    public long id;
    public long roomId;
    public long time;
}
