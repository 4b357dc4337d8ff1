package sg.bigo.xhalo.iheima.chatroom.listener;

/**
 * Told when the proximity sensor switches the sound between earpiece and speaker.
 */
public interface SpeakerListener extends ChatRoomFragmentListener {
    void onEarpieceModeChanged(boolean earpiece);
}
