package sg.bigo.xhalo.iheima.chat.settings;

import android.view.View;
import android.widget.Toast;

import sg.bigo.xhalo.iheima.util.DensityUtil;
import sg.bigo.talriria.iheima.chat.settings.GroupCardActivityForGroupMember;

class ChatIdLongClickListener implements View.OnLongClickListener {
    final GroupCardActivityForGroupMember activity;

    ChatIdLongClickListener(GroupCardActivityForGroupMember groupCardActivityForGroupMember) {
        this.activity = groupCardActivityForGroupMember;
    }

    /**
     * Copies the chat id, as plain digits, to the clipboard. Returning false leaves the long click
     * unconsumed.
     */
    public boolean onLongClick(View v) {
        String chatIdFormat = "" + this.activity.chatId;
        DensityUtil.copyToClipboard(this.activity, chatIdFormat);
        Toast.makeText(this.activity, "复制chatid成功", 1).show();
        return false;
    }
}
