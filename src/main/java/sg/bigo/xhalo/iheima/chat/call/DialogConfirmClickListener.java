package sg.bigo.xhalo.iheima.chat.call;

import android.view.View;

import sg.bigo.talriria.iheima.widget.dialog.CommonAlertDialog;

/**
 * Positive button of a call dialog: the dialog closes, the given listener (if any) runs, and the
 * call screen closes when asked to.
 */
class DialogConfirmClickListener implements View.OnClickListener {
    final P2pCallActivity activity;
    final CommonAlertDialog dialog;
    final View.OnClickListener listener;
    final boolean finish;

    DialogConfirmClickListener(P2pCallActivity activity, CommonAlertDialog dialog,
                               View.OnClickListener listener, boolean finish) {
        this.activity = activity;
        this.dialog = dialog;
        this.listener = listener;
        this.finish = finish;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        if (listener != null) {
            listener.onClick(v);
        }
        if (finish) {
            activity.finish();
        }
    }
}
