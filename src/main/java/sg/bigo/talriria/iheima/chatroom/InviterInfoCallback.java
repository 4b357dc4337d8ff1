/*
 * Fills a list row's avatar and invite message when the inviter's profile arrives later from the
 * user info cache.
 */
package sg.bigo.talriria.iheima.chatroom;

import sg.bigo.talriria.R;
import sg.bigo.talriria.iheima.util.UserInfoCache;
import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;

class InviterInfoCallback implements UserInfoCache.UserInfoCallback {

    final RoomInviteAdapter.RoomViewHolder holder;

    InviterInfoCallback(RoomInviteAdapter.RoomViewHolder holder) {

        this.holder = holder;
    }

    @Override
    public void onGetUserInfo(ContactInfoStruct info) {

        if (this.holder.adapter.context != null && info != null) {
            this.holder.avatar.setAvatarImage(info.headIconUrl, info.gender);
            this.holder.messageView.setText(info.name+this.holder.adapter.context.getString(R.string.talriria_chat_room_inviter));
        }else{
            this.holder.avatar.setAvatarImage(null, "2");
        }
    }
}
