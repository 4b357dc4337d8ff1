/*
 * Reacts to the dialog being cancelled, not to a plain dismiss, by finishing the activity.
 */
package sg.bigo.xhalo.iheima.chat.call;

import android.content.DialogInterface;

class FinishOnDismissCancelListener implements DialogInterface.OnCancelListener {
    final P2pCallActivity activity;

    FinishOnDismissCancelListener( P2pCallActivity activity ) {
        this.activity = activity;
    }

    public void onCancel( DialogInterface dialog ) {
        activity.finish();
    }
}
