/*
 * Click handler that dismisses the given message dialog and, when built with the finish flag set,
 * also finishes the activity.
 */
package sg.bigo.xhalo.iheima.chat.call;

import android.view.View;

import sg.bigo.xhalo.iheima.widget.dialog.MessageDialog;

class DialogDismissClickListener implements View.OnClickListener {
    final P2pCallActivity activity;
    final MessageDialog dialog;
    final boolean finishOnClick;

    DialogDismissClickListener( P2pCallActivity activity, MessageDialog dialog, boolean finishOnClick ) {
        this.activity = activity;
        this.dialog = dialog;
        this.finishOnClick = finishOnClick;
    }

    public void onClick( View v ) {
        dialog.dismiss();
        // Without the flag the activity stays open behind the dismissed dialog.
        if ( finishOnClick ) {
            activity.finish();
        }
    }
}
