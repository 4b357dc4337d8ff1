/*
 * Opens the scan-result activity's more menu when the view it is attached to is clicked.
 */
package sg.bigo.talriria.iheima.qrcode;

import android.view.View;

class ScanResultClickListener implements View.OnClickListener {

    final QRCodeScanResultActivity activity;

    ScanResultClickListener(QRCodeScanResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showMoreMenu();
    }
}
