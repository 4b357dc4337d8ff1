package sg.bigo.xhalolib.iheima.outlets;

import android.os.RemoteException;

import java.util.Map;

import sg.bigo.xhalolib.sdk.module.task.TaskListener;

/*package*/ final class RemoteMapCallTask implements Runnable {
    final int page;
    final int maxTasks;
    final boolean success;
    final TaskListener callback;
    final Map results;

    /**
     * Map variant of the task runners: success, page and maxTasks go to onTaskMap together
     * with the results map, which is not copied.
     */
    RemoteMapCallTask(TaskListener cb, boolean success, int page, int maxTasks, Map results) {
        this.callback = cb;
        this.success = success;
        this.page = page;
        this.maxTasks = maxTasks;
        this.results = results;
    }

    @Override
    public void run() {
        try {
            this.callback.onTaskMap(this.success, this.page, this.maxTasks, this.results);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
