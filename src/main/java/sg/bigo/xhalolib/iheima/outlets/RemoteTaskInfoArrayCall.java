package sg.bigo.xhalolib.iheima.outlets;

import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.module.task.TaskListener;
import sg.bigo.xhalolib.sdk.protocol.task.TaskInfo;

/*package*/ final class RemoteTaskInfoArrayCall implements Runnable {
    final int page;
    final int maxTasks;
    final boolean success;
    final TaskListener callback;
    final TaskInfo[] tasks;

    /**
     * Same shape as RemoteTaskListCall but without score; the TaskInfo array goes to onTasks
     * uncopied, so later edits by the caller are visible.
     */
    RemoteTaskInfoArrayCall(TaskListener cb, boolean success, int page, int maxTasks, TaskInfo[] tasks) {
        this.callback = cb;
        this.success = success;
        this.page = page;
        this.maxTasks = maxTasks;
        this.tasks = tasks;
    }

    @Override
    public void run() {
        try {
            this.callback.onTasks(this.success, this.page, this.maxTasks, this.tasks);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
