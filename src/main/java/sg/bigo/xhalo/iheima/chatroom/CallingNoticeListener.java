/*
 * OK-button handler for the notice shown when a P2P call blocks room entry; it only dismisses that
 * dialog and changes no helper state.
 */
package sg.bigo.xhalo.iheima.chatroom;

import android.view.View;

import sg.bigo.talriria.iheima.widget.dialog.CommonAlertDialog;

class CallingNoticeListener implements View.OnClickListener {
    final ChatRoomEnterHelper owner;
    final CommonAlertDialog dialog;

    CallingNoticeListener(ChatRoomEnterHelper owner, CommonAlertDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
