/*
 * Enter-room callback for the recent rooms screen: when entry is requested it redraws the
 * activity's room list through notifyDataSetChanged, and it does nothing once the room activity
 * has launched.
 */
package sg.bigo.talriria.iheima.chatroom;

import sg.bigo.xhalo.iheima.chatroom.ChatRoomEnterHelper;
import sg.bigo.xhalo.iheima.chatroom.ChatRoomRecentActivity;
import sg.bigo.xhalo.iheima.chatroom.ChatRoomEnterHelper;

public class RecentRoomsAdapterListener implements ChatRoomEnterHelper.EnterRoomCallback {
    final ChatRoomRecentActivity activity;

    public RecentRoomsAdapterListener(ChatRoomRecentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEnterRoomRequested() {
        activity.roomAdapter.notifyDataSetChanged();
    }

    @Override
    public void onRoomActivityLaunched() {
    }
}
