/*
 * Cancel button of the confirm that enterRoom shows when another room is joined: it clears the
 * isEntering flag that enterRoom set, then closes the dialog.
 */
package sg.bigo.xhalo.iheima.chatroom;

import android.view.View;

import sg.bigo.talriria.iheima.widget.dialog.CommonAlertDialog;

class WarningCancelResetListener implements View.OnClickListener {
    final ChatRoomEnterHelper owner;
    final CommonAlertDialog dialog;

    WarningCancelResetListener(ChatRoomEnterHelper owner, CommonAlertDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        owner.isEntering = false;
        dialog.dismiss();
    }
}
