package sg.bigo.xhalo.iheima.chat.call;

/**
 * Runs shortly after onPause: the camera capture pauses while the call screen is in the background.
 */
class CallPauseRunnable implements Runnable {
    final P2pCallActivity activity;

    CallPauseRunnable(P2pCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.callManager.setVideoPaused(true);
    }
}
