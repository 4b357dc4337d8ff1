/*
 * Call-event listener for the recent rooms screen that overrides only room flag changes, passing
 * all six arguments unchanged to the activity's recentHelper.onLoginChatRoom and returning its
 * boolean as the event result.
 */
package sg.bigo.talriria.iheima.chatroom;

import sg.bigo.xhalo.iheima.chat.call.CallEventAdapter;
import sg.bigo.xhalo.iheima.chatroom.ChatRoomRecentActivity;

public class RecentRoomsCallListener extends CallEventAdapter {
    final ChatRoomRecentActivity activity;

    public RecentRoomsCallListener(ChatRoomRecentActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onRoomFlagsChanged(byte oldState, boolean isoldDialfromgroup, byte newState,
            boolean isDialfromgroup, byte callType, byte subCallType) {
        return activity.recentHelper.onLoginChatRoom(oldState, isoldDialfromgroup, newState,
                isDialfromgroup, callType, subCallType);
    }
}
