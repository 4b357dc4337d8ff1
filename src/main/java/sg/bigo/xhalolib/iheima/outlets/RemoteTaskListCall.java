package sg.bigo.xhalolib.iheima.outlets;

import android.os.RemoteException;

import java.util.List;

import sg.bigo.xhalolib.sdk.module.task.TaskListener;

/*package*/ final class RemoteTaskListCall implements Runnable {
    final int page;
    final int maxTasks;
    final boolean success;
    final TaskListener callback;
    final List tasks;
    final long score;

    /**
     * Constructor order (success, page, maxTasks, score, tasks) matches onTaskList;
     * score is a long, and tasks is held by reference, not copied.
     */
    RemoteTaskListCall(TaskListener cb, boolean success, int page, int maxTasks, long score, List tasks) {
        this.callback = cb;
        this.success = success;
        this.page = page;
        this.maxTasks = maxTasks;
        this.score = score;
        this.tasks = tasks;
    }

    @Override
    public void run() {
        try {
            this.callback.onTaskList(this.success, this.page, this.maxTasks, this.score, this.tasks);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
