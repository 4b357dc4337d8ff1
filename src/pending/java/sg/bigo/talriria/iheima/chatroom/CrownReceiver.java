/*
 * Broadcast receiver for the room crown notification. It unsubscribes the room's group and, for
 * crown types 3 and 4, fetches the winner's user info so CrownUserInfoCallback can play the crown
 * animation.
 */
package sg.bigo.talriria.iheima.chatroom;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import sg.bigo.talriria.iheima.util.UserInfoCache;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.sdk.outlet.GroupOutlet;
import sg.bigo.xhalo.iheima.chatroom.ChatRoomVoiceFragment;

class CrownReceiver extends BroadcastReceiver {

    final ChatRoomVoiceFragment fragment;

    CrownReceiver(ChatRoomVoiceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(final Context context, Intent intent) {
        if (intent.getAction().equals("sg.bigo.talriria.action.NOTIFY_ROOM_GET_CROWN")) {
            final int uid = intent.getIntExtra("room_get_crown_uid", 0);
            final int type = intent.getIntExtra("room_get_crown_type", 0);
            try {
                // The unsubscribe runs for every crown broadcast, whatever its type. If the
                // service is unbound, the stack trace is printed and the lookup still goes ahead.
                GroupOutlet.unsubscribeGroup(fragment.getRoomInfo().roomId);
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
            // Other types, including the default 0 for a missing extra, show nothing.
            if (type == 3 || type == 4) {
                UserInfoCache.getInstance().getUserInfoByUid(uid, new CrownUserInfoCallback(this, context, type));
            }
        }
    }

}
