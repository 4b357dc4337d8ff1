/*
 * Handles the reply to uploading common-contact phones and picks the next step of the suggestion
 * flow. A full success reports how many phones were uploaded, stamps the suggestion time and
 * fetches monthly invite tasks. It passes the event number as the task id that
 * FetchMonthlyInviteCallback searches for.
 */
package sg.bigo.xhalo.iheima.fgservice.task;

import android.os.RemoteException;

import java.util.List;
import java.util.Map;

import sg.bigo.xhalolib.iheima.util.LogUtil;
import sg.bigo.xhalolib.sdk.module.task.EmptyTaskListener;
import sg.bigo.xhalolib.sdk.protocol.task.TaskInfo;
import sg.bigo.xhalolib.sdk.module.task.TaskListener;
import sg.bigo.xhalolib.sdk.module.task.TaskManager;

class UploadCommonContactCallback extends TaskListener.Stub {
	final InvalidPhoneQueryCallback queryCallback;

	UploadCommonContactCallback(InvalidPhoneQueryCallback queryCallback) {
		this.queryCallback = queryCallback;
	}

	@Override
	public void onTaskList(boolean success, int errorCode, int result, 
			long evtNo, List invalidPhones) throws RemoteException {
		LogUtil.i(TaskModel.TAG, "suggestCommonContactTaskIfNeed() : " +
				"onUploadCommonContact() : success = " + success + ", errorCode = " + errorCode + ", result = " + result);
		if (success && errorCode == 0 && result == 0) {
			queryCallback.service.reportCommonContacts(queryCallback.phones.size());
			
			queryCallback.service.markSuggestCommonContactTime();
			queryCallback.service.fetchTasks(0, TaskManager.TaskType.MONTHLY_INVITE, null, new FetchMonthlyInviteCallback(this, evtNo));
		}
		// result 2: remember the invalid phones and retry later
		// result 1: only record the suggest time
		else if (!success && result == 2) {
			queryCallback.callback.addInvalidPhoneList(invalidPhones);
			queryCallback.service.mainHandler.postDelayed(new UploadRetryTask(this), 1000);
		} else if (!success && result == 1) {
			queryCallback.service.markSuggestCommonContactTime();
		}
	}

	@Override
	public void onTasks(boolean success, int code, int reason, TaskInfo[] tasks) {
	}

	@Override
	public void onTaskMap(boolean success, int code, int reason, Map tasks) {
	}
}
