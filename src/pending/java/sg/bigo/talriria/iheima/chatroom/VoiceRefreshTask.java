/*
 * Runnable that reloads the voice fragment's room members when run; whoever posts it decides the
 * timing.
 */
package sg.bigo.talriria.iheima.chatroom;

import sg.bigo.xhalo.iheima.chatroom.ChatRoomVoiceFragment;

class VoiceRefreshTask implements Runnable {
    final ChatRoomVoiceFragment fragment;

    VoiceRefreshTask(ChatRoomVoiceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        this.fragment.loadRoomMembers();
    }
}
