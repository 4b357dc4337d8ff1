/*
 * Listens for a group room state broadcast. When it names this chat's group and the current user,
 * it hides the top-bar right view and the group-notice icon.
 */
package sg.bigo.talriria.iheima.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import sg.bigo.xhalolib.iheima.content.ChatIdUtil;
import sg.bigo.xhalolib.iheima.outlets.YYServiceHelper;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;

class GroupRoomStateReceiver extends BroadcastReceiver {
    final TimelineActivity activity;

    GroupRoomStateReceiver(TimelineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Missing extras default to 0, so a broadcast without "sid" matches only when the chat's
        // own sid is 0.
        int sid = intent.getIntExtra("sid", 0);
        int closeUid = intent.getIntExtra("uid", 0);
        if (sid == ChatIdUtil.getSid(activity.mChatId)) {
            try {
                // getUid() throws when the service is unbound. The exception is only printed and
                // the views keep their visibility.
                if (closeUid == YYServiceHelper.getUid()) {
                    // INVISIBLE rather than GONE, so both views keep their layout space.
                    activity.mTopbarRightView.setVisibility(View.INVISIBLE);
                    activity.mIVGroupNotice.setVisibility(View.INVISIBLE);
                }
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
        }
    }
}
