package sg.bigo.talriria.iheima.fgservice.task;

import android.content.ContentResolver;
import android.net.Uri;

import java.util.List;

import sg.bigo.common.AppContext;
import sg.bigo.chunk.Logger;
import sg.bigo.talriria.R;
import sg.bigo.xhalo.iheima.MyApplication;
import sg.bigo.xhalo.iheima.fgservice.task.TaskModel;
import sg.bigo.talriria.iheima.chat.ChatHistoryManager;
import sg.bigo.talriria.util.TaskCallback;
import sg.bigo.xhalolib.content.TaskProvider;
import sg.bigo.xhalolib.iheima.content.MessageUtils;
import sg.bigo.xhalolib.iheima.datatypes.YYMessage;
import sg.bigo.xhalolib.iheima.prefs.AppPreferences;
import sg.bigo.xhalolib.sdk.module.task.EmptyTaskListener;
import sg.bigo.xhalolib.sdk.module.task.TaskManager;
import sg.bigo.xhalolib.sdk.protocol.task.TaskInfo;

/**
 * sync task from server listener for fetch task
 */
public final class SyncTasksListener extends EmptyTaskListener {
    /**
     * Must not be null, since onComplete or onError is called on every path through onTasks.
     */
    final TaskCallback callback;
    final TaskModel taskModel;

    public SyncTasksListener(TaskModel model, TaskCallback next) {
        taskModel = model;
        callback = next;

    }

    /**
     * Rows are written only on success with both codes 0. Every call ends in exactly one
     * onComplete, or onError on failure.
     */
    @Override
    public final void onTasks(boolean success, int resId, int errCode,
            TaskInfo[] taskInfos) {
        Logger.d2(TaskModel.TAG, "syncValidTask : onFetchTask() : success = " + success
                + ", errorCode = " + resId + ", result = " + errCode + ", taskInfos.len = "
                + (taskInfos != null ? taskInfos.length : 0));
        if (success && resId == 0 && errCode == 0) {
            // if no valid task, finish
            if (taskInfos == null || taskInfos.length == 0) {
                callback.onComplete();
                return;
            }
            Logger.v("TAG", "");
            
            // get last tasks, for insert or update data 
            List<Long> taskIds = taskModel.queryAllTaskIds();

            // Set once any insert succeeds, so one notice message is added however many tasks are
            // new.
            boolean isInsertTask = false;

            try {
                ContentResolver resolver = taskModel.context.getContentResolver();
                // Known ids are updated whatever their new status. Unknown ids are inserted only
                // when VALID, so new tasks in any other state never reach the database.
                for (TaskInfo taskInfo : taskInfos) {
                    Logger.v("TAG", "");
                    // if task has already exists, update it
                    if (taskIds != null && taskIds.contains(taskInfo.taskId)) {
                        // already exists, so update data
                        resolver.update(
                                TaskProvider.CONTENT_URI,
                                taskModel.toContentValues(taskInfo),
                                "task_id" + "=?",
                                new String[] {
                                    String.valueOf(taskInfo.taskId)
                                });
                        Logger.v("TAG", "");
                    }

                    // if current status is valid, insert to local db
                    else if (taskInfo.taskStatus == TaskManager.TaskStatus.VALID.mTaskStatus) {
                        // save first time
                        Uri save = resolver.insert(
                                TaskProvider.CONTENT_URI,
                                taskModel.toContentValues(taskInfo)
                                );
                        Logger.v("TAG", "");
                        if (save != null)
                            isInsertTask = true;
                    }
                }
            } catch (SecurityException e) {
                // A SecurityException stops the remaining rows, but the empty check and the notice
                // below still run.
                Logger.e2(TaskModel.TAG, e.getMessage(), e);
            }
            // if no task is left, clear the chat history
            boolean isTaskEmpty = taskModel.countMonthlyInviteTasks() == 0;
            // Counts only MONTHLY_INVITE rows that are not DELETED, so leftover rows of other
            // types still count as empty.
            if (isTaskEmpty)
                MessageUtils.clearChatHistory(taskModel.context, 20002L);
            // if insert new task, add message to message box
            if (isInsertTask) {
                YYMessage msg = MessageUtils.createSystemMessage(taskModel.context, true,
                        AppContext.getContext().getString(R.string.talriria_task_msg_content));
                ChatHistoryManager.getInstance().addMessage(msg);
                // Both click flags are reset to false after the new message is added.
                AppPreferences.setChatHistoryTabClickStatus(
                        MyApplication.getAppContext(), false);
                AppPreferences.setChatHistoryNoticeTabClickStatus(
                        MyApplication.getAppContext(), false);
            }
        }
        // sync finish, call sync finish callback; a failed fetch reports an error instead
        if (success && resId == 0 && errCode == 0)
            callback.onComplete();
        else
            callback.onError();
    }
}
