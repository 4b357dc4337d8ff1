/*
 * Runs after a task fetch. On full success it merges each fetched task into the task content
 * provider and posts an assistant message when a new row was inserted. The result callback hears
 * the outcome exactly once per reply. Tasks already stored by id are updated whatever their
 * status, while unknown tasks are inserted only if VALID.
 */
package sg.bigo.xhalo.iheima.fgservice.task;

import android.content.ContentResolver;
import android.net.Uri;
import android.os.RemoteException;

import java.util.List;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.callback.ResultCallback;
import sg.bigo.talriria.iheima.chat.ChatHistoryLoader;
import sg.bigo.xhalolib.content.TaskProvider;
import sg.bigo.xhalolib.iheima.content.MessageUtils;
import sg.bigo.xhalolib.iheima.datatypes.YYMessage;
import sg.bigo.xhalolib.iheima.util.LogUtil;
import sg.bigo.xhalolib.sdk.module.task.EmptyTaskListener;
import sg.bigo.xhalolib.sdk.module.task.TaskManager;
import sg.bigo.xhalolib.sdk.protocol.task.TaskInfo;

/**
 * Reconciles the fetched task list with the local task table. Reports a failed fetch to the
 * callback's onFailure with its code.
 */
class SyncValidTaskCallback extends EmptyTaskListener {

	final TaskModel service;
	final ResultCallback callback;

	SyncValidTaskCallback(TaskModel taskModel, ResultCallback callback) {
		this.service = taskModel;
		this.callback = callback;
	}
	
	@Override
	public void onTasks(boolean success, int rescode, int result, TaskInfo[] taskInfos) {
		LogUtil.i(TaskModel.TAG, "syncValidTask : onFetchTask() : success = " + success + ", errorCode = " + rescode + ", result = " + result
				+ ", taskInfos.len = " + (taskInfos == null ? 0 : taskInfos.length));
		if (success && rescode == 0 && result == 0) {
			
			// nothing to sync
			if (taskInfos == null || taskInfos.length == 0) {
				// This early return keeps the final branch from calling onSuccess a second time.
				callback.onSuccess();
				return;
			}
			
			LogUtil.i(TaskModel.TAG, "syncValidTask : taskinfos.length = " + taskInfos.length);
			// Ids are read once before the loop, so contains() checks against the table as it was
			// before this reply; a null list sends every task to the insert branch.
			List<Long> tids = service.queryAllTaskIds();
			
			ContentResolver resolver = service.context.getContentResolver();
			boolean hasInsert = false;
			for (TaskInfo taskInfo : taskInfos) {
				LogUtil.i(TaskModel.TAG, "syncValidTask : taskInfo = " + taskInfo);
				
				if (tids != null && tids.contains(taskInfo.taskId)) { // update
					int rowCount = resolver.update(TaskProvider.CONTENT_URI, service.toContentValues(taskInfo),
							"task_id=?", new String[] { String.valueOf(taskInfo.taskId) });
					LogUtil.i(TaskModel.TAG, "syncValidTask() : update rowCount = " + rowCount);
				} else { // insert
					// An unknown task with any other status is skipped, so this sync inserts no
					// non-VALID row, though the update branch may store any status.
					if (taskInfo.status == TaskManager.TaskStatus.VALID.mTaskStatus) {
						Uri uri = resolver.insert(TaskProvider.CONTENT_URI, service.toContentValues(taskInfo));
						LogUtil.i(TaskModel.TAG, "syncValidTask() : insert uri = " + uri);
						if (uri != null) {
							hasInsert = true;
						}
					}
				}
			}
			
			// Counted after the merge so that it reflects this reply's updates; when the count is
			// zero, the chat history under the fixed id is cleared.
			if (service.countMonthlyInviteTasks() == 0) {
				MessageUtils.clearChatHistory(service.context, 20002L);
			}
			
			// notify only when a new task was inserted
			if (hasInsert) {
				YYMessage msg = MessageUtils.addAssistantMessage(service.context, true, service.context.getString(R.string.talriria_task_msg_content));
				ChatHistoryLoader.getInstance().createChatMessage(msg);
			}
		}

		// Reached on every path except the empty-success return. A failure passes only rescode, so
		// a reply with rescode 0 and result 1 reports onFailure(0).
		if (success && rescode == 0 && result == 0) {
			callback.onSuccess();
		} else {
			callback.onFailure(rescode);
		}
	}
}
