/*
 * Handles the contact screen's more-menu action sheet. The selected position indexes the same item
 * list the sheet was built from, and each item type starts a blacklist, unfollow or report action
 * on the activity. Cancelling dismisses the activity's more dialog.
 */
package sg.bigo.xhalo.iheima.contact.view;

import android.content.Intent;
import android.text.TextUtils;

import java.util.List;

import sg.bigo.xhalo.iheima.contact.model.ContactInfoModel;
import sg.bigo.xhalo.iheima.impeach.ImpeachActivity;
import sg.bigo.talriria.iheima.widget.dialog.CommonDialog;
import sg.bigo.xhalolib.sdk.module.chatroom.RoomInfo;

class ContactActivityMoreMenuListener implements CommonDialog.ActionSheetCallback {
    final ContactActivity activity;
    /**
     * Must hold ContactInfoModel.MoreItemType values in the order shown in the sheet, because any
     * other element makes the cast in onItemSelected fail.
     */
    final List items;

    ContactActivityMoreMenuListener(ContactActivity activity, List items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public void onItemSelected(int position) {
        ContactInfoModel.MoreItemType selected = (ContactInfoModel.MoreItemType) this.items.get(position);
        switch (selected) {
            case ADD_BLACK:
                activity.showBlacklistConfirm();
                break;

            case REMOVE_BLACK:
                activity.addToBlacklist();
                break;

            case UNDO_FOLLOW:
                activity.followHelper.setFollowing(activity.contactModel.getTargetUid(), false);
                break;

            case IMPEACH:
                Intent intent = new Intent(activity, ImpeachActivity.class);
                intent.putExtra("extra_type", 2);
                // Masking with 0xffffffffL sends the uid as an unsigned 32-bit number, so uid -1
                // is sent as 4294967295.
                intent.putExtra("extra_peer_uid", String.valueOf(activity.contactModel.getTargetUid() & 0xffffffffL));
                RoomInfo roomInfo = activity.contactModel.getRoomInfo();
                // Room details are added only when the model has room info, and the room name only
                // when it is non-empty.
                if (roomInfo != null) {
                    intent.putExtra("extra_room_id", String.valueOf(roomInfo.roomId));
                    if (!TextUtils.isEmpty(roomInfo.roomName)) {
                        intent.putExtra("extra_room_name", roomInfo.roomName);
                    }
                }
                activity.startActivity(intent);
                break;

            default:
                break;
        }
    }

    @Override
    public void onCancel() {
        activity.moreDialog.dismiss();
    }
}
