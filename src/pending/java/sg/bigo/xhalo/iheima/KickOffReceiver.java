package sg.bigo.xhalo.iheima;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.calllog.CallLogManager;
import sg.bigo.xhalo.iheima.chat.call.CallManager2;
import sg.bigo.xhalo.iheima.chat.message.DraftPreferences;
import sg.bigo.xhalo.iheima.chatroom.member.ChatRoomManager;
import sg.bigo.xhalo.iheima.ipcoutlets.AccountOutlets;
import sg.bigo.talriria.iheima.preferences.ChatroomRandomPrefs;
import sg.bigo.xhalolib.iheima.outlets.YYServiceHelper;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;

/**
 * Handles three broadcast actions for the hosting activity; any other action is ignored.
 */
class KickOffReceiver extends BroadcastReceiver {
    final BaseActivity activity;

    KickOffReceiver(BaseActivity baseActivity) {
        activity = baseActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("sg.bigo.xhalo.action.KICKOFF")) {
            // If the service is unbound, the session clear is only logged. Account, call log,
            // drafts, random-room prefs and the current room are still cleared.
            try {
                YYServiceHelper.clearSession();
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
            AccountOutlets.clearAccount(activity.getApplicationContext());
            resetCallLog();
            DraftPreferences.clear(activity.getApplicationContext());
            ChatroomRandomPrefs.clear(activity.getApplicationContext());
            ChatRoomManager.getInstance().exitChatRoom();
            // Set before onKickOff, so the flag is already true inside it.
            activity.mHasKicked = true;
            activity.onKickOff();
        } else if (intent.getAction().equals("sg.bigo.xhalo.action.KICKOFF_FROM_ROOM")) {
            // A random-room kick only shows an alert, and only while the activity is running. Any
            // other room kick calls onKickOffFromRoom, but only when no call is active.
            if (intent.getBooleanExtra("kickoff_from_room_type", false)) {
                if (activity.isRunning()) {
                    activity.showCommonAlert(0, R.string.talriria_random_chatroom_kicked, null);
                }
            } else {
                String title = intent.getStringExtra("kickoff_from_room_name");
                CallManager2 mInstance = CallManager2.getInstance(activity.getApplicationContext());

                if (mInstance.getCurrentCall() == null) {
                    activity.onKickOffFromRoom(title);
                }
            }
        } else if (intent.getAction().equals(
                "sg.bigo.xhalo.action.NOTIFY_DISSOLVE_FROM_GROUP_CHAT")) {
            // A missing gid defaults to 0, and onDissolveFamily is still called with it.
            long gid = intent.getLongExtra("gid", 0);
            activity.onDissolveFamily(gid);
        }
    }

    private void resetCallLog() {
        CallLogManager.getInstance().reset();
    }
}
