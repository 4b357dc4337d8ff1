/*
 * Delayed task that finishes the activity only while auto-finish is still scheduled, and clears
 * the flag first so a repeated run does nothing.
 */
package sg.bigo.xhalo.iheima.chat.call;

class DelayedFinishRunnable implements Runnable {
    final P2pCallActivity activity;

    DelayedFinishRunnable( P2pCallActivity activity ) {
        this.activity = activity;
    }

    public void run() {
        if ( activity.autoFinishScheduled ) {
            activity.autoFinishScheduled = false;
            activity.finish();
        }
    }
}
