/*
 * Keeps a local content-provider table of monthly-invite tasks in step with the server, and
 * decides when to suggest inviting frequently used contacts. Server requests go through TaskOutlet
 * and UserServiceOutlets with callback objects that receive this model, so follow-up work runs in
 * those callbacks. Local reads and writes go through the content resolver at
 * TaskProvider.TASK_URI. Timestamps in the "task_preference" SharedPreferences limit the
 * contact-count report and the suggestion to one per calendar month. init must run before
 * getInstance, and syncTasksIfStale blocks its caller on a latch until that latch is counted down.
 */
package sg.bigo.xhalo.iheima.fgservice.task;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import com.yy.hiidostatis.api.HiidoSDK;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import sg.bigo.xhalo.callback.ResultCallback;
import sg.bigo.talriria.iheima.preferences.AccountStatusPrefs;
import sg.bigo.xhalolib.content.TaskProvider;
import sg.bigo.xhalolib.iheima.outlets.UserServiceOutlets;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.iheima.util.LogUtil;
import sg.bigo.xhalolib.iheima.util.PhoneNumUtil;
import sg.bigo.xhalolib.sdk.module.task.EmptyTaskListener;
import sg.bigo.xhalolib.sdk.module.task.TaskListener;
import sg.bigo.xhalolib.sdk.module.task.TaskManager;
import sg.bigo.xhalolib.sdk.outlet.TaskOutlet;
import sg.bigo.xhalolib.sdk.protocol.task.TaskInfo;
import sg.bigo.talriria.iheima.fgservice.task.InviteCommonContactTask;
import sg.bigo.talriria.iheima.fgservice.task.FgTask;

public class TaskModel {

    /**
     * Passed as the user id to the HiidoSDK count event in reportCommonContacts. It starts at 0
     * and is not assigned anywhere in this class.
     */
    public static long uid = 0;
    public static final String TAG = TaskModel.class.getSimpleName();

    /**
     * static tag consts
     */
    public static final String REPORT_MONTHLY_CONTACTS = "MonthlyFrequentContacts";
    /**
     * Of these event names, only REPORT_MONTHLY_CONTACTS is referenced in this class.
     */
    public static final String REPORT_CHAT_LIST = "ChatList";
    public static final String REPORT_SPLASH_SCREEN = "SplashScreen";
    public static final String REPORT_SYS_PUSH = "SysPush";
    public static final String REPORT_INVITING_FREQUENTERS = "InvitingFrequenters";
    public static final String REPORT_INVITING_SUCCESS = "InvitingFrequentersSuccess";
    public static final String REPORT_INVITING_UNDETECTABLE = "InvitingFrequentersUndetectable";


    /**
     * Below this count, suggestCommonContactTask skips the server query, and uploadContactPhones
     * returns without calling anything. For example, two phones means nothing is sent and no
     * listener is notified.
     */
    private static final int MIN_COMMON_CONTACTS = 3;
    /**
     * Together with SUGGEST_START_HOUR, this opens suggestions at 21:00 local time on day 5 of
     * each month. Day 5 at 20:59 is too early; day 5 at 21:00 and day 6 at 01:00 are both allowed.
     */
    private static final int SUGGEST_START_DAY = 5;
    private static final int SUGGEST_START_HOUR = 21;

    /**
     * Always the application context, so the long-lived singleton does not keep whatever Context
     * init received.
     */
    public Context context;
    private static TaskModel instance;
    /**
     * Bound to the main looper whichever thread created the model.
     */
    Handler mainHandler;

    /**
     * Throws when init has not run yet, instead of returning null.
     */
    public static TaskModel getInstance() {
        if (instance == null) {
            throw new RuntimeException("TaskModel has not init");
        }
        return instance;
    }

    /**
     * The synchronized null check keeps the first instance, so later init calls and their contexts
     * are ignored.
     */
    public static synchronized void init(Context context) {
        if (instance == null) {
            instance = new TaskModel(context);
        }
    }

    private TaskModel(Context context) {
        this.context = context.getApplicationContext();
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * 拉取每月邀请任务列表
     */
    private void fetchMonthlyInviteTasks(ResultCallback callback) {
        // Asks for monthly-invite tasks with ack id 0 and no status filter, and
        // SyncValidTaskCallback handles the answer. If the service is unbound, the caller's
        // callback gets failure code 9 synchronously.
        try {
            TaskOutlet.fetchTaskList(0, TaskManager.TaskType.MONTHLY_INVITE, null, new SyncValidTaskCallback(this, callback));
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
            callback.onFailure(9);
        }
    }

    /**
     * 获取所有需要显示fee的任务列表
     */
    public List<FgTask> queryNeedShowGainTasks() {
        // Returns null, not an empty list, when no rows match or the query throws. Rows of other
        // task types are dropped because cursorToTask returns null for them.
        Cursor cursor = null;
        List<FgTask> items = null;
        try {
            cursor = context.getContentResolver().query(TaskProvider.TASK_URI, null,
                    "need_show_gain=?", new String[] {
                        String.valueOf(1)
                    }, null);

            if (cursor != null && cursor.getCount() > 0) {
                items = new ArrayList<FgTask>();
                // getCount() > 0 guarantees a first row, so the do-while reads it before
                // advancing.
                cursor.moveToFirst();
                do {
                    FgTask task = cursorToTask(cursor);
                    if (task != null) {
                        items.add(task);
                    }
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return items;
    }

    /**
     * 本地数据库清除是否需要显示gain的标记
     */
    public void clearNeedShowGain() {
        // Only monthly-invite rows whose flag is not already 0 are rewritten, so rows of other
        // task types keep their flag.
        ContentValues values = new ContentValues();
        values.put("need_show_gain", 0);
        context.getContentResolver().update(TaskProvider.TASK_URI, values,
                "need_show_gain!=? and task_type=?",
                new String[] {
                        String.valueOf(0),
                        String.valueOf(TaskManager.TaskType.MONTHLY_INVITE.mTaskType)
                });
    }

    /**
     * 统计每月常用联系人个数
     */
    private void reportCommonContactsIfAllowed(int size) {
        // Gate for the monthly report: it sends at most once per calendar month, while the public
        // reportCommonContacts sends without any check.
        LogUtil.i(TAG, "staticCommonContactMontyly() \uff1a size = " + size);
        if (canReportCommonContacts()) {
            reportCommonContacts(size);
        } else {
            LogUtil.i(TAG, "staticCommonContactMontyly(), but has static this month");
        }
    }

    /**
     * 每月常用联系人个数统计
     */
    public void reportCommonContacts(int size) {
        LogUtil.i(TAG, "reportCommonContactStatic() : size = " + size);
        // Sends the event, then stores the current time that canReportCommonContacts compares
        // against. commit writes synchronously, so a check made right after sees the new value.
        HiidoSDK.instance().reportCountEvent(uid, REPORT_MONTHLY_CONTACTS, size);
        String preferenceName = "task_preference";
        String key = "static_common_contact_time";
        context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE)
                .edit().putLong(key, System.currentTimeMillis()).commit();
    }

    /**
     * True when no time was ever stored (value 0) or the stored time falls in a different year or
     * month. A stored time on the 31st of one month permits a report on the 1st of the next.
     */
    private boolean canReportCommonContacts() {
        String flag = "static_common_contact_time";
        long lastUploadTimestamp = context.getSharedPreferences("task_preference", Context.MODE_PRIVATE).getLong(flag, 0);
        if (lastUploadTimestamp == 0 || !isSameMonth(lastUploadTimestamp)) {
            return true;
        }
        return false;
    }

    /**
     * Checks the monthly window and loads phones through ContactLoader on the calling thread. With
     * fewer than three phones it reports the count, marks the suggestion time and stops. Otherwise
     * it converts the phones to numeric ids and hands them, with the loader, to
     * InvalidPhoneQueryCallback.
     */
    public void suggestCommonContactTask() {
        LogUtil.i(TAG, "suggestCommonContactTaskIfNeed()");
        if(!shouldSuggestCommonContact()) {
            LogUtil.i(TAG, "suggestCommonContactTaskIfNeed(), but not need to suggest!");
            return;
        }
        ContactLoader contactLoader = new ContactLoader(context);

        final List<String> phones = contactLoader.loadPhones();
        // A null list from the loader is treated as zero contacts.
        int size = phones == null ? 0 : phones.size();

        if (size < MIN_COMMON_CONTACTS) {
            reportCommonContactsIfAllowed(size);
            // Marking here makes shouldSuggestCommonContact return false for the rest of this
            // month, so a contact book this small is not loaded again each time.
            markSuggestCommonContactTime();
            LogUtil.i(TAG, "suggestCommonContactTaskIfNeed() : but phones null");
            return;
        }

        LogUtil.i(TAG, "suggestCommonContactTaskIfNeed() : phones.size() = " + phones.size());

        // No suggestion timestamp is written on this path before the query. An unbound service is
        // only printed.
        InvalidPhoneQueryCallback callback = new InvalidPhoneQueryCallback(this, contactLoader, phones);
        try {
            UserServiceOutlets.queryUserUidViaPhone(phoneListToUids(phones), callback);
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs the task with the application context held by this model.
     */
    public void runInviteCommonContactTask(InviteCommonContactTask task, String countryCode) {
        task.execute(context, countryCode);
    }

    /**
     * 每月邀请任务中排除已删除状态的任务数量
     */
    public int countMonthlyInviteTasks() {
        // Counts monthly-invite rows whose status is not DELETED, asking only for task_id. It
        // returns 0 both for no rows and for a failed query.
        Cursor cursor = null;
        ContentResolver resolver = context.getContentResolver();
        String selection = "task_type =? and task_status !=? ";
        try {
            cursor = resolver.query(TaskProvider.TASK_URI, new String[] {"task_id"}, selection,
                    new String[] {String.valueOf(TaskManager.TaskType.MONTHLY_INVITE.mTaskType),
                            String.valueOf(TaskManager.TaskStatus.DELETED.mTaskStatus)}, null);

            if (cursor != null && cursor.getCount() > 0) {
                return cursor.getCount();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return 0;
    }

    /**
     * 排除已删除状态的每月邀请任务
     */
    public List<FgTask> listMonthlyInviteTasks() {
        // Uses the same filter as countMonthlyInviteTasks but builds full task objects. Unlike
        // queryNeedShowGainTasks, it returns an empty list rather than null.
        Cursor cursor = null;
        ContentResolver resolver = context.getContentResolver();
        String where = "task_type =? and task_status !=? ";
        List<FgTask> itemList = new ArrayList<FgTask>();
        try {
            cursor = resolver.query(TaskProvider.TASK_URI, null,
                    where,
                    new String[] {String.valueOf(TaskManager.TaskType.MONTHLY_INVITE.mTaskType),
                            String.valueOf(TaskManager.TaskStatus.DELETED.mTaskStatus)},
                    null);

            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    FgTask item = cursorToTask(cursor);
                    if (item != null) {
                        itemList.add(item);
                    }
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return itemList;
    }

    private FgTask cursorToTask(Cursor cursor) {
        long taskId = cursor.getLong(cursor.getColumnIndex("task_id"));
        int taskType = cursor.getInt(cursor.getColumnIndex("task_type"));
        int taskStatus = cursor.getInt(cursor.getColumnIndex("task_status"));
        // The table stores times in seconds, so they are scaled to milliseconds here; for example,
        // 1600 becomes 1600000.
        long createTime = cursor.getLong(cursor.getColumnIndex("create_time")) * 1000;
        long expireTime = cursor.getLong(cursor.getColumnIndex("expire_time")) * 1000;
        String extra = cursor.getString(cursor.getColumnIndex("extra"));
        int needShowGain = cursor.getInt(cursor.getColumnIndex("need_show_gain"));
        int fee = cursor.getInt(cursor.getColumnIndex("fee"));

        // “待申请”状态的任务按已完成处理
        if (taskStatus == TaskManager.TaskStatus.WAITING_APPLY.mTaskStatus) {
            taskStatus = TaskManager.TaskStatus.FINISH.mTaskStatus;
        }

        // Only monthly-invite rows become task objects, with the stored ints turned back into
        // enums. Any other type yields null, which every list builder here skips.
        if (taskType == TaskManager.TaskType.MONTHLY_INVITE.mTaskType) {
            return new InviteCommonContactTask(taskId, TaskManager.TaskType.valueOf(taskType), TaskManager.TaskStatus.valueOf(taskStatus),
                    createTime, expireTime, extra, needShowGain == 1, fee);
        }
        return null;
    }

    /**
     * Returns false if the newest monthly-invite task was created this month, or if it is before
     * the start time on the 5th. Otherwise it returns true only when no suggestion was marked this
     * month. When the table holds no such task, the create time is 0, which compares as a month
     * long past.
     */
    private boolean shouldSuggestCommonContact() {
        boolean shouldSuggest = false;
        /**
         * 最近月已邀请
         */
        boolean isReported = isSameMonth(latestMonthlyInviteCreateTime());

        if (!isReported) {
            Calendar calendar = Calendar.getInstance();
            final int day = calendar.get(Calendar.DAY_OF_MONTH);
            final int hour = calendar.get(Calendar.HOUR_OF_DAY);
            // For example, the 5th at 20:00 gives false, and the 5th at 21:00 goes on to the
            // preference check.
            if (day < SUGGEST_START_DAY || (day == SUGGEST_START_DAY && hour < SUGGEST_START_HOUR)) {
                shouldSuggest = false;
            } else {
                long lastSuggestTime = context.getSharedPreferences("task_preference", Context.MODE_PRIVATE)
                        .getLong("suggest_common_contact_time", 0);
                if (lastSuggestTime == 0 || !isSameMonth(lastSuggestTime)) {
                    shouldSuggest = true;
                }
            }
        }
        return shouldSuggest;
    }

    /**
     * Writes the key that shouldSuggestCommonContact reads, which closes suggestions until next
     * month.
     */
    final void markSuggestCommonContactTime() {
        String preferenceName = "task_preference";
        String key = "suggest_common_contact_time";
        context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE)
                .edit().putLong(key, System.currentTimeMillis()).commit();
    }

    /**
     * Compares only the year and month, in the device's default calendar and time zone. The same
     * month in a different year gives false.
     */
    private boolean isSameMonth(long timeMillis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeMillis);
        Calendar now = Calendar.getInstance();
        return calendar.get(Calendar.YEAR) == now.get(Calendar.YEAR)
                && calendar.get(Calendar.MONTH) == now.get(Calendar.MONTH);
    }

    /**
     * 获取最新的月任务创建时间
     *
     * @return 毫秒
     */
    private long latestMonthlyInviteCreateTime() {
        // The query runs outside the try block, so an exception from it reaches the caller, while
        // failures while reading are swallowed and 0 is returned.
        Cursor cursor = null;
        long latestCreateTime = 0;
        ContentResolver resolver = context.getContentResolver();
        // The sort string carries "limit 1", so only the newest row is expected. The stored
        // seconds are scaled to milliseconds for isSameMonth.
        cursor = resolver.query(TaskProvider.TASK_URI, new String[] {"create_time"},
                "task_type=?",
                new String[] {String.valueOf(TaskManager.TaskType.MONTHLY_INVITE.mTaskType)},
                "create_time desc limit 1");

        try {
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    long createTime = cursor.getLong(0);
                    latestCreateTime = createTime * 1000;
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return latestCreateTime;
    }

    /**
     * 上传通信录号码
     */
    public void uploadContactPhones(List<String> phones, TaskListener listener) {
        // Returns silently for fewer than three numbers. Numbers starting with "+" go through
        // formatPlusNumber and the rest are kept as they are, which is the reverse of
        // phoneListToUids, where only numbers without "+" are formatted.
        int contactCount = phones == null ? 0 : phones.size();
        if (contactCount < MIN_COMMON_CONTACTS) {
            return;
        }
        final List<String> formattedList = new ArrayList<String>();
        for (String number : phones) {
            if (number.startsWith("+")) {
                number = PhoneNumUtil.formatPlusNumber(number);
            }
            formattedList.add(number);
        }
        try {
            TaskOutlet.fetchTaskInfos(formattedList, new LoggingUploadCallback(this, listener));
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
            // An unbound service is reported to the listener as failure code 12 with -1, and a
            // RemoteException from that call is ignored.
            if (listener != null) {
                try {
                    listener.onTaskList(false, 12, -1, 0L, null);
                } catch (RemoteException e1) {
                }
            }
        }
    }

    final void fetchTasks(int ackId, TaskManager.TaskType type, TaskManager.TaskStatus status, EmptyTaskListener listener) {
        try {
            // Negative ack ids are clamped, so -5 is sent as 0.
            if (ackId <= 0) {
                ackId = 0;
            }
            TaskOutlet.fetchTaskList(ackId, type, status, new FetchTaskForwardCallback(this,listener));
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
            if (listener != null) {
                listener.onTasks(false, 12, -1, (TaskInfo[]) null);
            }
        }
    }

    /**
     * Asks the server to change the status. UpdateTaskStateCallback receives the task id, the
     * status and the listener, so the work after the answer happens there. An unbound service
     * reports code 12 to the listener.
     */
    public void updateTaskStatusRemote(final long taskId, final TaskManager.TaskStatus status, EmptyTaskListener listener) {
        try {
            TaskOutlet.fetchTaskInfoByStatus(taskId, status, new UpdateTaskStateCallback(this, taskId, status, listener));
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
            if (listener != null) {
                listener.onTaskMap(false, 12, -1, null);
            }
        }
    }

    /**
     * True when at least one row matched the task id.
     */
    public boolean updateTaskGainAndFee(long taskId, boolean needShowFee, int fee) {
        ContentValues values = new ContentValues();
        values.put("need_show_gain", needShowFee ? 1 : 0);
        values.put("fee", fee);

        return context.getContentResolver().update(TaskProvider.TASK_URI, values,
                "task_id=?", new String[] {String.valueOf(taskId)}) > 0;
    }

    /**
     * A missing row is only logged; nothing is inserted.
     */
    public void updateTaskStatusInDb(long taskId, TaskManager.TaskStatus status) {
        ContentValues values = new ContentValues();
        values.put("task_status", status.mTaskStatus);
        int rowCount = context.getContentResolver().update(TaskProvider.TASK_URI,
                values, "task_id=?", new String[] {String.valueOf(taskId)});
        if (rowCount < 1) {
            LogUtil.i(TAG, "updateTaskStateToDb() : updateTaskStateToDb failed");
        }
    }

    /**
     * Deleting is a remote change to the DELETED status, not a row removal, and the monthly list
     * and count queries filter DELETED out.
     */
    public void deleteTask(long taskId, EmptyTaskListener listener) {
        updateTaskStatusRemote(taskId, TaskManager.TaskStatus.DELETED, listener);
    }

    /**
     * 缓存任务到数据库
     */
    public boolean saveTasksToDb(TaskInfo[] taskInfoList) {
        // Returns false for null or empty input. If the local table has no ids, every task is
        // bulk-inserted whatever its status. Otherwise known ids are updated and unknown ids are
        // inserted only when VALID. The result is true if any row changed.
        if (taskInfoList == null || taskInfoList.length == 0) {
            return false;
        }
        List<Long> localTaskIds = queryAllTaskIds();
        boolean success = false;
        if (localTaskIds == null || localTaskIds.size() == 0) {
            success = context.getContentResolver().bulkInsert(TaskProvider.TASK_URI, toContentValuesArray(taskInfoList)) > 0;
        } else {
            ContentResolver resolver = context.getContentResolver();
            for (TaskInfo info : taskInfoList) {
                // Every update goes through toContentValues, which writes 0 for need_show_gain and
                // fee, so a refresh clears any gain flag or fee stored for that task.
                if (localTaskIds.contains(info.taskId)) {
                    // update
                    int rowCount = resolver.update(TaskProvider.TASK_URI,
                            toContentValues(info),
                            "task_id=?", new String[] {String.valueOf(info.taskId)});
                    LogUtil.i(TAG, "updateTaskToDb() : update rowCount = " + rowCount);
                    if (rowCount > 0) {
                        success = true;
                    }
                } else if (info.taskStatus == TaskManager.TaskStatus.VALID.mTaskStatus){
                        // insert
                        Uri uri = resolver.insert(TaskProvider.TASK_URI, toContentValues(info));
                        LogUtil.i(TAG, "updateTaskToDb() : insert uri = " + uri);
                        if (uri != null) {
                            success = true;
                        }
                }
            }
        }
        return success;
    }

    private ContentValues[] toContentValuesArray(TaskInfo[] taskInfoList) {
        int size = taskInfoList.length;
        ContentValues[] valuesList = new ContentValues[size];
        for (int i = 0; i < size; i++) {
            valuesList[i] = toContentValues(taskInfoList[i]);
        }

        return valuesList;
    }

    /**
     * Copies the server fields as they are; cursorToTask later treats create_time and expire_time
     * as seconds. need_show_gain and fee always start at 0.
     */
    public ContentValues toContentValues(TaskInfo info) {
        ContentValues values = new ContentValues();
        values.put("task_id", info.taskId);
        values.put("task_type", info.taskType);
        values.put("task_status", info.taskStatus);
        values.put("create_time", info.createTime);
        values.put("expire_time", info.expireTime);
        values.put("extra", info.extra);

        values.put("need_show_gain", 0);

        values.put("fee", 0);

        return values;
    }

    /**
     * Covers every task type. It returns null when the table is empty or the query throws, which
     * saveTasksToDb treats as "insert everything".
     */
    public final List<Long> queryAllTaskIds() {

        Cursor cursor = null;
        List<Long> taskIdLongs = null;
        try {
            cursor = context.getContentResolver().query(TaskProvider.TASK_URI, new String[] { "task_id" }, null, null, null);

            if (cursor != null && cursor.getCount() > 0) {
                taskIdLongs = new ArrayList<Long>();
                cursor.moveToFirst();
                do {
                    taskIdLongs.add(cursor.getLong(0));
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return taskIdLongs;
    }

    public void sendTaskToServer(TaskInfo taskInfo) {
        // Does nothing for null input, and an unbound service is only printed.
        if (taskInfo == null || context == null) {
            return;
        }
        try {
            TaskOutlet.submitTask(taskInfo);
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Numbers without "+" are formatted before conversion, and results equal to 0 are dropped.
     * Five phones with one converting to 0 give an array of four, so positions need not line up
     * with the input list.
     */
    public static long[] phoneListToUids(List<String> phones) {
        List<Long> uidList = new ArrayList<Long>();
        for (String phone : phones) {
            if (!phone.startsWith("+")) {
                phone = PhoneNumUtil.formatNumber(phone);
            }
            long uid = PhoneNumUtil.phoneToLong(phone);
            if (uid != 0) {
                uidList.add(uid);
            }
        }
        int size = uidList.size();
        long[] uidlist = new long[size];
        for (int i = 0; i < size; i++) {
            uidlist[i] = uidList.get(i);
        }
        return uidlist;
    }

    /**
     * Asks the server to finish each monthly-invite task still in WAITING_APPLY. The requests are
     * sent one after another without waiting for the earlier answers.
     */
    public void retryWaitingApplyTasks() {
        LogUtil.i(TAG, "retryWatingApplyFinishedTask()");
        List<Long> waitingApplyFinishedTaskIds = queryWaitingApplyTaskIds();
        if (waitingApplyFinishedTaskIds == null || waitingApplyFinishedTaskIds.size() == 0) {
            return;
        }
        for (Long taskId : waitingApplyFinishedTaskIds) {
            finishTaskById(taskId);
        }
    }

    private List<Long> queryWaitingApplyTaskIds() {
        Cursor cursor = null;
        ContentResolver resolver = context.getContentResolver();
        String where = "task_type =? and task_status =? ";
        List<Long> itemList = null;
        try {
            cursor = resolver.query(TaskProvider.TASK_URI, new String[] {"task_id"},
                    where,
                    new String[] {String.valueOf(TaskManager.TaskType.MONTHLY_INVITE.mTaskType),
                            String.valueOf(TaskManager.TaskStatus.WAITING_APPLY.mTaskStatus)},
                    null);

            if (cursor != null && cursor.getCount() > 0) {
                itemList = new ArrayList<Long>();
                cursor.moveToFirst();
                do {
                    itemList.add(cursor.getLong(0));
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return itemList;
    }

    /**
     * ApplyFinishedTaskCallback receives the task id, so it handles the server's answer for that
     * one task.
     */
    private void finishTaskById(long taskId) {
        updateTaskStatusRemote(taskId, TaskManager.TaskStatus.FINISH, new ApplyFinishedTaskCallback(this, taskId));
    }

    /***
     * 本地任务数据过期--每小时拉取服务器数据
     */
    public void syncTasksIfStale() {
        // Fetches again when more than an hour separates now from the last sync. Math.abs also
        // triggers a fetch when the clock moved back by over an hour, and last syncs 59 minutes
        // and 61 minutes ago give no fetch and a fetch.
        long lastSyncTs = AccountStatusPrefs.getLastSyncTaskTs(context);

        long now = System.currentTimeMillis();

        if (Math.abs(now - lastSyncTs) > 3600 * 1000) {
            CountDownLatch countDownLatch = new CountDownLatch(1);
            // now, the same value used in the staleness check, is handed to CountDownCallback
            // together with the latch.
            fetchMonthlyInviteTasks(new CountDownCallback(this, countDownLatch, now));
            try {
                // Waits with no timeout, so the calling thread stays blocked until the latch
                // reaches zero or the thread is interrupted.
                countDownLatch.await();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
