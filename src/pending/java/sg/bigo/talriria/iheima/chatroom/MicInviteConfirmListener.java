/*
 * Positive-button handler for the mic dialog: when the dialog's checkbox is ticked it resets the
 * off-mic music preference, then dismisses the dialog and requests state 2 for the user's own seat
 * index.
 */
package sg.bigo.talriria.iheima.chatroom;

import android.view.View;

import sg.bigo.talriria.iheima.widget.dialog.CommonAlertDialog;
import sg.bigo.xhalo.iheima.chatroom.ChatRoomOnMicFragment;

class MicInviteConfirmListener implements View.OnClickListener {
    final ChatRoomOnMicFragment fragment;
    final CommonAlertDialog dialog;

    MicInviteConfirmListener(ChatRoomOnMicFragment fragment, CommonAlertDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog.isChecked()) {
            fragment.resetOffMicMusicPref();
        }
        dialog.dismiss();
        fragment.requestSeatChange(fragment.getMySeatIndex(), (short) 2);
    }
}
