/*
 * Appends a system message that the user snatched a red packet, formatted with the contact's p
 * field and the amount divided by 100.
 */
package sg.bigo.talriria.iheima.redpacket;

import sg.bigo.talriria.R;
import sg.bigo.xhalo.iheima.MyApplication;
import sg.bigo.xhalo.iheima.chatroom.member.ChatRoomManager;
import sg.bigo.talriria.iheima.util.UserInfoCache;
import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;

class SnatchedNoticeCallback implements UserInfoCache.UserInfoCallback {

    final RedPacketManager manager;
    final int amount;

    SnatchedNoticeCallback(RedPacketManager manager, int amount) {
        this.manager = manager;
        this.amount = amount;
    }

    @Override
    public void onGetUserInfo(ContactInfoStruct contactInfo) {
        if (contactInfo != null) {
            // Dividing by 100d keeps the fraction, so 250 is shown as 2.5. Unlike the empty-packet
            // notice, this message is appended even during a gift animation.
            String msg = MyApplication.getAppContext().getString(R.string.talriria_you_has_snatched_red_packet,
                    contactInfo.p, amount / 100d);
            ChatRoomManager.getInstance().getMessageController().appendSystemMessage(msg);
        }
    }
}
