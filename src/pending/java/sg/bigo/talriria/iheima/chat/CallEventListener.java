/*
 * Forwards chat-room login results to the activity's room manager and returns that manager's
 * answer. When the action code is 0, it first marks the entry as coming from group chat.
 */
package sg.bigo.talriria.iheima.chat;

import sg.bigo.xhalo.iheima.chat.call.CallEventAdapter;

class CallEventListener extends CallEventAdapter {
    final TimelineActivity activity;

    CallEventListener(TimelineActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLoginChatRoomResult(byte action, boolean result, byte status, boolean create, byte ownerStatus, byte type) {
        // Only action 0 sets the flag; other actions leave the previous value in place.
        if(action == 0) {
            activity.chatRoomManager.setFromGroupChat(true);
        }
        return activity.chatRoomManager.onLoginChatRoom(action, result, status, create, ownerStatus, type);
    }
}
