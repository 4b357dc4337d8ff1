/*
 * Handles a broadcast that carries either a chat-room invitation or a one-to-one call, and either
 * starts the matching incoming screen or stores the room invitation for later. onReceive keeps the
 * context and extras in fields. If the service is not bound yet, it registers this receiver as a
 * listener and binds, and onYYServiceBound later passes the kept extras to handleIntentBundle;
 * otherwise the extras are handled at once. handleIntentBundle branches on the room id: a non-zero
 * id is a room invite, zero means a call id.
 */
package sg.bigo.xhalo.iheima.chat.call;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.talriria.iheima.chatroom.ChatRoomIncomingInviteActivity;
import sg.bigo.xhalolib.iheima.content.MessageUtils;
import sg.bigo.xhalolib.iheima.outlets.ConfigServiceWrapper;
import sg.bigo.xhalolib.iheima.outlets.YYGlobals;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.sdk.module.chatroom.RoomInfo;

public class BgCallReceiver extends BroadcastReceiver implements YYGlobals.YYServiceListener {
    private static String callIdKey = "call_id";

    private Context context;
    private Bundle pendingExtras;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null)  {
            Log.e("mark", "BgCallReceiver intent==null");
            return;
        }
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            Log.e("mark", "BgCallReceiver Bundle==null");
            return;
        }

        // Held in fields because, when binding is needed, the bundle is only handled later from
        // onYYServiceBound.
        this.context = context;
        pendingExtras = bundle;
        if (YYGlobals.isBound() == false)  {
            Log.i("mark", "BgCallReceiver service not bound. bound...");
            YYGlobals.addListener(this);
            YYGlobals.bindYYService(context.getApplicationContext());
        } else {
            handleIntentBundle(context, bundle);
        }
    }

    @Override
    public void onYYServiceBound(boolean success) {
        // The listener is removed first so that this receiver replays its kept bundle once.
        YYGlobals.removeListener(this);
        Log.i("mark", "BgCallReceiver handleIntentBundle onYYServiceBound");
        handleIntentBundle(context, pendingExtras);
    }
    
    private static void handleIntentBundle(Context context, Bundle bundle) {
        // Bundle getters return 0 or false for missing keys, so extras without chatroom_id take
        // the call branch below.
        int callId = bundle.getInt(callIdKey);
        long roomId = bundle.getLong("chatroom_id");
        int inviterUid = bundle.getInt("chatroom_inviter_uid");
        int inviteTime = bundle.getInt("chatroom_invite_timestamp");
        boolean offline = bundle.getBoolean("chatroom_invite_is_offline");
        boolean inviteEnabled = false;
        // If the service is unbound at this point, the invite counts as enabled and only the
        // shielding checks decide.
        try {
            inviteEnabled = ConfigServiceWrapper.isRoomInviteEnabled();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
            inviteEnabled = true;
        }

        // True only when invites are on and neither the room nor the inviter is shielded.
        boolean result = inviteEnabled && !MessageUtils.isShieldedRoom(context, roomId) && !MessageUtils.isShieldedInviter(context, inviterUid);
        Intent intent;
        if (roomId != 0) {
            RoomInfo room = GroupCallManager.getInstance(context).roomInfo;
            // The invite is stored instead of shown if the app is in the background, the invite is
            // not allowed, it arrived offline, a one-to-one call is available, or GroupCallManager
            // already holds a room.
            if (!BaseActivity.isApplicationVisible() || !result || offline || P2pCallManager.getInstance(context.getApplicationContext()).isCallAvailable() || room != null) {
                GroupCallManager.getInstance(context.getApplicationContext()).saveRoomInvitation(
                    roomId, inviterUid, inviteTime, false);
                Log.i("mark", "BgCallReceiver writeInvitationNotice ");
                return;
            }

            intent = new Intent(context, ChatRoomIncomingInviteActivity.class);
            Bundle ibundle = new Bundle();
            ibundle.putInt("extra_room_inviter", inviterUid);
            ibundle.putLong("extra_room_roomid", roomId);
            ibundle.putInt("extra_room_invite_time", inviteTime);
            intent.putExtras(ibundle);
        } else {
            // An incoming call screen is not started while another one-to-one call is available.
            if (P2pCallManager.getInstance(context.getApplicationContext()).isCallAvailable()) {
                Log.e("mark", "BgCallReceiver intent return callId:" + callId);
                GroupCallManager.getInstance(context.getApplicationContext()).saveRoomInvitation(
                    roomId, inviterUid, inviteTime, false);
                return;
            }
            intent = new Intent(context, P2pCallActivity.class);
            intent.putExtra("extra_callid", callId);
            intent.putExtra("extra_from_bgreceiver", true);
        }
        // setFlags replaces any earlier flags. NEW_TASK is required because this context belongs
        // to a receiver, not an Activity. The added flags keep a single instance of the screen on
        // top and out of recents.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        Log.i("mark", "BgCallReceiver starting " + intent);
        context.startActivity(intent);

    }
}
