package sg.bigo.xhalo.iheima.chatroom.view;

import android.text.SpannableStringBuilder;

import sg.bigo.talriria.iheima.TargetViewListener;
import sg.bigo.xhalolib.iheima.chatroom.ChatRoomEvent;

/** A room view told of members entering: noble entrances and member events to show. */
public interface ChatRoomViewCallback extends TargetViewListener {
    void onRoomEnterEvent(int uid, String userName, String nobleLevel, int enterCount, String liveRoomAvatarUrl);

    void onRoomMemberEventShow(ChatRoomEvent event, SpannableStringBuilder targetBuilder, long optTime);
}
