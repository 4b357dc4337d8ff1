/*
 * Receives the loaded admin contact list for a GroupManageAdminActivity and, unless that activity
 * has finished, clears its admin cache and passes the list to updateAdmins; a result that arrives
 * after finishing is dropped.
 */
package sg.bigo.xhalo.iheima.chat.settings;

import java.util.List;

import sg.bigo.xhalo.iheima.contactinfo.ContactInfoLoader;
import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;
import sg.bigo.talriria.iheima.chat.settings.GroupManageAdminActivity;

class AdminListCallback implements ContactInfoLoader.ContactCallback<List<ContactInfoStruct>> {
    final GroupManageAdminActivity activity;

    AdminListCallback(GroupManageAdminActivity activity) {
        this.activity = activity;
    }

    public void onResult(List<ContactInfoStruct> result, String from) {
        if (!this.activity.isFinished()) {
            this.activity.adminCache.clear();
            this.activity.updateAdmins(result);
        }
    }
}
