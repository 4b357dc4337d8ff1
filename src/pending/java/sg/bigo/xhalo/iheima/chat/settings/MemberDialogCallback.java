package sg.bigo.xhalo.iheima.chat.settings;

import sg.bigo.xhalo.iheima.widget.dialog.InputDialog;
import sg.bigo.talriria.iheima.chat.settings.GroupCardActivityForGroupMember;

/**
 * Sends the text typed into the dialog as a join-group application.
 */
class MemberDialogCallback implements InputDialog.InputCallback {
    final GroupCardActivityForGroupMember activity;

    MemberDialogCallback(GroupCardActivityForGroupMember groupCardActivityForGroupMember) {
        this.activity = groupCardActivityForGroupMember;
    }

    public void onInput(String text) {
        // The request goes out only when the link check passes and a group manager exists.
        // Otherwise the typed text is dropped.
        if (this.activity.checkLinkdStatOrToast() && this.activity.groupManager != null) {
            this.activity.groupManager.applyJoinGroup(this.activity.chatId, text);
        }
    }
}
