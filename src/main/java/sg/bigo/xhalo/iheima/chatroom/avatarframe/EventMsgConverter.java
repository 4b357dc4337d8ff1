package sg.bigo.xhalo.iheima.chatroom.avatarframe;

import android.text.SpannableStringBuilder;

import sg.bigo.xhalo.iheima.MyApplication;
import sg.bigo.xhalo.iheima.chatroom.member.ChatRoomManager;
import sg.bigo.xhalolib.iheima.chatroom.ChatRoomEvent;

/** Turns a room event into its chat line, naming the users from the room's member list. */
final class EventMsgConverter {

    private EventMsgConverter() {
    }

    /** The event's notice text; empty when a named user is not (yet) known in the room. */
    static SpannableStringBuilder toMsg(ChatRoomEvent event) {
        return event.buildNoticeText(MyApplication.getAppContext(),
                uid -> ChatRoomManager.getInstance().getMemberController().getMemberName(uid));
    }
}
