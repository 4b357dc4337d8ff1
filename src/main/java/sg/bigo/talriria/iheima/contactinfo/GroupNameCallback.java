/*
 * Final step of the chain started by ContactNameCallback: builds the member's display name from
 * the loaded group and the contact, and passes it to the original callback.
 */
package sg.bigo.talriria.iheima.contactinfo;

import sg.bigo.talriria.iheima.contactinfo.ContactInfoHelper.ResultCallback;
import sg.bigo.talriria.iheima.util.AvatarLoader;
import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;
import sg.bigo.xhalolib.sdk.module.group.GroupInfo;
import sg.bigo.xhalolib.sdk.protocol.groupchat.GroupUserInfo;

final class GroupNameCallback implements ResultCallback {

    final ContactNameCallback outer;
    final ContactInfoStruct struct;

    GroupNameCallback(ContactNameCallback contactNameCallback, ContactInfoStruct contactInfoStruct) {
        outer = contactNameCallback;
        struct = contactInfoStruct;
    }

    public final void onResult(Object data, String tag) {
        GroupInfo gInfo = (GroupInfo) data;
        String name = "";
        // Member data in the group gives the fuller name from email, name, location and remark. A
        // member missing from the map gets the plain name, and a missing group or map gives an
        // empty string. A null outer callback drops the result.
        if (gInfo != null && gInfo.uidGroupUserInfoMap != null) {
            GroupUserInfo uInfo = gInfo.uidGroupUserInfoMap.get(outer.uid);
            if (uInfo != null) {
                name = AvatarLoader.getDisplayName(outer.helper.context, struct.email, struct.name, uInfo.location, uInfo.remark);
            } else {
                name = AvatarLoader.getDisplayName(outer.helper.context, struct.name);
            }
        }
        if (outer.callback != null) {
            outer.callback.onResult(name, tag);
        }
    }
}
