/*
 * Float window click listener bound to one room. A click enters that room through the list
 * fragment's room controller, except that rooms of type 1 are ignored.
 */
package sg.bigo.xhalo.iheima.chatroom;

import android.view.View;

import sg.bigo.xhalo.iheima.floatwindow.FloatWindowClickListener;
import sg.bigo.xhalolib.sdk.module.chatroom.RoomInfo;

class RoomEntryClickListener implements FloatWindowClickListener {
    final ChatRoomListFragment fragment;
    final RoomInfo roomInfo;

    RoomEntryClickListener(ChatRoomListFragment fragment, RoomInfo info) {
        this.fragment = fragment;
        roomInfo = info;
    }

    @Override
    public void onClick(View v) {
        if (roomInfo.type == 1) return;
        fragment.roomController.enterRoom(roomInfo, false, 0);
    }
}
