/*
 * Dismiss callback for a TokenInputDialog that clears the call activity's add-friend pressed flag
 * by calling setAddFriendPressed(false) each time the dialog closes.
 */
package sg.bigo.talriria.iheima.chat.call;

import sg.bigo.talriria.iheima.widget.dialog.TokenInputDialog;
import sg.bigo.xhalo.iheima.chat.call.P2pCallActivity;

public class CallDialogDismissListener implements TokenInputDialog.AidlStubs {

    final P2pCallActivity activity;

    public CallDialogDismissListener(P2pCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        this.activity.setAddFriendPressed(false);
    }
}
