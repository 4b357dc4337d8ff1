/*
 * Click handler that cancels the dialog it was built with, so any cancel listener set on that
 * dialog also runs.
 */
package sg.bigo.xhalo.iheima.chat.call;

import android.app.Dialog;
import android.view.View;

final class CancelClickListener implements View.OnClickListener {
    final Dialog dialog;

    CancelClickListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        this.dialog.cancel();
    }
}
