/*
 * Supplies a chat-room entry callback for ContactFragment whose two hooks do nothing, so entering
 * a room triggers no extra work from here.
 */
package sg.bigo.xhalo.iheima.contact.view;

import sg.bigo.xhalo.iheima.chatroom.ChatRoomEnterHelper;

class EmptyChatRoomCallback implements ChatRoomEnterHelper.EnterRoomCallback {
    final ContactFragment fragment;

    EmptyChatRoomCallback(ContactFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onEnterRoomRequested() {
    }

    @Override
    public void onRoomActivityLaunched() {
    }
}
