/*
 * Handles the confirm button of the off-mic music dialog for the on-mic fragment. If the dialog's
 * checkbox is ticked, it resets the fragment's off-mic music preference, then it closes the
 * dialog.
 */
package sg.bigo.talriria.iheima.chatroom;

import android.view.View;

import sg.bigo.talriria.iheima.widget.dialog.CommonAlertDialog;
import sg.bigo.xhalo.iheima.chatroom.ChatRoomOnMicFragment;

/**
 * Confirm button of the off-mic music dialog.
 */
class MicConfirmDialogListener implements View.OnClickListener {
    final ChatRoomOnMicFragment fragment;
    final CommonAlertDialog dialog;

    MicConfirmDialogListener(ChatRoomOnMicFragment fragment, CommonAlertDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Checked state is read before dismiss.
        if (dialog.isChecked()) {
            // With the box unticked, the preference stays as it is and only the dismiss runs.
            fragment.resetOffMicMusicPref();
        }
        dialog.dismiss();
    }
}
