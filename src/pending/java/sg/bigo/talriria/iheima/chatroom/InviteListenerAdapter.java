/*
 * Gives the incoming invite fragment an enter-room callback that takes no action when entry is
 * requested or the room activity launches.
 */
package sg.bigo.talriria.iheima.chatroom;

import sg.bigo.xhalo.iheima.chatroom.ChatRoomIncomingInviteFragment;

/**
 * Both callbacks do nothing for the incoming invite screen.
 */
class InviteListenerAdapter implements ChatRoomEnterHelper.EnterRoomCallback {

    /**
     * Set once at construction, though neither callback reads it.
     */
    final ChatRoomIncomingInviteFragment fragment;

    InviteListenerAdapter(ChatRoomIncomingInviteFragment fragment) {

        this.fragment = fragment;
    }

    @Override
    public void onEnterRoomRequested() {
    }

    @Override
    public void onRoomActivityLaunched() {
    }
}
