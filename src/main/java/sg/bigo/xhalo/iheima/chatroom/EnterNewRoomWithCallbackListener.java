/*
 * Positive button of showEnterNewRoomDialog: it closes the dialog, then hands the same clicked
 * view to the caller's listener, which decides what happens next.
 */
package sg.bigo.xhalo.iheima.chatroom;

import android.view.View;

import sg.bigo.talriria.iheima.widget.dialog.CommonAlertDialog;

class EnterNewRoomWithCallbackListener implements View.OnClickListener {
    final ChatRoomEnterHelper owner;
    final CommonAlertDialog dialog;
    final View.OnClickListener listener;

    EnterNewRoomWithCallbackListener(ChatRoomEnterHelper owner, CommonAlertDialog dialog, View.OnClickListener listener) {
        this.owner = owner;
        this.dialog = dialog;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        listener.onClick(v);
    }
}
