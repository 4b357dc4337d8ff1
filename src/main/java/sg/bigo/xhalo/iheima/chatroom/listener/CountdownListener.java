package sg.bigo.xhalo.iheima.chatroom.listener;

/**
 * Told when the room's countdown starts (with the operator's name and the end time in seconds) or
 * stops.
 */
public interface CountdownListener extends ChatRoomFragmentListener {
    void onCountdownStart(String name, long endTimeSec);

    void onCountdownStop();
}
