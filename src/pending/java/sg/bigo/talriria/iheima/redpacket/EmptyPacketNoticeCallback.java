/*
 * Turns fetched user info into a chat-room system message about a red packet. An amount of exactly
 * 1 picks the become-empty text; any other value picks the has-been-snatched text. Both are
 * formatted with the contact's p field. Nothing happens for null info.
 */
package sg.bigo.talriria.iheima.redpacket;

import sg.bigo.talriria.R;
import sg.bigo.xhalo.iheima.MyApplication;
import sg.bigo.xhalo.iheima.chatroom.member.ChatRoomManager;
import sg.bigo.talriria.iheima.util.UserInfoCache;
import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;

class EmptyPacketNoticeCallback implements UserInfoCache.UserInfoCallback {

    final RedPacketManager manager;
    final int amount;

    EmptyPacketNoticeCallback(RedPacketManager manager, int amount) {
        this.manager = manager;
        this.amount = amount;
    }

    @Override
    public void onGetUserInfo(ContactInfoStruct contactInfo) {
        if (contactInfo != null) {
            String msg = null;
            if (amount == 1) {
                msg = MyApplication.getAppContext().getString(R.string.talriria_red_packet_become_empty, contactInfo.p);
            } else {
                msg = MyApplication.getAppContext().getString(R.string.talriria_red_packet_has_been_snatched, contactInfo.p);
            }

            // If a gift animation is showing, the message is dropped, not delayed, so it never
            // reaches the chat.
            boolean isShowGiftAnim = ChatRoomManager.getInstance().getGiftController().isShowingGiftAnim();
            if (isShowGiftAnim) {
                return;
            }

            ChatRoomManager.getInstance().getMessageController().appendSystemMessage(msg);
        }
    }
}
