/*
 * Reloads group notices when a notice broadcast names this chat's group.
 */
package sg.bigo.talriria.iheima.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import sg.bigo.xhalolib.iheima.content.ChatIdUtil;

class GroupNoticeReceiver extends BroadcastReceiver {
    final TimelineActivity activity;

    GroupNoticeReceiver(TimelineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        int sid = intent.getIntExtra("group_notice_sid", 0);
        int cid = intent.getIntExtra("group_notice_time", 0);
        // Rebuilds the chat id from the sid and the "group_notice_time" value. Missing extras
        // default to 0, and the reload runs only when the result equals the screen's chat id.
        long gid = ChatIdUtil.makeChatId(sid, cid);
        if (gid == activity.chatId) {
            activity.loadGroupNotice();
        }
    }
}
