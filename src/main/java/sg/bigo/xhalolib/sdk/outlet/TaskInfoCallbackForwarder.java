/*
 * Task listener that TaskOutlet.fetchTaskList passes to ITaskManager.queryTasks. It overrides only
 * onTasks and hands the four results to MainThreadPoster.postTaskArrayA2 with the app's listener,
 * or drops them when no listener was given.
 */
package sg.bigo.xhalolib.sdk.outlet;

import android.os.RemoteException;

import sg.bigo.xhalolib.iheima.outlets.MainThreadPoster;
import sg.bigo.xhalolib.sdk.module.task.EmptyTaskListener;
import sg.bigo.xhalolib.sdk.module.task.TaskListener;
import sg.bigo.xhalolib.sdk.protocol.task.TaskInfo;

final class TaskInfoCallbackForwarder extends EmptyTaskListener {
    final TaskListener listener;

    TaskInfoCallbackForwarder(TaskListener listener) {
        this.listener = listener;
    }

    @Override
    public void onTasks(boolean success, int lastResult, int result, TaskInfo[] gids) {
        if (this.listener != null) {
            MainThreadPoster.postTaskArrayA2(this.listener, success, lastResult, result, gids);
        }
    }
}
