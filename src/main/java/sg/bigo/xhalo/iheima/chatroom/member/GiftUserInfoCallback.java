package sg.bigo.xhalo.iheima.chatroom.member;

import sg.bigo.talriria.iheima.chatroom.ChatMessage;
import sg.bigo.talriria.iheima.util.UserInfoCache;
import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;

/**
 * 取到用户信息后添加礼物消息
 *
 */
class GiftUserInfoCallback
        implements
        UserInfoCache.Callback {
    final ChatRoomMessageList list;
    final int uid;
    final short extra;

    GiftUserInfoCallback(ChatRoomMessageList giftMessageWeaver, int uid, short extra) {
        this.list = giftMessageWeaver;
        this.uid = uid;
        this.extra = extra;
    }

    @Override
    public void onGetUserInfo(ContactInfoStruct info) {
        // The info gates the message and gives the sender's nickname; uid comes from the
        // constructor. content is null, so type 4 renderers read extra, the count given to
        // fetchUserInfo.
        if (info != null) {
            ChatMessage message = new ChatMessage();
            // assemble chat message
            message.type = 4; // 礼物消息
            message.content = null;
            message.uid = uid;
            message.nickname = info.name;
            message.extra = String.valueOf(extra);
            list.postMessage(message);
        }
    }
}
