/*
 * Completes an asynchronous UserInfoCache lookup for one mic-seat row. It converts the returned
 * contact into a SimpleChatRoomMemberInfoStruct and binds it to the held view holder, or binds
 * null, which clears the avatar, its tag and the name.
 */
package sg.bigo.talriria.iheima.chatroom;

import sg.bigo.talriria.iheima.util.UserInfoCache;
import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;
import sg.bigo.xhalolib.sdk.module.chatroom.SimpleChatRoomMemberInfoStruct;

class AdapterUserInfoCallback implements UserInfoCache.UserInfoCallback {
    final ChatRoomOnMicAdapter owner;
    /**
     * The holder captured when the lookup started. The row it belongs to at callback time is
     * whatever getView last bound to it.
     */
    final ChatRoomOnMicAdapter.MicViewHolder holder;

    AdapterUserInfoCallback(ChatRoomOnMicAdapter owner, ChatRoomOnMicAdapter.MicViewHolder holder) {
        this.owner = owner;
        this.holder = holder;
    }

    @Override
    public void onGetUserInfo(ContactInfoStruct contactInfoStruct) {
        if(contactInfoStruct != null) {
            SimpleChatRoomMemberInfoStruct memberInfoStruct = new SimpleChatRoomMemberInfoStruct();
            memberInfoStruct.updateFrom(contactInfoStruct);
            owner.bindMemberInfo(this.holder, memberInfoStruct);
        } else {
            owner.bindMemberInfo(this.holder, null);
        }
    }
}
