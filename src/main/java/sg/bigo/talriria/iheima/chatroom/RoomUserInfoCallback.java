/*
 * Receives the room owner's profile from UserInfoCache for one RoomListAdapter row and draws the
 * owner's avatar.
 */
package sg.bigo.talriria.iheima.chatroom;

import sg.bigo.talriria.iheima.util.UserInfoCache;
import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;

class RoomUserInfoCallback implements UserInfoCache.UserInfoCallback {

    final RoomListAdapter.RoomViewHolder holder;

    RoomUserInfoCallback(RoomListAdapter.RoomViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onGetUserInfo(ContactInfoStruct struct) {
        if(struct!=null){
            // The holder may have been rebound to another room since the request, so a reply for a
            // different uid is dropped.
            if (struct.uid == holder.ownerUid)
                holder.avatar.setAvatarImage(struct.headIconUrl, struct.gender);
        }else{
            holder.avatar.setAvatarImage(null, "2");
        }

    }
}
