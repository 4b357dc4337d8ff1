package sg.bigo.xhalo.iheima.chat.call;

/**
 * Refreshes the call screen from the call state on the UI thread.
 */
class ActivityRefreshRunnable implements Runnable {
    final P2pCallActivity activity;

    ActivityRefreshRunnable(P2pCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.refreshCallState();
    }
}
