package sg.bigo.xhalo.iheima.chat.message;

import android.view.View;

import sg.bigo.talriria.iheima.widget.dialog.CommonAlertDialog;

/** Cancel on the new room warning: the warning closes, the current room stays. */
class CancelDialogListener implements View.OnClickListener {
    final ChatMessageAdapter adapter;
    final CommonAlertDialog dialog;

    CancelDialogListener(ChatMessageAdapter adapter, CommonAlertDialog dialog) {
        this.adapter = adapter;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismissDialog();
    }
}
