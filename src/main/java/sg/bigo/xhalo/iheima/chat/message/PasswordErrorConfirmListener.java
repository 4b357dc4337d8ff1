/*
 * A click on the button this listener is set on closes the dialog given at construction and takes
 * no other action.
 */
package sg.bigo.xhalo.iheima.chat.message;

import android.view.View;

import sg.bigo.talriria.iheima.widget.dialog.CommonAlertDialog;

/** OK on the wrong room password notice: the notice closes. */
class PasswordErrorConfirmListener implements View.OnClickListener {
    final ChatMessageAdapter adapter;
    /**
     * Kept so the click closes this exact dialog instance.
     */
    final CommonAlertDialog dialog;

    PasswordErrorConfirmListener(ChatMessageAdapter adapter, CommonAlertDialog dialog) {
        this.adapter = adapter;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismissDialog();
    }
}
