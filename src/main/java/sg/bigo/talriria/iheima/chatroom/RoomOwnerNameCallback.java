/*
 * Sets a list row's title once the room owner's profile arrives: the room name if it has one,
 * otherwise the owner's name with the belong string. It writes into the holder it was created with
 * and does nothing when the context or the profile is missing.
 */
package sg.bigo.talriria.iheima.chatroom;

import android.text.TextUtils;

import sg.bigo.talriria.R;
import sg.bigo.talriria.iheima.util.UserInfoCache;
import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;
import sg.bigo.xhalolib.sdk.module.chatroom.RoomInfo;

class RoomOwnerNameCallback implements UserInfoCache.UserInfoCallback {

    final RoomInviteAdapter.RoomViewHolder holder;
    final RoomInfo room;

    RoomOwnerNameCallback(RoomInviteAdapter.RoomViewHolder holder, RoomInfo room) {

        this.holder = holder;
        this.room = room;
    }

    @Override
    public void onGetUserInfo(ContactInfoStruct info) {

        if (this.holder.adapter.context != null && info != null) {
            if(TextUtils.isEmpty(room.roomName)) {
                holder.nameView.setText(info.name + holder.adapter.context.getString(R.string.talriria_chat_room_belong));
            } else {
                holder.nameView.setText(room.roomName);
            }
        }
    }
}
