/*
 * Runnable that calls a DismissCallback's onConfirm; it is posted to the main looper with a 500 ms
 * delay, and callers create it only for a non-null callback.
 */
package sg.bigo.xhalo.iheima.calllog;

final class DelayedRunnable implements Runnable {
    final CallLogDialogHelper.DismissCallback callback;

    DelayedRunnable(CallLogDialogHelper.DismissCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.onConfirm();
    }
}
