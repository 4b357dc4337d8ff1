package sg.bigo.xhalolib.sdk.outlet;

import java.util.List;
import java.util.Map;

import sg.bigo.xhalolib.iheima.outlets.MainThreadPoster;
import sg.bigo.xhalolib.sdk.module.task.TaskListener;
import sg.bigo.xhalolib.sdk.protocol.task.TaskInfo;

/**
 * The answer to a task query by ids: only onTaskList is forwarded, through MainThreadPoster; the
 * other results are not expected here and are dropped, as is everything with a null listener.
 */
final class TaskKeysCallbackForwarder extends TaskListener.Stub {
    final TaskListener listener;

    TaskKeysCallbackForwarder(TaskListener listener) {
        this.listener = listener;
    }

    @Override
    public void onTaskList(boolean success, int code, int reason, long taskId, List invalid) {
        if (this.listener != null) {
            MainThreadPoster.postTaskListA2(this.listener, success, code, reason, taskId, invalid);
        }
    }

    @Override
    public void onTaskMap(boolean success, int code, int reason, Map tasks) {
    }

    @Override
    public void onTasks(boolean success, int code, int reason, TaskInfo[] tasks) {
    }
}
