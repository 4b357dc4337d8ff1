/*
 * Handles the monthly-invite task list fetched after a common-contact upload. On full success it
 * posts an assistant chat message, then sends to the server the task whose id matches the taskId
 * given by the upload callback.
 */
package sg.bigo.xhalo.iheima.fgservice.task;

import android.os.RemoteException;

import sg.bigo.xhalo.R;
import sg.bigo.talriria.iheima.chat.ChatHistoryLoader;
import sg.bigo.xhalolib.iheima.content.MessageUtils;
import sg.bigo.xhalolib.iheima.datatypes.YYMessage;
import sg.bigo.xhalolib.sdk.module.task.EmptyTaskListener;
import sg.bigo.xhalolib.sdk.protocol.task.TaskInfo;

class FetchMonthlyInviteCallback extends EmptyTaskListener {

	final UploadCommonContactCallback uploadCallback;
	final long taskId;

	FetchMonthlyInviteCallback(UploadCommonContactCallback uploadCallback, long taskId) {
		this.uploadCallback = uploadCallback;
		this.taskId = taskId;
	}

	@Override
	public void onTasks(boolean success, int rescode, int result, TaskInfo[] tasks) {
		if (success && rescode == 0 && result == 0) {
			if (tasks == null) {
				return;
			}
			
			// The message is added before the id search, so it is posted even when no fetched task
			// matches taskId; a null array returns above and posts nothing.
			YYMessage msg = MessageUtils.addAssistantMessage(uploadCallback.queryCallback.service.context, false, uploadCallback.queryCallback.service.context.getString(R.string.talriria_task_msg_content));
			ChatHistoryLoader.getInstance().createChatMessage(msg);
			
			for (TaskInfo task : tasks) {
				if (task.taskId == taskId) {
					uploadCallback.queryCallback.service.sendTaskToServer(task);
					return;
				}
			}
		}
	}
}
