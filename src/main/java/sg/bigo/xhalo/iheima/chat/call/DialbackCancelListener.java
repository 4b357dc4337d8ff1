package sg.bigo.xhalo.iheima.chat.call;

import android.content.DialogInterface;

/** Cancelling the dial-through-phone offer after a push failure closes the call screen. */
class DialbackCancelListener implements DialogInterface.OnCancelListener {
    final P2pCallActivity activity;

    DialbackCancelListener(P2pCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.finish();
    }
}
