/*
 * Both room-entry callbacks are empty, so the search fragment takes no action when a room entry is
 * requested or when the room activity is launched.
 */
package sg.bigo.xhalo.iheima;

import sg.bigo.xhalo.iheima.chatroom.ChatRoomEnterHelper;

class EmptyRoomBarListener implements ChatRoomEnterHelper.EnterRoomCallback {

    final SearchActivity.SearchFragment fragment;

    EmptyRoomBarListener(SearchActivity.SearchFragment searchFragment) {
        fragment = searchFragment;
    }

    @Override
    public void onEnterRoomRequested() {
    }

    @Override
    public void onRoomActivityLaunched() {

    }
}
