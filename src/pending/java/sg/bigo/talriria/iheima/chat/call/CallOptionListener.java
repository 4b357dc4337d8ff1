/*
 * Action-sheet callback for the call screen, bound to one peer uid. Item 0 blocks and item 1
 * reports that uid through ContactUtils using the application context, and either choice then ends
 * the call through hangUp. Any other index, and a cancel, do nothing.
 */
package sg.bigo.talriria.iheima.chat.call;

import sg.bigo.talriria.iheima.util.ContactUtils;
import sg.bigo.talriria.iheima.widget.dialog.ActionSheetDialog;
import sg.bigo.xhalo.iheima.chat.call.P2pCallActivity;

/**
 * Runs the contact action for the chosen option and hangs up the call.
 */
class CallOptionListener implements ActionSheetDialog.ActionSheetCallback {

    final P2pCallActivity activity;
    final int peerUid;

    CallOptionListener(P2pCallActivity activity, int peerUid) {
        this.activity = activity;
        this.peerUid = peerUid;
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onItemClick(int which) {
        switch (which) {
            case 0:
                ContactUtils.blockContact(activity.getApplicationContext(), this.peerUid, null, null);
                activity.hangUp();
                return;
            case 1:
                ContactUtils.reportContact(activity.getApplicationContext(), this.peerUid, null, null);
                activity.hangUp();
                return;
            default:
                return;
        }
    }
}
