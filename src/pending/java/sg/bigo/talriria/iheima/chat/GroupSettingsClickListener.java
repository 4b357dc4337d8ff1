/*
 * Opens chat settings for the current chat on click, but only for a group chat id; other chats
 * ignore the click.
 */
package sg.bigo.talriria.iheima.chat;

import android.view.View;

import sg.bigo.xhalolib.iheima.content.ChatIdUtil;

class GroupSettingsClickListener implements View.OnClickListener {
    final TimelineActivity activity;

    GroupSettingsClickListener(TimelineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (ChatIdUtil.isGroupChat(activity.getChatId())) {
            activity.handleChatSetting(activity.getChatId());
        }
    }
}
