/*
 * Maps the checked state of a toggle on ScanQRCodeActivity onto the camera flash of its QR reader
 * view.
 */
package sg.bigo.talriria.iheima.qrcode;

import android.widget.CompoundButton;

class FlashToggleListener implements CompoundButton.OnCheckedChangeListener {

    final ScanQRCodeActivity activity;

    FlashToggleListener(ScanQRCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Without flash support the toggle still changes its checked state, but nothing is sent to
        // the camera.
        if(activity.qrCodeReaderView.getCameraManager().isFlashSupported()) {
            if(isChecked == true) {
                activity.qrCodeReaderView.getCameraManager().turnOnFlash();
            } else {
                activity.qrCodeReaderView.getCameraManager().turnOffFlash();
            }
        }
    }
}
