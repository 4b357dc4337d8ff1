package sg.bigo.xhalo.iheima.chatroom.listener;

/**
 * Told about the room's member list: its count, a failed pull, and the end of each pull.
 */
public interface MemberListener extends ChatRoomFragmentListener {
    void onMemberCount(int count);

    void onError(String error);

    void onPullDone();
}
