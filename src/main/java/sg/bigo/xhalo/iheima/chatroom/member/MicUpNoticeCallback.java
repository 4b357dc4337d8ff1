/*
 * Posts a type 9 notice saying a member went on the mic, once the user cache returns that member's
 * info; a null result posts nothing.
 */
package sg.bigo.xhalo.iheima.chatroom.member;

import sg.bigo.talriria.iheima.util.UserInfoCache;
import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;

class MicUpNoticeCallback implements UserInfoCache.UserInfoCallback {
    final MicSeatManager micSeatManager;

    MicUpNoticeCallback(MicSeatManager micSeatManager) {
        this.micSeatManager = micSeatManager;
    }

    @Override
    public void onGetUserInfo(ContactInfoStruct info) {
        if (info == null)
            return;
        ChatRoomManager.getInstance().getNoticeFormatter().postNotice(9, info.name + " 上麦啦");
    }

}
