/*
 * Runnable that reports a scan failure, with a permission hint, to the callback. It does so only
 * while the reader view is not stopped and has a callback.
 */
package sg.bigo.xhalo.iheima.widget;

import sg.bigo.xhalo.R;
import sg.bigo.talriria.iheima.widget.QRCodeReaderView;

class ScanFailureTask implements Runnable {
    final QRCodeReaderView view;

    ScanFailureTask(QRCodeReaderView view) {
        this.view = view;
    }

    @Override
    public void run() {
        if (!view.stopped.get() && view.callback != null) {
            view.callback.onError(R.string.talriria_qrcode_scan_failed, R.string.talriria_check_camera_permission);
        }
    }
}
