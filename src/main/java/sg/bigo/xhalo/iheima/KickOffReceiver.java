/*
 * Reacts to three broadcast actions on behalf of the activity it holds. A full account kick-off
 * wipes local session state and then notifies the activity. A room kick-off shows an alert or
 * forwards the room name, and a group dissolve forwards the group id. Any other action is ignored.
 */
package sg.bigo.xhalo.iheima;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.calllog.CallLogManager;
import sg.bigo.xhalo.iheima.chat.call.GroupCallManager;
import sg.bigo.xhalo.iheima.chat.message.DraftPreferences;
import sg.bigo.xhalo.iheima.chatroom.avatarframe.RoomManager;
import sg.bigo.xhalo.iheima.chatroom.member.ChatRoomManager;
import sg.bigo.xhalo.iheima.ipcoutlets.ContactSyncOutlet;
import sg.bigo.talriria.iheima.preferences.ChatroomRandomPrefs;
import sg.bigo.xhalolib.iheima.outlets.ConfigServiceWrapper;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.iheima.prefs.SessionCounter;

class KickOffReceiver extends BroadcastReceiver {
    final BaseActivity activity;

    KickOffReceiver(BaseActivity baseActivity) {
        activity = baseActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("sg.bigo.xhalo.action.KICKOFF")) {
            try {
                // If the service is not connected, only the stack trace is printed; the rest of
                // the cleanup still runs.
                ConfigServiceWrapper.clearLoginImsi();
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
            ContactSyncOutlet.reset();
            resetCallLog();
            DraftPreferences.clear(activity.getApplicationContext());
            ChatroomRandomPrefs.resetCachedUid(activity.getApplicationContext());
            SessionCounter.resetCounter();
            RoomManager.getInstance().lifecycle.exitToLobby();
            ChatRoomManager.getInstance().exitChatRoom();
            // The flag is set before onKickOff is called, so the activity's handler already sees
            // itself as kicked.
            activity.mHasKicked = true;
            activity.onKickOff();
        } else if (intent.getAction().equals("sg.bigo.xhalo.action.KICKOFF_FROM_ROOM")) {
            // A missing extra reads as false and takes the room-name path.
            if (intent.getBooleanExtra("kickoff_from_room_type", false)) {
                if (activity.isRunning()) {
                    // Uses title id 0 and a null listener, and is skipped while the activity is
                    // not running.
                    activity.showCommonAlert(0, R.string.talriria_random_chatroom_kicked, null);
                }
            } else {
                String title = intent.getStringExtra("kickoff_from_room_name");
                // Only when no group call room is held.
                if (GroupCallManager.getInstance(activity.getApplicationContext()).roomInfo == null) {
                    activity.onKickOffFromRoom(title);
                }
            }
        } else if (intent.getAction().equals(
                "sg.bigo.xhalo.action.NOTIFY_DISSOLVE_FROM_GROUP_CHAT")) {
            // Defaults to 0 when the extra is absent, and that 0 is passed on unchanged.
            long gid = intent.getLongExtra("gid", 0);
            activity.onDissolveFamily(gid);
        }
    }

    private void resetCallLog() {
        CallLogManager.getInstance().stop();
    }
}
