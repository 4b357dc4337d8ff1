package sg.bigo.talriria.iheima.chat.call;

import sg.bigo.talriria.iheima.widget.dialog.TokenInputDialog;
import sg.bigo.xhalo.iheima.chat.call.P2pCallActivity;

class CallDialogDismissListener implements TokenInputDialog.AidlStubs {

    final P2pCallActivity activity;

    CallDialogDismissListener(P2pCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        // Same call as after a token is entered.
        P2pCallActivity.access$7100(this.activity, false);
    }
}
