/*
 * Handles the action sheet on the scan-result screen. An item click copies the activity's
 * scannedText to the clipboard and shows a short confirmation toast, while cancel does nothing.
 */
package sg.bigo.talriria.iheima.qrcode;

import android.widget.Toast;

import sg.bigo.talriria.R;
import sg.bigo.talriria.iheima.util.DensityUtil;
import sg.bigo.talriria.iheima.widget.dialog.ActionSheetDialog;

class CopyTextDialogListener implements ActionSheetDialog.ActionSheetCallback {

    final QRCodeScanResultActivity activity;

    CopyTextDialogListener(QRCodeScanResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel() {
    }

    /**
     * The which index is not read, so every item performs the copy.
     */
    @Override
    public void onItemClick(int which) {
        DensityUtil.copyToClipboard(activity, activity.scannedText);
        Toast.makeText(activity, R.string.talriria_already_copyed, Toast.LENGTH_SHORT).show();
    }
}
