/*
 * OK button of the wrong-password dialog from showPasswordErrorDialog; it closes that dialog and
 * changes nothing on the helper, isEntering included.
 */
package sg.bigo.xhalo.iheima.chatroom;

import android.view.View;

import sg.bigo.talriria.iheima.widget.dialog.CommonAlertDialog;

class PasswordErrorListener implements View.OnClickListener {
    final ChatRoomEnterHelper owner;
    final CommonAlertDialog dialog;

    PasswordErrorListener(ChatRoomEnterHelper owner, CommonAlertDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
