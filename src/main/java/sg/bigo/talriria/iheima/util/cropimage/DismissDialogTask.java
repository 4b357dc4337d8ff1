/*
 * Tears down a progress dialog by first unregistering its lifecycle listener from the activity,
 * then dismissing the dialog only if it still has a window.
 */
package sg.bigo.talriria.iheima.util.cropimage;

class DismissDialogTask implements Runnable {
    final ImageUtils.BackgroundTaskWithDialog listener;

    DismissDialogTask(ImageUtils.BackgroundTaskWithDialog backgroundTaskWithDialog) {
        this.listener = backgroundTaskWithDialog;
    }

    @Override
    public void run() {
        this.listener.activity.removeLifecycleListener(this.listener);
        if (this.listener.dialog.getWindow() != null) {
            this.listener.dialog.dismiss();
        }
    }
}
