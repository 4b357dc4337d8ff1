package sg.bigo.xhalo.iheima.chat.message;

import android.view.View;

import sg.bigo.talriria.iheima.widget.dialog.CommonAlertDialog;

/** OK on the notice that a room cannot be joined during a call: the notice closes. */
class CallingNoticeConfirmListener implements View.OnClickListener {
    final ChatMessageAdapter adapter;
    final CommonAlertDialog dialog;

    CallingNoticeConfirmListener(ChatMessageAdapter adapter, CommonAlertDialog dialog) {
        this.adapter = adapter;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismissDialog();
    }
}
