/*
 * Dialog cancel listener that finishes the activity whenever the dialog it is set on is cancelled.
 */
package sg.bigo.xhalo.iheima.chat.call;

import android.content.DialogInterface;

class FinishOnCancelListener implements DialogInterface.OnCancelListener {
    final P2pCallActivity activity;

    FinishOnCancelListener( P2pCallActivity activity ) {
        this.activity = activity;
    }

    public void onCancel( DialogInterface dialog ) {
        activity.finish();
    }
}
