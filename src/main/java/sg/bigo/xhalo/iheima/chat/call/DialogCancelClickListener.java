package sg.bigo.xhalo.iheima.chat.call;

import android.view.View;

import sg.bigo.talriria.iheima.widget.dialog.CommonAlertDialog;

/** Negative button of a call dialog: the dialog closes, and the call screen too when asked to. */
class DialogCancelClickListener implements View.OnClickListener {
    final P2pCallActivity activity;
    final CommonAlertDialog dialog;
    final boolean finish;

    DialogCancelClickListener(P2pCallActivity activity, CommonAlertDialog dialog, boolean finish) {
        this.activity = activity;
        this.dialog = dialog;
        this.finish = finish;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        if (finish) {
            activity.finish();
        }
    }
}
