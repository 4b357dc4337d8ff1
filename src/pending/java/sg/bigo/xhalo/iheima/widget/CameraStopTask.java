/*
 * Runnable that calls onStop on the reader view's callback, with no null check.
 */
package sg.bigo.xhalo.iheima.widget;

import sg.bigo.talriria.iheima.widget.QRCodeReaderView;

class CameraStopTask implements Runnable {
    final QRCodeReaderView view;

    CameraStopTask(QRCodeReaderView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.callback.onStop();
    }
}
