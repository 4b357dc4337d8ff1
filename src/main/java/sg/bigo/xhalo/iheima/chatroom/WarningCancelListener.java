/*
 * Cancel button of showEnterNewRoomDialog; it only closes the dialog, since that flow never sets
 * isEntering and so has nothing to reset.
 */
package sg.bigo.xhalo.iheima.chatroom;

import android.view.View;

import sg.bigo.talriria.iheima.widget.dialog.CommonAlertDialog;

class WarningCancelListener implements View.OnClickListener {
    final ChatRoomEnterHelper owner;
    final CommonAlertDialog dialog;

    WarningCancelListener(ChatRoomEnterHelper owner, CommonAlertDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
