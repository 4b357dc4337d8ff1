/*
 * Accepts an incoming room invite. When the service is bound and the lifecycle helper allows it,
 * it marks the invite inactive, flags the call manager as accepting, finishes the call and enters
 * the room with the invite time.
 */
package sg.bigo.talriria.iheima.chatroom;

import android.view.View;

import sg.bigo.xhalolib.iheima.outlets.YYGlobals;
import sg.bigo.xhalolib.iheima.util.LogUtil;
import sg.bigo.xhalo.iheima.chatroom.ChatRoomIncomingInviteFragment;

class AcceptInviteClickListener implements View.OnClickListener {

    final ChatRoomIncomingInviteFragment fragment;

    AcceptInviteClickListener(ChatRoomIncomingInviteFragment fragment) {

        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {

        // The CancelEnterClickListener passed here refreshes the invite when it is clicked.
        if(YYGlobals.isBound() && this.fragment.lifecycleHelper.isNotFrozen(new CancelEnterClickListener(this))) {
            LogUtil.verbose("ChatRoomIncomingInviteActivity", "press accept will enter room(" + this.fragment.roomId + ")");
            fragment.inviteActive = false;
            fragment.callManager.setAccepting(true);
            this.fragment.callManager.finishCall();
            // Entering needs both a room id and loaded room info. Without them, the call is still
            // finished.
            if(this.fragment.roomId != 0 && this.fragment.roomInfo != null) {
                this.fragment.lifecycleHelper.enterRoom(fragment.roomInfo, true, fragment.inviteTime);
            }
        }
    }
}
