/*
 * Float window click listener bound to one room. A click asks the list fragment to show its exit
 * room dialog for that room's id.
 */
package sg.bigo.xhalo.iheima.chatroom;

import android.view.View;

import sg.bigo.xhalo.iheima.floatwindow.FloatWindowClickListener;
import sg.bigo.xhalolib.sdk.module.chatroom.RoomInfo;

class RoomIdClickListener implements FloatWindowClickListener {
    final ChatRoomListFragment fragment;
    final RoomInfo roomInfo;

    RoomIdClickListener(ChatRoomListFragment fragment, RoomInfo info) {
        this.fragment = fragment;
        roomInfo = info;
    }

    @Override
    public void onClick(View v) {
        fragment.showExitRoomDialog(roomInfo.roomId);
    }
}
