package sg.bigo.xhalo.iheima.chatroom;

import sg.bigo.talriria.iheima.chat.call.CallStateListenerAdapter;

/**
 * The main page's listener on the one-to-one call: the room screen shows the music state again when
 * such a call ends, as the call may have taken the audio.
 */
class ChatRoomCallListener extends CallStateListenerAdapter {
    private final ChatRoomMainPageFragment fragment;

    ChatRoomCallListener(ChatRoomMainPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCallEnd(boolean isMute) {
        if (!fragment.isActivityNull()) {
            fragment.refreshMusicState();
        }
    }
}
