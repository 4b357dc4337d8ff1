/*
 * Applies a requested task status to the local database once the server accepts the change, and
 * logs the codes otherwise. The database update happens before the delegate, if any, receives the
 * reply unchanged, so the delegate sees the new status already stored.
 */
package sg.bigo.xhalo.iheima.fgservice.task;

import android.os.RemoteException;

import java.util.Map;

import sg.bigo.xhalolib.iheima.util.LogUtil;
import sg.bigo.xhalolib.sdk.module.task.EmptyTaskListener;
import sg.bigo.xhalolib.sdk.module.task.TaskManager;

class UpdateTaskStateCallback extends EmptyTaskListener {

	final TaskModel service;
	final long taskId;
	final TaskManager.TaskStatus status;
	final EmptyTaskListener delegate;

	UpdateTaskStateCallback(TaskModel taskModel, long taskId, TaskManager.TaskStatus status, EmptyTaskListener callback) {
		this.service = taskModel;
		this.taskId = taskId;
		this.status = status;
		this.delegate = callback;
	}

	@Override
	public void onTaskMap(boolean success, int rescode, int result, Map infos) {
		if (success && rescode == 0 && result == 0) {
			service.updateTaskStatusInDb(taskId, status);
		} else {
			LogUtil.i(TaskModel.TAG, "updateTaskState() : failed, errorCode = " + rescode + ", result = " + result);
		}

		if (delegate != null) {
			delegate.onTaskMap(success, rescode, result, infos);
		}
	}
}
