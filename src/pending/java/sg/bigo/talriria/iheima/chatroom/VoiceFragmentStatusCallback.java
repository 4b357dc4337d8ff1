/*
 * Copies the invite right from each group status report onto the voice fragment, so the fragment's
 * inviteRight field holds the latest reported value.
 */
package sg.bigo.talriria.iheima.chatroom;

import sg.bigo.xhalolib.sdk.outlet.GroupListener;
import sg.bigo.xhalo.iheima.chatroom.ChatRoomVoiceFragment;

class VoiceFragmentStatusCallback extends GroupListener {
    final ChatRoomVoiceFragment fragment;

    VoiceFragmentStatusCallback(ChatRoomVoiceFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Each report overwrites the previous value, with no comparison or check.
     */
    @Override
    public void onStatusChanged(boolean isOwner, int groupType, int status, int lastPostTs, int sid, int inviteRight) {
        // Only inviteRight is kept. The other reported status fields are ignored.
        this.fragment.inviteRight = inviteRight;
    }
}
