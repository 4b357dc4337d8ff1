package sg.bigo.xhalo.iheima.task;

import sg.bigo.talriria.iheima.fgservice.task.InviteCommonContactTask;

/** Hands the invite task's result to the screen on its UI thread and ends the wait. */
class InviteTaskCallback implements InviteCommonContactTask.ResultCallback {

    final TaskListActivity activity;

    InviteTaskCallback(TaskListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(final boolean success, final InviteCommonContactTask.Result result, final int charge) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.pendingInviteTask = null;
                activity.hideProgress();
                activity.handleInviteResult(success, result, charge);
            }
        });
    }
}
