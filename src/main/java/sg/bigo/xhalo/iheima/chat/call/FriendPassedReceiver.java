package sg.bigo.xhalo.iheima.chat.call;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * A friend request was accepted: the call screen refreshes, so the add-friend button of a
 * stranger call gives way to the normal call buttons.
 */
class FriendPassedReceiver extends BroadcastReceiver {
    final P2pCallActivity activity;

    FriendPassedReceiver(P2pCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.refreshCallState();
    }
}
