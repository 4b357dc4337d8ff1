/*
 * A process-wide singleton that reads and writes task rows through the TaskProvider content URI
 * and sends status changes to the server. init must run before getInstance, which otherwise
 * throws, and the instance keeps only the application context. The list and count queries select
 * the monthly-invite type and exclude the deleted status. updateTaskStatusRemote writes the local
 * row only after the server accepts the change. Static helpers turn phone number strings into
 * numeric ids and build ContentValues from a server TaskInfo.
 */
package sg.bigo.talriria.iheima.fgservice.task;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import sg.bigo.chunk.Logger;
import sg.bigo.xhalolib.content.TaskProvider;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.iheima.util.PhoneNumUtil;
import sg.bigo.xhalolib.sdk.module.task.EmptyTaskListener;
import sg.bigo.xhalolib.sdk.module.task.TaskManager;
import sg.bigo.xhalolib.sdk.outlet.TaskOutlet;
import sg.bigo.xhalolib.sdk.protocol.task.TaskInfo;

public class TaskModel {
    /**
     * Set to the simple class name in the static initializer and used as the log tag when a status
     * update throws SecurityException.
     */
    public static final String CLASS_NAME;
    public static long lastSyncTime;
    /**
     * Written only inside the synchronized init; getInstance reads it without taking the lock.
     */
    private static TaskModel instance;
    public Context context;
    private Handler mainHandler;

    /**
     * Throws a RuntimeException until init has been called once.
     */
    public static TaskModel getInstance() {
        TaskModel model = instance;
        if (model == null)
            throw new RuntimeException("TaskModel has not init");
        return model;
    }

    /**
     * Synchronized so that two concurrent first calls create a single instance. Later calls are
     * ignored, even when they pass a different context.
     */
    public static synchronized void init(Context context) {
        if (instance == null)
            instance = new TaskModel(context);
    }

    private TaskModel(Context context) {
        this.context = context.getApplicationContext();
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * get count not deleted task
     */
    public final int countTasks() {
        String notDeletedTaskStatus = "task_status" + " !=? ";
        // Builds "task_type =? and task_status !=? ", whose two arguments bind in order: the
        // monthly-invite type, then the deleted status.
        String selection = ("task_type" +
                " =? and ") + notDeletedTaskStatus;
        Cursor c = null;
        try {

            /* 
             * find task in providers
             */
            c = context.getContentResolver().query(
                    TaskProvider.CONTENT_URI,
                    new String[] {
                        "task_id"
                    },
                    selection,
                    new String[] {
                            String.valueOf(TaskManager.TaskType.MONTHLY_INVITE.mTaskType),
                            String.valueOf(TaskManager.TaskStatus.DELETED.mTaskStatus)
                    },
                    null);
            // A null cursor or a cursor with no rows both give 0. Three matching rows give 3.
            return c != null && c.getCount() > 0 ? c.getCount() : 0;
        } catch (Exception e) {
            // Any failure, such as a missing provider, is printed and reported as a count of 0
            // instead of being thrown.
            e.printStackTrace();
            return 0;
        } finally {
            // Runs on every path, including the early returns, so the cursor is always closed.
            if (c != null) {
                c.close();
            }
        }
    }

    /**
     * Get not deleted tasks
     * a task waiting for apply is returned with status finish
     */
    public final List<FgTask> getTasks() {
        // Uses the same filter as countTasks, but the null projection returns every column, which
        // the FgTask construction below needs.
        String selection = ("task_type" +
                " =? and ") + ("task_status" + " !=? ");
        List<FgTask> tasks = new ArrayList<FgTask>();
        Cursor c = null;
        try {
            c = context.getContentResolver()
                    .query(TaskProvider.CONTENT_URI,
                            null,
                            selection,
                            new String[] {
                                    String.valueOf(TaskManager.TaskType.MONTHLY_INVITE
                                            .mTaskType),
                                    String.valueOf(TaskManager.TaskStatus.DELETED.mTaskStatus)
                            },
                            null
                    );
            if (c != null && c.getCount() > 0) {
                // The count check above ensures the do-while never reads from an empty cursor.
                c.moveToFirst();
                do {
                    FgTask task = null;
                    long taskId = c.getLong(c.getColumnIndex("task_id"));
                    int taskType = c.getInt(c.getColumnIndex("task_type"));
                    int taskStatus = c.getInt(c.getColumnIndex("task_status"));
                    // Stored times are multiplied by 1000. For example, a stored 1500 becomes
                    // 1500000.
                    long createTime = c.getLong(c.getColumnIndex("create_time")) * 1000;
                    long expireTime = c.getLong(c.getColumnIndex("expire_time")) * 1000;
                    String extra = c.getString(c.getColumnIndex("extra"));
                    // Only a stored 1 gives true. Any other value, including 0, gives false.
                    boolean needShowGain = c.getInt(c.getColumnIndex("need_show_gain")) == 1;
                    int fee = c.getInt(c.getColumnIndex("fee"));

                    // change waiting apply to task finish
                    if (taskStatus == TaskManager.TaskStatus.WAITING_APPLY.mTaskStatus) {
                        // Only the returned object is changed; the stored row keeps WAITING_APPLY.
                        taskStatus = TaskManager.TaskStatus.FINISH.mTaskStatus;
                    }

                    // create different service task by type
                    if (taskType == TaskManager.TaskType.MONTHLY_INVITE.mTaskType)
                        task = new InviteCommonContactTask(taskId, TaskManager.TaskType.valueOf(taskType),
                                TaskManager.TaskStatus.valueOf(taskStatus), createTime, expireTime, extra,
                                needShowGain, fee);
                    // Rows of any other type leave task null and are skipped, although the query
                    // already restricts the type.
                    if (task != null)
                        tasks.add(task);
                } while (c.moveToNext());
            }
        } catch (Exception e) {
            // On failure the rows built so far are still returned, so the result is never null but
            // may be partial.
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return tasks;
    }

    /**
     * update task status by send status to server
     */
    public final void updateTaskStatusRemote(final long taskId, final TaskManager.TaskStatus status,
            final EmptyTaskListener listener) {
        try {
            // The response arrives in an asynchronous callback. The local row changes only when
            // success is true and both codes are 0, and the caller's listener gets the server
            // result either way.
            TaskOutlet.sendTaskStatus(taskId, status, new EmptyTaskListener() {
                @Override
                public void onTaskMap(final boolean success, final int resId, final int errCode,
                        final Map taskMap) {
                    if (success && resId == 0 && errCode == 0) {
                        updateTaskStatus(taskId, status);
                    } else {
                        Logger.v("TAG", "");
                    }
                    // The listener is optional; a null listener just skips the report.
                    if (listener != null)
                        listener.onTaskMap(success, resId, errCode, taskMap);
                }
            });
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
            // If the service is not bound, the listener is told at once of a failure with codes 12
            // and -1 and a null map. The RemoteException that onTaskMap declares is swallowed.
            if (listener != null) {
                try {
                    listener.onTaskMap(false, 12, -1, null);
                } catch (RemoteException ignored) {
                }
            }
        }
    }

    /**
     * update task status
     */
    public final void updateTaskStatus(long taskId, TaskManager.TaskStatus status) {
        // update value
        ContentValues v = new ContentValues();
        // Only the status column is written; all other columns of the row stay as they are.
        v.put("task_status", status.mTaskStatus);
        // Stays 0 when the update throws, so the check below logs both a security failure and a
        // missing row.
        int count = 0;
        try {
            // set the status of the task with this id
            count = context.getContentResolver().update(
                    TaskProvider.CONTENT_URI,
                    v,
                    "task_id" + "=?",
                    new String[] {
                        String.valueOf(taskId)
                    });
        } catch (SecurityException e) {
            Logger.e2(CLASS_NAME, e.getMessage(), e);
        }
        if (count <= 0) {
            Logger.v("TAG", "");
        }
    }

    /**
     * get taskIds, for insert or update new task
     */
    final List<Long> getTaskIds() {
        Cursor c = null;
        // Stays null when there are no rows or the query fails, so callers must check for null
        // rather than for an empty list.
        List<Long> taskIds = null;
        try {
            // Has no selection, so deleted tasks and every task type are included, unlike
            // countTasks and getTasks.
            c = context.getContentResolver().query(
                    TaskProvider.CONTENT_URI,
                    new String[] {
                        "task_id"
                    },
                    null,
                    null,
                    null);
            if (c != null && c.getCount() > 0) {
                taskIds = new ArrayList<Long>();
                c.moveToFirst();
                do {
                    // add task to list
                    long taskId = c.getLong(0);
                    taskIds.add(taskId);
                } while (c.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return taskIds;
    }

    /**
     * convert phonenumbers to ids
     * 
     * @param phoneNumbers phoneNumber list
     */
    public static long[] phoneNumbersToIds(List<String> phoneNumbers) {

        List<Long> ids = new ArrayList<Long>();
        // The list and each element must be non-null; a null element fails on startsWith.
        for (String phoneNumber : phoneNumbers) {
            String phone = phoneNumber;
            // Only numbers without a leading "+" are formatted before conversion.
            if (!phone.startsWith("+")) {
                phone = PhoneNumUtil.formatPhoneNumber(phone);
            }
            long id = PhoneNumUtil.phoneNumberToLong(phone);
            // An id of 0 is dropped, so the result can be shorter than the input. For example,
            // three numbers where one converts to 0 give an array of length 2.
            if (id != 0)
                ids.add(id);
        }

        final int size = ids.size();
        long[] idsLong = new long[size];
        for (int i = 0; i < size; i++) {
            idsLong[i] = ids.get(i);
        }
        return idsLong;
    }

    /**
     * build values to insert or update a task
     */
    static ContentValues buildValues(TaskInfo taskInfo) {
        ContentValues values = new ContentValues();
        // The column names match those read back in getTasks.
        values.put("task_id", taskInfo.taskId);
        values.put("task_type", taskInfo.taskType);
        values.put("task_status", taskInfo.taskStatus);
        values.put("create_time", taskInfo.createTime);
        values.put("expire_time", taskInfo.expireTime);
        values.put("extra", taskInfo.extra);
        // need_show_gain and fee default to 0
        values.put("need_show_gain", 0);
        values.put("fee", 0);
        return values;
    }

    static {
        // The static initializer sets CLASS_NAME and resets lastSyncTime to 0 when the class
        // loads.
        CLASS_NAME = TaskModel.class.getSimpleName();
        lastSyncTime = 0;
    }
}
