/*
 * Listens for four broadcast actions about unread counts and follow changes, and for any of them
 * posts a MediaShareNewActivityReceiverTask to the activity's handler. Any other action is
 * ignored. The badge refresh therefore runs later on the handler's looper thread, not inside
 * onReceive.
 */
package sg.bigo.talriria.iheima.community.mediashare;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class MediaShareNewActivityReceiver extends BroadcastReceiver {
    final CommunityMediaShareNewActivity activity;

    MediaShareNewActivityReceiver(CommunityMediaShareNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("sg.bigo.talriria.action.action.NOTIFY_KANKAN_SNS_UNREAD_CHANGE".equals(action)
                || "sg.bigo.talriria.action.action.NOTIFY_KANKAN_IM_UNREAD_UPDATE".equals(action)
                || "sg.bigo.talriria.action.action.NOTIFY_KANKAN_FOLLOW_USER_CHANGED".equals(action)
                || "sg.bigo.talriria.action.action.NOTIFY_KANKAN_FOLLOWED".equals(action)) {
            this.activity.handler.post(new MediaShareNewActivityReceiverTask(this));
        }
    }
}
