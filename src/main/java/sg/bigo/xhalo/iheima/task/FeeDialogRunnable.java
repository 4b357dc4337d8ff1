package sg.bigo.xhalo.iheima.task;

/** The fee dialog held back while the app was not visible. */
class FeeDialogRunnable implements Runnable {

    final TaskListActivity activity;
    final int charge;

    FeeDialogRunnable(TaskListActivity activity, int charge) {
        this.activity = activity;
        this.charge = charge;
    }

    @Override
    public void run() {
        activity.showFeeDialog(charge);
    }
}
