package sg.bigo.xhalolib.iheima.chatroom;

/**
 * An invitation to a chat room, as stored in chat_room_invitation (ChatRoomDao) and shown by the
 * invitation screens. inviteTime is in seconds.
 */
public class ChatRoomInvite {
    public long id;
    public int inviterUid;
    public long roomId;
    public int inviteTime;
    /** 1 and 2 as the call and room screens set them when an invitation arrives. */
    public int status;
    /** The invitation's text, carried into its chat message. */
    public String extra;
    /** 1 while the invitation has not been seen. */
    public int newFlag;
}
