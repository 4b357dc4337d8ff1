/*
 * Redraws the admins settings screen from the activity's contacts list, covering the footer
 * button, the loading view, the header count text and the adapter data.
 */
package sg.bigo.talriria.iheima.chatroom;

import android.widget.TextView;

import sg.bigo.talriria.R;
import sg.bigo.xhalolib.sdk.util.Logger;

class AdminsUiUpdater implements Runnable {
    final ChatRoomAdminsSettingActivity activity;

    AdminsUiUpdater(ChatRoomAdminsSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Logger.debug(ChatRoomAdminsSettingActivity.TAG, "update UI");
        // The footer is hidden for anyone but the owner, and for the owner once exactly 8 contacts
        // are listed; an owner with 7 contacts still sees it.
        if (this.activity.contacts.size() == 8 || this.activity.myUid != this.activity.roomInfo.ownerUid) {
            this.activity.hideFooterButton();
        } else {
            this.activity.showFooterButton();
        }
        // 8 is View.GONE, so the loading indicator is removed before the header and list are
        // filled.
        this.activity.loadingView.setVisibility(8);
        ((TextView) this.activity.headerView.findViewById(R.id.tv_chatroom_admin_setting)).setText(this.activity.getString(R.string.talriria_chatroom_admins_num, new Object[]{Integer.valueOf(this.activity.contacts.size())}));
        this.activity.adapter.setData(this.activity.contacts);
    }
}
