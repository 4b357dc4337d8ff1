/*
 * Handles the server's reply to applying for a finished task's reward. A full success reads an
 * optional fee from the reply map and records the gain and fee through TaskModel.getInstance().
 * Certain failure results instead change the task's stored status, and the rest are only logged.
 */
package sg.bigo.xhalo.iheima.fgservice.task;

import android.os.RemoteException;

import java.util.Map;

import sg.bigo.xhalolib.iheima.util.LogUtil;
import sg.bigo.xhalolib.sdk.module.task.EmptyTaskListener;
import sg.bigo.xhalolib.sdk.module.task.TaskManager;

class ApplyFinishedTaskCallback extends EmptyTaskListener {
	final TaskModel service;
	final long taskId;

	ApplyFinishedTaskCallback(TaskModel taskModel, long tid) {
		this.service = taskModel;
		this.taskId = tid;
	}

	@Override
	public void onTaskMap(boolean success, int rescode, int result, Map infos) {
		if (success && rescode == 0 && result == 0) {
			// default 0 when 'fee' is missing or not a number
			int fee = 0;
			if (infos != null && infos.containsKey("fee")) {
				try {
					// The raw map value is cast to String, so a value that is not a String throws
					// ClassCastException, which is caught here like a parse error; for example
					// "15" gives 15 and "abc" leaves 0.
					fee = Integer.valueOf((String) infos.get("fee"));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			LogUtil.i(TaskModel.TAG, "applyFinishedTask() : success = " + success + ", errorCode = " + rescode + ", result = " + result
					+ ", fee = " + fee);

			TaskModel.getInstance().updateTaskGainAndFee(taskId, true, fee);
		} else if (rescode == 12) {
			LogUtil.i(TaskModel.TAG, "applyFinishedTask : errorCode = " + rescode);
		} else if (result == 1) {
			LogUtil.i(TaskModel.TAG, "applyFinishedTask : Result.RESULT_APPLY_FEE_FAILED");
		} else if (result == 2) {
			TaskModel.getInstance().updateTaskStatusInDb(taskId, TaskManager.TaskStatus.EXPIRED);
			LogUtil.i(TaskModel.TAG, "applyFinishedTask : Result.RESULT_FAILED_EXPIRE");
		} else if (result == 3) {
			TaskModel.getInstance().updateTaskStatusInDb(taskId, TaskManager.TaskStatus.FINISH);
			LogUtil.i(TaskModel.TAG, "applyFinishedTask : Result.RESULT_FALIED_HAS_FINISHED");
		}
	}
}
