/*
 * Shows the user's invite tasks in an expandable list with one always-expanded group per task
 * status. LoadTasksTask reads tasks from TaskModel, groups and sorts them off the UI thread, then
 * hands them to the adapter. An invite click starts the SMS invite, tracked in
 * mPendingInviteCommonContactTask until its callback runs; success resets the gain flag in the
 * task provider, reloads and shows a fee toast, deferred through mShowGainFree while the app is
 * hidden. A long click offers deletion, which updates the status remotely and closes the screen
 * once no task is left.
 */
package sg.bigo.talriria.iheima.task;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ExpandableListView;

import com.yy.hiidostatis.defs.obj.Property;

import java.util.List;
import java.util.Map;

import sg.bigo.common.AppContext;
import sg.bigo.common.ToastUtil;
import sg.bigo.chunk.Logger;
import sg.bigo.talriria.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.talriria.iheima.chat.call.CallDialogHelper;
import sg.bigo.talriria.iheima.fgservice.task.FgTask;
import sg.bigo.talriria.iheima.fgservice.task.InviteCommonContactTask;
import sg.bigo.xhalo.iheima.fgservice.task.TaskModel;
import sg.bigo.talriria.iheima.hiido.HiidoController;
import sg.bigo.talriria.iheima.util.http.CommandGrayManager;
import sg.bigo.xhalo.iheima.widget.topbar.DefaultRightTopBar;
import sg.bigo.xhalolib.content.TaskProvider;
import sg.bigo.xhalolib.iheima.content.MessageUtils;
import sg.bigo.xhalolib.sdk.module.task.TaskListener;
import sg.bigo.xhalolib.sdk.module.task.TaskManager;
import sg.bigo.xhalolib.sdk.outlet.UnreadChatOutlet;
import sg.bigo.xhalolib.sdk.service.NotifyUtil;
import sg.bigo.xhalolib.sdk.util.NetworkUtil;

public class TaskListActivity extends BaseActivity implements
        TaskListAdapter.InviteClickListener, TaskListAdapter.TaskItemLongClickListener {

    private static final String TAG = TaskListActivity.class.getSimpleName();

    /**
     * Intent extra telling how the screen was opened; its values 1 to 3 only change the label sent
     * by reportInviteClickStatic, and a missing extra counts as chat history.
     */
    public static final String ENTRY_SOURCE = "enter_source";
    public static final int ENTRY_NOTIFICATION = 1;
    public static final int ENTRY_LAUNCH = 2;
    public static final int ENTRY_CHAT_HISTORY = 3;
    private int mEntrySource = ENTRY_CHAT_HISTORY;

    private ExpandableListView mExpandableListView;
    private TaskListAdapter mAdapter;
    private LoadTasksTask mTask;
    private InviteCommonContactTask mPendingInviteCommonContactTask;
    private Runnable mShowGainFree;
    private DefaultRightTopBar mTopbar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.talriria_activity_task_list_main);
        Intent intent = this.getIntent();
        if (intent != null) {
            mEntrySource = intent.getIntExtra(ENTRY_SOURCE, ENTRY_CHAT_HISTORY);
        }
        Logger.v("TAG", "");
        mTopbar = (DefaultRightTopBar) this.findViewById(R.id.tb_topbar);
        mTopbar.setTitle(R.string.talriria_task_invite_common_contact_title);
        initListView();

    }

    private void initListView() {
        mExpandableListView = (ExpandableListView) findViewById(R.id.task_list_listview);
        // The adapter gets no tasks here; data arrives later through mTasks in onPostExecute.
        mAdapter = new TaskListAdapter(this, null);
        mExpandableListView.setAdapter(mAdapter);
        // Public adapter fields set after construction route each row's invite click and long
        // click back to this activity.
        mAdapter.mInviteClickListener = this;
        mAdapter.mItemLongClickListener = this;

        mExpandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView arg0, View arg1, int arg2, long arg3) {
                // Consuming every group click stops groups from collapsing, so they stay as
                // expandListview left them.
                return true;
            }
        });
        expandListview();
    }

    /**
     * Expands every current group; called again after each load so groups that arrived with new
     * data open too.
     */
    private void expandListview() {
        int gc = mAdapter.getGroupCount();
        for (int i = 0; i < gc; i++) {
            mExpandableListView.expandGroup(i);
        }
    }

    @Override
    public void onYYCreate() {
        // Clears the unread mark for chat entry 20002 and notification 1020 before the first load;
        // deleteTaskHistory clears the same chat id.
        super.onYYCreate();
        mTopbar.setShowConnectionEnabled(true);
        // 清除最近联系人页面的消息和通知栏的提醒
        UnreadChatOutlet.removeChatUnread(20002L, true);
        NotifyUtil.cancelNotification(this, 1020);
        requeryTask();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A non-null pending task means an invite was started and its callback has not yet come
        // back, such as on return from the SMS screen; the state is polled a second later from a
        // captured copy, since the callback may clear the field first.
        if (mPendingInviteCommonContactTask != null) {
            Logger.v("TAG", "");
            final InviteCommonContactTask pendingTask = mPendingInviteCommonContactTask;
            mUIHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    if (pendingTask != null) {
                        pendingTask.pollSmsState();
                    }
                }
            }, 1000L);
            hideProgress();
        }
        // A fee toast deferred while the app was hidden is shown on the first resume and then
        // discarded, so it appears once.
        if (mShowGainFree != null) {
            mUIHandler.post(mShowGainFree);
            mShowGainFree = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Runs off the UI thread and returns a fresh category list; onPostExecute installs it in the
     * adapter.
     */
    class LoadTasksTask extends AsyncTask<Context, Void, TaskCategoryList> {

        @Override
        protected TaskCategoryList doInBackground(Context... params) {

            Context context = NetworkUtil.safeCast(params[0], Context.class);
            if (context == null) {
                // A null result here becomes an empty list in onPostExecute.
                return null;
            }
            List<FgTask> taskitems = TaskModel.getInstance().getTasks();
            TaskCategoryList categories = new TaskCategoryListImpl();
            if (taskitems != null && taskitems.size() != 0) {
                for (FgTask taskitem : taskitems) {
                    String key;
                    // Each status maps to one category key; a task joins an existing category or
                    // creates a new one for its status. Example: three VALID tasks give one VALID
                    // category holding all three.
                    switch (taskitem.getStatus()) {
                        case VALID:
                            key = InviteCommonContactTaskCategory.InviteCommonContactCategoryKey.VALID.getKey();
                            break;
                        case FINISH:
                            key = InviteCommonContactTaskCategory.InviteCommonContactCategoryKey.FINISHED.getKey();
                            break;
                        case EXPIRED:
                            key = InviteCommonContactTaskCategory.InviteCommonContactCategoryKey.EXPIRED.getKey();
                            break;
                        case DELETED:
                            key = InviteCommonContactTaskCategory.InviteCommonContactCategoryKey.DELETED.getKey();
                            break;
                        default:
                            key = null;
                            break;
                    }
                    if (categories.containsCategory(key)) {
                        categories.getCategory(key).addTask(taskitem);
                    } else {
                        InviteCommonContactTaskCategory.InviteCommonContactCategoryKey categoryKey;
                        // Runs only when a category must be created and yields the enum key it is
                        // built from.
                        switch (taskitem.getStatus()) {
                            case VALID:
                                categoryKey = InviteCommonContactTaskCategory.InviteCommonContactCategoryKey.VALID;
                                break;
                            case FINISH:
                                categoryKey = InviteCommonContactTaskCategory.InviteCommonContactCategoryKey.FINISHED;
                                break;
                            case EXPIRED:
                                categoryKey = InviteCommonContactTaskCategory.InviteCommonContactCategoryKey.EXPIRED;
                                break;
                            case DELETED:
                                categoryKey = InviteCommonContactTaskCategory.InviteCommonContactCategoryKey.DELETED;
                                break;
                            default:
                                categoryKey = null;
                                break;
                        }
                        TaskCategory category = new InviteCommonContactTaskCategory(categoryKey);
                        category.addTask(taskitem);
                        categories.addCategory(category);
                    }
                }
                // Tasks inside each category are sorted before the categories themselves are
                // ordered.
                int count = categories.getCount();
                for (int i = 0; i < count; i++) {
                    TaskCategory taskCategory = categories.getCategoryAt(i);
                    taskCategory.sortTasks();
                }

                categories.sortCategories();
            }

            return categories;
        }

        @Override
        protected void onPostExecute(TaskCategoryList result) {
            // Results that arrive while the activity is closing are dropped.
            if (isFinishing() || isFinished) {
                return;
            }

            mAdapter.mTasks = result;
            // An empty list stands in for null so later calls, such as removeTask in
            // deleteTaskItem, always have an object.
            if (mAdapter.mTasks == null) {
                mAdapter.mTasks = new TaskCategoryListImpl();
            }
            mAdapter.notifyDataSetChanged();
            expandListview();
            int groupCount = mAdapter.getGroupCount();
            // Scrolls to the last child of the last group; example: with two groups and three
            // children in the second, this selects child 2 of group 1.
            if (groupCount > 0) {
                int lastGroupIndex = groupCount - 1;
                int childCount = mAdapter.getChildrenCount(lastGroupIndex);
                mExpandableListView.setSelectedChild(lastGroupIndex, childCount - 1, true);
            }
        }
    }

    @Override
    public void onInviteClick(View v, FgTask taskItem, int groupPos, int childPos) {
        // Task types other than InviteCommonContactTask are ignored.
        if (taskItem instanceof InviteCommonContactTask) {
            reportInviteClickStatic();
            // The SMS body comes from the gray config key contentsms, falling back to the bundled
            // string.
            String contentSms = CommandGrayManager.getInstance().getString("contentsms",
                    getString(R.string.talriria_wx_share_content_sms));
            InviteCommonContactTask inviteTask = (InviteCommonContactTask) taskItem;
            inviteTask.callback = new InviteCommonContactTask.ResultCallback() {

                // The first flag reaches handleInviteCommonContactTaskResult as its success flag;
                // the field is cleared even when the activity is closing, so onResume stops
                // polling.
                @Override
                public void onResult(boolean selectedNone, InviteCommonContactTask.Result result, int fee) {
                    Logger.v("TAG", "");
                    mPendingInviteCommonContactTask = null;
                    if (!isFinished && !isFinishing()) {
                        hideProgress();
                        handleInviteCommonContactTaskResult(selectedNone, result, fee);
                    }
                }
            };
            // Recorded before execution starts so a resume during the invite, for example after
            // the SMS screen, can poll its state.
            mPendingInviteCommonContactTask = inviteTask;
            inviteTask.executeInviteTask(TaskModel.getInstance().context, contentSms);
            showProgress(R.string.talriria_task_invite_common_contact_waiting);
        }
    }

    private void reportInviteClickStatic() {
        // Maps the entry source to a report label; any other source value reports a null label.
        String name = null;
        if (mEntrySource == ENTRY_NOTIFICATION) {
            name = "SysPush";
        } else if (mEntrySource == ENTRY_LAUNCH) {
            name = "SplashScreen";
        } else if (mEntrySource == ENTRY_CHAT_HISTORY) {
            name = "ChatList";
        }
        Property property = new Property();
        property.putString("InvitingFrequenters", name);
        HiidoController.reportTimesEventWithProperty(TaskModel.lastSyncTime,
                "InvitingFrequenters", null, property);
    }

    private void handleInviteCommonContactTaskResult(boolean succ, InviteCommonContactTask.Result result,
            final int fee) {

        Logger.v("TAG", "");
        if (isFinished() || isFinishing()) {
            return;
        }
        // On failure only a toast is shown; the provider update and the reload are skipped.
        if (!succ) {
            ToastUtil.showToast(R.string.talriria_task_invite_common_contact_failed, 0);
            return;
        }

        final TaskModel taskMgr = TaskModel.getInstance();
        ContentValues values = new ContentValues();
        // Clears need_show_gain on every monthly-invite row whose flag is not already 0; a
        // SecurityException is only logged and the reload still runs.
        values.put("need_show_gain", 0);
        try {
            taskMgr.context.getContentResolver().update(
                    TaskProvider.CONTENT_URI,
                    values,
                    "need_show_gain!=? and task_type=?",
                    new String[] {
                            "0",
                            String.valueOf(TaskManager.TaskType.MONTHLY_INVITE.mTaskType)
                    });
        } catch (SecurityException e) {
            Logger.e2(TaskModel.CLASS_NAME, e.getMessage(), e);
        }

        // reload the task list.
        requeryTask();
        // if the app is not visible, the gain fee toast is shown on next resume.
        showGainFreeToast(fee);
    }

    private void showGainFreeToast(final int fee) {
        // The fee is divided by 60 for display, so a fee of 300 shows 5. While the app is hidden
        // the toast waits in mShowGainFree for onResume, and a later deferral replaces an earlier
        // one.
        if (isApplicationVisible()) {
            String msg = AppContext.get().getString(R.string.talriria_task_gain_fee_msg);
            CallDialogHelper.showDialbackSuggestToast(null, TaskListActivity.this,
                    R.drawable.talriria_invite_common_contact_fee, fee / 60, msg);
        } else {
            mShowGainFree = new Runnable() {

                @Override
                public void run() {
                    String msg = AppContext.get().getString(R.string.talriria_task_gain_fee_msg);
                    CallDialogHelper.showDialbackSuggestToast(null, TaskListActivity.this,
                            R.drawable.talriria_invite_common_contact_fee, fee / 60, msg);
                }
            };
        }
    }

    @Override
    public void onTaskItemLongClick(View v, FgTask taskItem, int groupPos, int childPos) {
        Logger.v("TAG", "");
        showTaskOpDialog(taskItem);
    }

    private void requeryTask() {
        // Each call starts a new load, passing this activity as the Context that doInBackground
        // checks.
        new LoadTasksTask().execute(this);
    }

    private void showTaskOpDialog(final FgTask taskItem) {

        // The dialog is shown before its window content is replaced, because AlertDialog installs
        // its own layout when first shown and would overwrite content set earlier.
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.talriria_layout_task_item_op);

        View.OnClickListener opClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Any click handled here closes the dialog; only the delete view gets this
                // listener.
                int id = v.getId();
                if (id == R.id.tv_del_task) {
                    deleteTaskItem(taskItem);
                }
                dialog.dismiss();
            }
        };

        window.findViewById(R.id.tv_del_task).setOnClickListener(opClickListener);
        // cancel operation when user click other place of the screen.
        dialog.setCanceledOnTouchOutside(true);
    }

    private void deleteTaskItem(final FgTask taskItem) {
        if (isFinished() || isFinishing()) {
            return;
        }
        // Progress stays until the remote update answers through the listener below.
        showProgress(R.string.talriria_task_invite_common_contact_waiting);
        final TaskModel taskMgr = TaskModel.getInstance();
        long id = taskItem.getTaskId();
        TaskListener listener = new TaskListener() {

            @Override
            public void onTaskMap(boolean status, int result, int taskId, Map taskInfo) {
                Logger.v("TAG", "");
                if (isFinished() || isFinishing()) {
                    return;
                }
                // removeTask also drops a category once it is empty, so deleting the last task of
                // the last group brings the group count to 0.
                if (mAdapter.mTasks.removeTask(taskItem)) {
                    mAdapter.notifyDataSetChanged();
                }

                hideProgress();
                // With no tasks left, the chat history for the task feed is cleared and the screen
                // closes.
                if (mAdapter.getGroupCount() == 0) {
                    deleteTaskHistory();
                    TaskListActivity.this.finish();
                }
            }
        };
        taskMgr.updateTaskStatusRemote(id, TaskManager.TaskStatus.DELETED, listener);
    }

    /**
     * remove all task items belong to this task that are existed in chat list
     * view.
     */
    private void deleteTaskHistory() {
        MessageUtils.clearChatHistory(this, 20002L);
    }

    @Override
    public void onDestroy() {
        Logger.v("TAG", "");
        // Detaches the invite callback so a late result does not reach a destroyed activity, and
        // hides the progress that the invite started.
        if (mPendingInviteCommonContactTask != null) {
            Logger.v("TAG", "");
            mPendingInviteCommonContactTask.callback = null;
            mPendingInviteCommonContactTask = null;
            hideProgress();
        }
        super.onDestroy();
    }

}
