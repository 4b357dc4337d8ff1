package sg.bigo.xhalo.iheima.chat.call;

/**
 * Starts the local camera once the video layout is shown.
 */
class OpenVideoRunnable implements Runnable {
    final P2pCallActivity activity;

    OpenVideoRunnable(P2pCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.callManager.startVideoCapture();
    }
}
