/*
 * Receives a user's contact info from the user-info cache and, when it is not null, adds an
 * enter-room message for that uid and name to the room's message list, using the app's enter-room
 * string.
 */
package sg.bigo.xhalo.iheima.chatroom.member;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.MyApplication;
import sg.bigo.talriria.iheima.util.UserInfoCache;
import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;

class EnterRoomInfoCallback implements UserInfoCache.UserInfoCallback {

    final MemberStatusListener parent;

    EnterRoomInfoCallback(MemberStatusListener parent) {
        this.parent = parent;
    }

    @Override
    public void onGetUserInfo(ContactInfoStruct contactInfo) {
        // The list is looked up when the reply arrives, so after a room switch the message goes to
        // the newer room's list.
        if (contactInfo != null) {
            // 有人加入房间后，在聊天窗显示进房消息
            ChatRoomManager.getInstance().getMessageList().
                    buildMessage(MyApplication.getAppContext().
                            getString(R.string.talriria_live_enter_room_msg), contactInfo.uid, contactInfo.name);
        }
    }
}
