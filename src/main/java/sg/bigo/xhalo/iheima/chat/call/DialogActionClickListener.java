/*
 * Click handler for a message dialog button that dismisses the dialog, passes the click on to an
 * optional wrapped listener and then finishes the activity if asked.
 */
package sg.bigo.xhalo.iheima.chat.call;

import android.view.View;

import sg.bigo.xhalo.iheima.widget.dialog.MessageDialog;

class DialogActionClickListener implements View.OnClickListener {
    final P2pCallActivity activity;
    final MessageDialog dialog;
    final boolean finishOnClick;
    final View.OnClickListener listener;

    DialogActionClickListener( P2pCallActivity activity, MessageDialog dialog, View.OnClickListener listener, boolean finishOnClick ) {
        this.activity = activity;
        this.dialog = dialog;
        this.listener = listener;
        this.finishOnClick = finishOnClick;
    }

    public void onClick( View v ) {
        dialog.dismiss();
        if ( listener != null ) {
            // The wrapped listener runs after the dismiss and before any finish.
            listener.onClick( v );
        }

        if ( finishOnClick ) {
            activity.finish();
        }
    }
}
