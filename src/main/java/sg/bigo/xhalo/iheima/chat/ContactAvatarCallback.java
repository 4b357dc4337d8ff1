package sg.bigo.xhalo.iheima.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** A follow relation changed: the friend list is loaded again from the start. */
class ContactAvatarCallback extends BroadcastReceiver {
    final ChooseFriendToChatActivity activity;

    ContactAvatarCallback(ChooseFriendToChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ChooseFriendToChatActivity.loadFriendsOf(activity, true);
    }
}
