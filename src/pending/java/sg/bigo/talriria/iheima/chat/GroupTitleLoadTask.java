/*
 * Works out the group title for the title bar, keeping the stored name in activity.title. It posts
 * the display text to the UI thread through GroupTitleUpdateTask.
 */
package sg.bigo.talriria.iheima.chat;

import sg.bigo.talriria.R;
import sg.bigo.xhalolib.iheima.content.ChatIdUtil;
import sg.bigo.xhalolib.iheima.content.GroupInfoUtil;

class GroupTitleLoadTask implements Runnable {
    final TimelineActivity activity;

    GroupTitleLoadTask(TimelineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Falls back to the default group name when the stored name is null or empty.
        activity.title = ChatIdUtil.getGroupName(activity, activity.chatId);
        if (activity.title == null || activity.title.isEmpty()) {
            activity.title = ChatIdUtil.getGroupDefaultName(activity, activity.chatId);
        }

        // Stays empty only until one of the branches below assigns it; every path sets a value.
        String displayName = "";
        if (activity.title != null && !activity.title.isEmpty()) {
            // a default name is shown as the group label with the member count
            if (GroupInfoUtil.isDefaultName(activity.title)) {
                displayName = activity.getString(R.string.talriria_contact_group)
                        + activity.getString(R.string.talriria_group_chat_member_number, ChatIdUtil.getMemberCount(activity,
                        activity.chatId));
            } else {
                displayName = activity.title;
            }
        } else {
            // Reached only when both the stored and the default names are null or empty; the
            // generic default label plus member count is shown.
            displayName = activity.getString(R.string.talriria_group_chat_default_name)
                    + activity.getString(R.string.talriria_group_chat_member_number, ChatIdUtil.getMemberCount(activity,
                    activity.chatId));
        }

        // The title bar is touched only on the UI thread; this task just computes the text.
        activity.runOnUiThread(new GroupTitleUpdateTask(this, displayName));
    }
}
