/*
 * Reloads the chat fragment when a group update broadcast carries a gid equal to this screen's
 * chat id.
 */
package sg.bigo.talriria.iheima.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class GroupUpdateReceiver extends BroadcastReceiver {
    final TimelineActivity activity;

    GroupUpdateReceiver(TimelineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing "gid" extra reads as 0, which matches only a chat id of 0.
        long cgid = intent.getLongExtra("gid", 0);
        if (cgid == activity.mChatId) {
            activity.mChatFragment.reload();
        }
    }
}
