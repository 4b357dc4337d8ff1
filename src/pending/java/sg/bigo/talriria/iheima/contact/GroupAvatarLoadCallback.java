package sg.bigo.talriria.iheima.contact;

import sg.bigo.talriria.iheima.contactinfo.ContactInfoHelper;
import sg.bigo.talriria.iheima.image.avatar.AvatarLoader;
import sg.bigo.xhalolib.sdk.module.group.GroupInfo;

/**
 * Loads a group avatar into a list row once group info arrives asynchronously.
 */
class GroupAvatarLoadCallback implements ContactInfoHelper.ContactCallback<GroupInfo> {
    final ShareContactActivity.ContactViewHolder viewHolder;
    final ShareContactActivity.ContactViewHolder.ContactItemHolder itemHolder;

    GroupAvatarLoadCallback(ShareContactActivity.ContactViewHolder contactViewHolder, ShareContactActivity.ContactViewHolder.ContactItemHolder contactItemHolder) {
        this.viewHolder = contactViewHolder;
        this.itemHolder = contactItemHolder;
    }

    @Override
    public void onResult(GroupInfo groupInfo, String name) {
        // Rows are recycled, so the avatar view's tag is compared with the returned name. A
        // mismatch means the row now shows another entry and the stale result is skipped.
        if (groupInfo != null && name != null && name.equals(this.itemHolder.avatarView.getTag())) {
            AvatarLoader.loadGroupAvatar(this.itemHolder.avatarView, this.viewHolder.activity, groupInfo, this.viewHolder.avatarSize, this.viewHolder.avatarSize, null);
        }
    }
}
