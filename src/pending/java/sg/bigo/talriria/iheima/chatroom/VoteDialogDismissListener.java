/*
 * Clears the voice fragment's voteDialog reference when the vote dialog is dismissed, so the
 * fragment no longer holds a closed dialog.
 */
package sg.bigo.talriria.iheima.chatroom;

import android.content.DialogInterface;

class VoteDialogDismissListener implements DialogInterface.OnDismissListener {
    final VoteNotifyCallback callback;

    VoteDialogDismissListener(VoteNotifyCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        this.callback.fragment.voteDialog = null;
    }
}
