/*
 * Click handler that dismisses the dialog it was built with, closing it without counting as a
 * cancel.
 */
package sg.bigo.xhalo.iheima.chat.call;

import android.app.Dialog;
import android.view.View;

final class DismissClickListener implements View.OnClickListener {
    final Dialog dialog;

    DismissClickListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        this.dialog.dismiss();
    }
}
