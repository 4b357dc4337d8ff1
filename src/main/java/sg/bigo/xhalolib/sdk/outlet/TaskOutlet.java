/*
 * Static wrappers around the service's ITaskManager, taken from YYGlobals. Each query wraps the
 * app's TaskListener in a forwarder that relays the answer to the main thread through
 * MainThreadPoster. A null manager means nothing happens and the listener is never called. A
 * RemoteException is only printed, while a SecurityException is printed and also reported to the
 * listener as a failure with code 12, through the same MainThreadPoster method that fits that
 * query.
 */
package sg.bigo.xhalolib.sdk.outlet;

import android.os.RemoteException;

import java.util.List;
import java.util.Map;

import sg.bigo.xhalolib.iheima.outlets.MainThreadPoster;
import sg.bigo.xhalolib.iheima.outlets.YYGlobals;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.sdk.module.task.TaskListener;
import sg.bigo.xhalolib.sdk.module.task.TaskManager;
import sg.bigo.xhalolib.sdk.module.task.ITaskManager;
import sg.bigo.xhalolib.sdk.protocol.task.TaskInfo;

public class TaskOutlet {
    public static void fetchTaskList(int count, TaskManager.TaskType type, TaskManager.TaskStatus status, TaskListener listener) throws YYServiceUnboundException {
        ITaskManager manager = YYGlobals.getTaskManager();
        if (manager != null) {
            // Negative counts are clamped, so -5 is sent as 0.
            if (count < 0) {
                count = 0;
            }
            // A null type or status is sent as 0; otherwise the enum's int field is used.
            int iType = 0;
            if (type != null) {
                iType = type.mTaskType;
            }
            int iStatus = 0;
            if (status != null) {
                iStatus = status.mTaskStatus;
            }
            try {
                manager.queryTasks(count, iType, iStatus, new TaskInfoCallbackForwarder(listener));
            } catch (RemoteException e) {
                e.printStackTrace();
            } catch (SecurityException e2) {
                e2.printStackTrace();
                if (listener != null) {
                    // Failure report: success false, code 12, result 0 and no task array.
                    MainThreadPoster.postTaskArrayA2(listener, false, 12, 0, (TaskInfo[]) null);
                }
            }
        }
    }

    public static void fetchTaskInfoByStatus(long startTime, TaskManager.TaskStatus status, TaskListener listener) throws YYServiceUnboundException {
        ITaskManager manager = YYGlobals.getTaskManager();
        if (manager != null) {
            try {
                // status must not be null, because its mTaskStatus is read directly with no
                // fallback to 0 as in fetchTaskList.
                manager.queryUserTasks(startTime, status.mTaskStatus, new TaskMapCallbackForwarder(listener));
            } catch (RemoteException e) {
                e.printStackTrace();
            } catch (SecurityException e2) {
                e2.printStackTrace();
                if (listener != null) {
                    // Failure report: success false, code 12, status 0 and no map.
                    MainThreadPoster.postTaskMapA2(listener, false, 12, 0, (Map) null);
                }
            }
        }
    }

    public static void fetchTaskInfos(List<String> taskIdList, TaskListener listener) throws YYServiceUnboundException {
        ITaskManager manager = YYGlobals.getTaskManager();
        if (manager != null) {
            // The array is sized to the list and filled by toArray, so ["a","b"] becomes a
            // two-element array; a null list is sent as an empty array.
            String[] keys;
            if (taskIdList != null) {
                keys = new String[taskIdList.size()];
            } else {
                keys = new String[0];
            }
            if (taskIdList != null) {
                taskIdList.toArray(keys);
            }
            try {
                manager.queryTaskStatus(keys, new TaskKeysCallbackForwarder(listener));
            } catch (RemoteException e) {
                e.printStackTrace();
            } catch (SecurityException e2) {
                e2.printStackTrace();
                if (listener != null) {
                    // Failure report: success false, code 12, 0 and 0L in the numeric slots, and
                    // no list.
                    MainThreadPoster.postTaskListA2(listener, false, 12, 0, 0L, null);
                }
            }
        }
    }

    /**
     * Sends the task with no listener: a null manager skips the report silently, and a
     * RemoteException is only printed.
     */
    public static void submitTask(TaskInfo task) throws YYServiceUnboundException {
        ITaskManager manager = YYGlobals.getTaskManager();
        if (manager != null) {
            try {
                manager.reportTask(task);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
}
