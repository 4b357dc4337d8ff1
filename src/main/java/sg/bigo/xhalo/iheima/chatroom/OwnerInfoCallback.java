/*
 * Updates the fragment's owner seat from a loaded contact. When the owner is on mic, the contact
 * is converted to member info and the avatar, name and press background are refreshed. When the
 * owner is off mic, the seat is reset to a placeholder that depends on room type. The avatar
 * view's tag holds the member info currently shown, which lets a repeat load of the same owner
 * skip the redraw.
 */
package sg.bigo.xhalo.iheima.chatroom;

import android.view.View;

import sg.bigo.xhalo.R;
import sg.bigo.talriria.iheima.util.UserInfoLoader;
import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.iheima.util.LogUtil;
import sg.bigo.xhalolib.sdk.module.chatroom.SimpleChatRoomMemberInfoStruct;
import sg.bigo.xhalolib.sdk.outlet.GroupOutlet;

class OwnerInfoCallback implements UserInfoLoader.UserInfoCallback {
    final ChatRoomMainPageFragment fragment;

    OwnerInfoCallback(ChatRoomMainPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGetUserInfo(ContactInfoStruct contact) {
        // A null contact leaves owInfo null, so only the off-mic reset below can act.
        SimpleChatRoomMemberInfoStruct owInfo = null;
        if (contact != null) {
            owInfo = new SimpleChatRoomMemberInfoStruct();
            owInfo.updateFrom(contact);
        }
        LogUtil.i(ChatRoomMainPageFragment.TAG, "getOwInformation=" + (owInfo == null ? "null" : " not null ")
                + " mIsOwInRoom=" + fragment.ownerOnMic);
        if (owInfo != null && fragment.ownerOnMic) {
            // An equal tag means this owner is already drawn, so the avatar, name and group
            // unsubscribe are all skipped.
            SimpleChatRoomMemberInfoStruct old = (SimpleChatRoomMemberInfoStruct) fragment.ownerAvatar.getTag();
            if (old == null || !old.equals(owInfo)) {
                fragment.ownerAvatar.setTag(owInfo);
                fragment.ownerAvatar.setAvatarImage(owInfo.headUrl, String.valueOf(owInfo.gender)); // the picture (the contact's headIconUrl)
                fragment.ownerName.setText(owInfo.name);

                try {
                    // When the shown owner changes, the fragment unsubscribes from the group for
                    // its room id. An unbound service only prints the exception.
                    GroupOutlet.unsubscribeGroup(fragment.getRoomId());
                } catch (YYServiceUnboundException e) {
                    e.printStackTrace();
                }
            }

            // The press background is chosen by isOwnerRoom and is reset on every on-mic load,
            // even when the redraw was skipped.
            if (fragment.isOwnerRoom()) {
                fragment.ownerPress.setBackgroundResource(R.drawable.talriria_default_item_btn_enable);
            } else {
                fragment.ownerPress.setBackgroundResource(R.drawable.talriria_grid_item_press_bg_for_room);
            }
        }

        // This check is separate from the one above, so it also runs for a null contact. Clearing
        // the tag makes the next on-mic load redraw.
        if (!fragment.ownerOnMic) {
            fragment.ownerAvatar.setTag(null);
            // Room type 1 shows the unlock seat image and the shift-change text. Other types show
            // a blank seat, hide the margin and crown, and clear the name.
            if (fragment.getRoomInfo().type == 1) {
                fragment.ownerAvatar.setImageResource(R.drawable.talriria_bg_chatroom_micset_unlock);
                if (fragment.ownerName != null)
                    fragment.ownerName.setText(R.string.talriria_chat_room_customer_service_change_shift);
                fragment.ownerPress.setBackgroundResource(R.drawable.talriria_default_item_btn_enable);
            } else {
                fragment.ownerAvatar.setImageResource(R.drawable.talriria_bg_chatroom_seat_blank);
                fragment.normalAreaMargin.setVisibility(View.GONE);
                fragment.crownView.setVisibility(View.GONE);
                fragment.diceView.reset();
                if (fragment.ownerName != null) {
                    fragment.ownerName.setText("");
                }
                fragment.ownerPress.setBackgroundResource(R.drawable.talriria_default_item_btn_enable);
            }
            fragment.ownerRipple.stopRipple();
            // diceView.reset runs here for every off-mic case, so non-type-1 rooms reset it twice.
            fragment.diceView.reset();
        }
    }
}
