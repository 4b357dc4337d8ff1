/*
 * Listens for unread and follow change broadcasts for the chat activity. For any of the four
 * matched actions it posts a RefreshTask to the activity's UI handler, so refreshUnread runs on
 * that handler's thread instead of inside onReceive; other actions are ignored.
 */
package sg.bigo.talriria.iheima.community.mediashare;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class UnreadChangeReceiver extends BroadcastReceiver {
    final CommunityMsgChatActivity activity;
    
    UnreadChangeReceiver(CommunityMsgChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("sg.bigo.talriria.action.action.NOTIFY_KANKAN_SNS_UNREAD_CHANGE".equals(action) || "sg.bigo.talriria.action.action.NOTIFY_KANKAN_IM_UNREAD_UPDATE".equals(action)
                || "sg.bigo.talriria.action.action.NOTIFY_KANKAN_FOLLOW_USER_CHANGED".equals(action)
                || "sg.bigo.talriria.action.action.NOTIFY_KANKAN_FOLLOWED".equals(action)) {
            activity.mUIHandler.post(new RefreshTask(this));
        }
    }
}
