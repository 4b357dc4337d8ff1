/*
 * Receives pulled profiles for the uids queued in the settings activity's unknownUids set. Each
 * queued uid becomes a SimpleContactStruct in the activity's admins list, with the owner put at
 * the front. The queue is then emptied and the activity is asked to refresh its adapter. A failed
 * pull only shows a short toast and leaves the queue untouched.
 */
package sg.bigo.talriria.iheima.chatroom;

import android.widget.Toast;

import java.util.HashMap;
import java.util.Iterator;

import sg.bigo.talriria.R;
import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;
import sg.bigo.xhalolib.iheima.contacts.SimpleContactStruct;
import sg.bigo.xhalolib.iheima.outlets.UserInfoPuller;
import sg.bigo.xhalo.iheima.chatroom.ChatRoomSettingActivity;

class AdminListCallback implements UserInfoPuller.UserInfoListener {
    final ChatRoomSettingActivity activity;

    AdminListCallback(ChatRoomSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUserInfo(HashMap<Integer, ContactInfoStruct> userInfoMap) {
        // Every queued uid yields an entry even when the map has no profile for it, because the
        // lookup result is passed to fillFrom as is.
        Iterator iterator = this.activity.unknownUids.iterator();
        while (iterator.hasNext()) {
            Integer uid = (Integer) iterator.next();
            ContactInfoStruct info = userInfoMap.get(uid.intValue());
            SimpleContactStruct adminContact = new SimpleContactStruct();
            adminContact.fillFrom(info, null);
            // The room owner is always listed first
            if (adminContact.uid == this.activity.roomInfo.ownerUid) {
                this.activity.admins.add(0, adminContact);
            } else {
                this.activity.admins.add(adminContact);
            }
        }
        // The queue is cleared under its own lock after the loop, so a uid is not added again by a
        // later pull.
        synchronized (this.activity.unknownUids) {
            this.activity.unknownUids.clear();
        }
        this.activity.notifyAdapter();
    }

    @Override
    public void onFailed() {
        Toast.makeText(this.activity, R.string.talriria_pull_chat_room_admins_fail, 0).show();
    }
}
