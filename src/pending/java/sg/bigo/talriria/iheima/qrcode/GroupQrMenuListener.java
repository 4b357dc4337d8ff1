/*
 * Dispatches action-sheet choices on the group QR screen: index 0 saves the QR code and index 1
 * shares it.
 */
package sg.bigo.talriria.iheima.qrcode;

import sg.bigo.talriria.iheima.widget.dialog.ActionSheetDialog;

class GroupQrMenuListener implements ActionSheetDialog.ActionSheetCallback {

    final GroupQRCodeActivity activity;

    GroupQrMenuListener(GroupQRCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onItemClick(int which) {
        // Any other index, and cancel, are ignored.
        if (which == 0) {
            activity.saveQrCode();
        } else if (which == 1) {
            activity.shareQrCode();
        }
    }
}
