/*
 * Wraps an upload listener. The task-list reply is logged when it is not a full success and is
 * then forwarded to the delegate, if one is set. The other two callbacks do nothing, so replies of
 * those kinds are never forwarded.
 */
package sg.bigo.xhalo.iheima.fgservice.task;

import android.os.RemoteException;

import java.util.List;
import java.util.Map;

import sg.bigo.xhalolib.iheima.util.LogUtil;
import sg.bigo.xhalolib.sdk.module.task.EmptyTaskListener;
import sg.bigo.xhalolib.sdk.protocol.task.TaskInfo;
import sg.bigo.xhalolib.sdk.module.task.TaskListener;

class LoggingUploadCallback extends TaskListener.Stub {

	final TaskModel service;
	final TaskListener delegate;

	LoggingUploadCallback(TaskModel taskModel, TaskListener callback) {
		this.service = taskModel;
		this.delegate = callback;
	}

	@Override
	public void onTaskList(boolean success, int rescode, int result, long evtNo, List taskIds) throws RemoteException {
		// Any one of the three failure signals is enough to log; the list's size is printed under
		// the invalidPhones label.
		if (!success || rescode != 0 || result != 0) {
			LogUtil.i(TaskModel.TAG, "onUploadCommonContact : failed, errorCode = " + rescode + ", result = " + result
					+ ", invalidPhones.size = " + (taskIds == null ? 0 : taskIds.size()));
		}
		if (delegate != null) {
			delegate.onTaskList(success, rescode, result, evtNo, taskIds);
		}
	}

	@Override
	public void onTasks(boolean success, int code, int reason, TaskInfo[] tasks) {
	}

	@Override
	public void onTaskMap(boolean success, int code, int reason, Map tasks) {
	}
}
