/*
 * First step of a two-stage load for GroupQRCodeActivity: when group info arrives it starts an
 * avatar load, and an AvatarLoadCallback later fills the QR code view.
 */
package sg.bigo.talriria.iheima.qrcode;

import sg.bigo.talriria.iheima.contactinfo.ContactInfoHelper;
import sg.bigo.talriria.iheima.image.avatar.AvatarLoader;
import sg.bigo.xhalolib.sdk.module.group.GroupInfo;

class GroupInfoLoadCallback implements ContactInfoHelper.ContactCallback<GroupInfo> {

    final GroupQRCodeActivity activity;
    final int position;

    GroupInfoLoadCallback(GroupQRCodeActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onResult(GroupInfo info, String rec) {
        // A null info ends the chain silently and leaves the view unchanged; position is passed as
        // both numeric arguments of loadGroupAvatar.
        if (info != null) {
            AvatarLoader.loadGroupAvatar(activity.avatarLoader, activity, info, position, position, new AvatarLoadCallback(this));
        }
    }
}
