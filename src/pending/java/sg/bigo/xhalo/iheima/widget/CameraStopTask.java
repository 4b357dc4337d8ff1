package sg.bigo.xhalo.iheima.widget;

class CameraStopTask implements Runnable {
    final QRCodeReaderView view;

    CameraStopTask(QRCodeReaderView view) {
        this.view = view;
    }

    @Override
    public void run() {
        // Assumes callback is set, since it is not null-checked here.
        view.callback.onStop();
    }
}
