/*
 * Task listener that TaskOutlet.fetchTaskInfoByStatus passes to queryUserTasks. It overrides only
 * onTaskMap and relays the result through MainThreadPoster.postTaskMapA2, or drops it when the
 * listener is null.
 */
package sg.bigo.xhalolib.sdk.outlet;

import android.os.RemoteException;

import java.util.Map;

import sg.bigo.xhalolib.iheima.outlets.MainThreadPoster;
import sg.bigo.xhalolib.sdk.module.task.EmptyTaskListener;
import sg.bigo.xhalolib.sdk.module.task.TaskListener;

final class TaskMapCallbackForwarder extends EmptyTaskListener {
    final TaskListener listener;

    TaskMapCallbackForwarder(TaskListener listener) {
        this.listener = listener;
    }

    @Override
    public void onTaskMap(boolean success, int errorCode, int status, Map stats) {
        if (this.listener != null) {
            MainThreadPoster.postTaskMapA2(this.listener, success, errorCode, status, stats);
        }
    }
}
