/*
 * Consumes pulled user info for the admin settings screen. Each uid still in the activity's
 * pendingUids becomes a SimpleContactStruct appended to contacts, and an entry whose uid equals
 * the room owner's is inserted at index 0. The pending set is then cleared under its own lock and
 * onAdminsLoaded is called; a failed pull changes nothing.
 */
package sg.bigo.talriria.iheima.chatroom;

import java.util.HashMap;
import java.util.Iterator;

import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;
import sg.bigo.xhalolib.iheima.contacts.SimpleContactStruct;
import sg.bigo.xhalolib.iheima.outlets.UserInfoPuller;

class AdminsContactsCallback implements UserInfoPuller.UserInfoListener {
    final ChatRoomAdminsSettingActivity activity;

    AdminsContactsCallback(ChatRoomAdminsSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUserInfo(HashMap<Integer, ContactInfoStruct> infos) {
        Iterator<Integer> iterator = activity.pendingUids.iterator();
        while (iterator.hasNext()) {
            int uid = iterator.next();
            ContactInfoStruct contact = infos.get(uid);
            SimpleContactStruct c = new SimpleContactStruct();
            c.fillFrom(contact, null);
            if (c.uid == activity.roomInfo.ownerUid) {
                activity.contacts.add(0, c);
            } else {
                activity.contacts.add(c);
            }
        }
        synchronized (activity.pendingUids) {
            activity.pendingUids.clear();
        }
        activity.onAdminsLoaded();
    }

    @Override
    public void onFailed() {
    }
}
