package sg.bigo.xhalo.iheima.task;

import sg.bigo.talriria.iheima.fgservice.task.InviteCommonContactTask;

/** Back from the SMS screen: lets the invite task decide from its SMS session whether the invite went out. */
class PendingInviteResultRunnable implements Runnable {

    final TaskListActivity activity;
    final InviteCommonContactTask task;

    PendingInviteResultRunnable(TaskListActivity activity, InviteCommonContactTask task) {
        this.activity = activity;
        this.task = task;
    }

    @Override
    public void run() {
        task.pollSmsState();
    }
}
