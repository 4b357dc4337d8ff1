/*
 * Refreshes the chat room settings screen's admin section from state already on the activity: it
 * hides the loading view, shows the admin count and gives the current admin list to the grid
 * adapter.
 */
package sg.bigo.talriria.iheima.chatroom;

import sg.bigo.talriria.R;
import sg.bigo.xhalo.iheima.chatroom.ChatRoomSettingActivity;

class AdminCountUpdater implements Runnable {
    final ChatRoomSettingActivity activity;

    AdminCountUpdater(ChatRoomSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.loadingView.setVisibility(8);
        // The count shown is pendingUid plus one; ChatRoomSettingCallAdapter sets pendingUid to
        // the full admin list size, so 3 admins display as 4.
        this.activity.adminsNumText.setText(this.activity.getString(R.string.talriria_chat_room_setting_admin_num, new Object[]{"" + (this.activity.pendingUid + 1)}));
        // The second argument is true only when the current user owns the room.
        this.activity.adminAdapter.setData(this.activity.admins, this.activity.myUid == this.activity.roomInfo.ownerUid);
    }
}
