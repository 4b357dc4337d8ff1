/*
 * Middle step of the display-name chain for a group member whose contact was not cached: once the
 * contact arrives it loads the group and hands the contact to GroupNameCallback. GroupNameCallback
 * reads uid, helper and callback from here.
 */
package sg.bigo.talriria.iheima.contactinfo;

import sg.bigo.talriria.iheima.contactinfo.ContactInfoHelper.ResultCallback;
import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;

final class ContactNameCallback implements ResultCallback {

    final ContactInfoHelper helper;
    final int groupId;
    final int uid;
    final ResultCallback callback;

    ContactNameCallback(ContactInfoHelper contactRemoteHelper, int gid, int id, ResultCallback<String> resultCallback) {
        helper = contactRemoteHelper;
        groupId = gid;
        uid = id;
        callback = resultCallback;
    }

    /**
     * A missing contact ends the chain with an empty name; a present one continues with the group
     * load under the same tag.
     */
    public final void onResult(Object data, String tag) {
        ContactInfoStruct struct = (ContactInfoStruct) data;
        if (struct != null) {
            helper.loadGroupInfoAsync(groupId, new GroupNameCallback(this, struct), tag);
        } else if (callback != null) {
            callback.onResult("", tag);
        }
    }
}
