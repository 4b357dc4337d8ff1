/*
 * Finishes the activity when the dialog it listens to is cancelled, whichever dialog that is.
 */
package sg.bigo.xhalo.iheima.chat.call;

import android.content.DialogInterface;

class FinishOnDialogCancelListener implements DialogInterface.OnCancelListener {
    final P2pCallActivity activity;

    FinishOnDialogCancelListener( P2pCallActivity activity ) {
        this.activity = activity;
    }

    public void onCancel( DialogInterface dialog ) {
        activity.finish();
    }
}
