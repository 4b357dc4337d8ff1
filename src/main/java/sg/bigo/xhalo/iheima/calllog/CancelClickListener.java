/*
 * Negative-button listener for a ConfirmDialog that only dismisses that dialog;
 * CallLogDialogHelper uses it on the no-network prompt.
 */
package sg.bigo.xhalo.iheima.calllog;

import android.view.View;

import sg.bigo.xhalo.iheima.widget.dialog.ConfirmDialog;

final class CancelClickListener implements View.OnClickListener {
    final ConfirmDialog confirmDialog;

    CancelClickListener(ConfirmDialog d) {
        this.confirmDialog = d;
    }

    @Override
    public void onClick(View v) {
        confirmDialog.dismiss();
    }
}
