package sg.bigo.xhalo.iheima.community.mediashare;

/** Once the preview is laid out, the clip plays on its surface. */
final class StartPreviewRunnable implements Runnable {
    final VideoEditActivity activity;

    StartPreviewRunnable(VideoEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.editManager.startPlayback(activity.previewView.getSurfaceView());
    }
}
