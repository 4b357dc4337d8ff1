/*
 * Forwards the in-room bar's enter request to the fragment's room controller; it drops the
 * fromSecret and from values it is given and always passes false and 0.
 */
package sg.bigo.xhalo.iheima;

import sg.bigo.xhalo.iheima.chatroom.InRoomBar;
import sg.bigo.xhalolib.sdk.module.chatroom.RoomInfo;

class InRoomBarEnterListener implements InRoomBar.EnterRoomListener {
    final SearchActivity.SearchFragment fragment;

    InRoomBarEnterListener(SearchActivity.SearchFragment searchFragment) {
        fragment = searchFragment;
    }

    @Override
    public void onEnterRoom(RoomInfo roomInfo, boolean fromSecret, int from) {
        fragment.roomController.enterRoom(roomInfo, false, 0);
    }

}
