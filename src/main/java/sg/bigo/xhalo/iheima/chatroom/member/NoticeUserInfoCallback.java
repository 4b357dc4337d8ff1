/*
 * Receives user info for a room notice. When the info is present, it posts the notice text through
 * buildMessageJson as a type 0 chat message under that user's uid and name. The returned JSON is
 * discarded, and null info posts nothing.
 */
package sg.bigo.xhalo.iheima.chatroom.member;

import android.text.SpannableStringBuilder;

import sg.bigo.talriria.iheima.util.UserInfoCache;
import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;

/**
 * get nickname for systemnotice!
 *
 */
class NoticeUserInfoCallback implements UserInfoCache.Callback {
    final ChatRoomEventNotifier notifier;
    final SpannableStringBuilder builder;

    NoticeUserInfoCallback(ChatRoomEventNotifier notifier, SpannableStringBuilder builder) {
        this.notifier = notifier;
        this.builder = builder;
    }

    @Override
    public void onGetUserInfo(ContactInfoStruct info) {
        if (info != null) {
            ChatRoomManager.getInstance().getMessageList()
                    .buildMessageJson(builder, info.uid, info.name);
        }
    }
}
