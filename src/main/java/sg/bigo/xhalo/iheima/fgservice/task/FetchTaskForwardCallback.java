/*
 * Wraps a task-fetch listener. It logs every reply, saves the tasks to the database through
 * TaskModel only on full success, then passes the reply unchanged to the delegate, if one is set.
 */
package sg.bigo.xhalo.iheima.fgservice.task;

import android.os.RemoteException;

import sg.bigo.xhalolib.iheima.util.LogUtil;
import sg.bigo.xhalolib.sdk.module.task.EmptyTaskListener;
import sg.bigo.xhalolib.sdk.protocol.task.TaskInfo;

class FetchTaskForwardCallback extends EmptyTaskListener {

	final TaskModel service;
	final EmptyTaskListener delegate;
	

	FetchTaskForwardCallback(TaskModel taskModel, EmptyTaskListener callback) {
		this.service = taskModel;
		this.delegate = callback;
	}

	@Override
	public void onTasks(boolean success, int rescode, int result, TaskInfo[] tasks) {
		LogUtil.i(TaskModel.TAG, "onFetchTask() : success = " + success + ", errorCode = " + rescode + ", result = " + result
				+ ", taskInfos.len = " + (tasks == null ? 0 : tasks.length));
		if (success && rescode == 0 && result == 0) {
			service.saveTasksToDb(tasks);
		}

		// Called after the save, so on success the delegate sees the database already updated;
		// failures are forwarded too.
		if (delegate != null) {
			delegate.onTasks(success, rescode, result, tasks);
		}
	}
}
