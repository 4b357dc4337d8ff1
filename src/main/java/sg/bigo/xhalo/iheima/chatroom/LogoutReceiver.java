/*
 * Broadcast receiver for the member picker activity: the "sg.bigo.xhalo.action.LOGOUT_CHAT_ROOM"
 * action finishes the activity, and other actions are only logged.
 */
package sg.bigo.xhalo.iheima.chatroom;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import sg.bigo.xhalolib.iheima.util.LogUtil;

class LogoutReceiver extends BroadcastReceiver {
    final ChatRoomChooseMemberOnMicActivity activity;

    LogoutReceiver(ChatRoomChooseMemberOnMicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // An activity that is already finishing or finished is left alone, and the action is not
        // logged.
        if (activity.isFinishing() || activity.isFinished()) {
            return;
        }
        LogUtil.info(ChatRoomChooseMemberOnMicActivity.TAG, "onReceive() action = " + action);
        if (action.equals("sg.bigo.xhalo.action.LOGOUT_CHAT_ROOM")) {
            activity.finish();
        }
    }
}
