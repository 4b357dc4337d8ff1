/*
 * Background task that stops the preview, then closes and releases the reader view's camera, if it
 * is open.
 */
package sg.bigo.xhalo.iheima.widget;

import android.os.AsyncTask;
import sg.bigo.talriria.iheima.widget.QRCodeReaderView;

class CameraReleaseTask extends AsyncTask<Void, Void, Void> {
    final QRCodeReaderView view;

    CameraReleaseTask(QRCodeReaderView view) {
        this.view = view;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        // Holding the shared lock keeps this release from overlapping other code that synchronizes
        // on QRCodeReaderView.LOCK.
        synchronized (QRCodeReaderView.LOCK) {
            if (view.camera.isOpen()) {
                view.camera.stopPreview();
                view.camera.close();
                view.camera.release();
            }
            return null;
        }
    }
}
