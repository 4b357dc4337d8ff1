package sg.bigo.xhalo.iheima.chat.call;

/**
 * Runs shortly after onResume: the camera capture resumes.
 */
class CallResumeRunnable implements Runnable {
    final P2pCallActivity activity;

    CallResumeRunnable(P2pCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.callManager.setVideoPaused(false);
    }
}
