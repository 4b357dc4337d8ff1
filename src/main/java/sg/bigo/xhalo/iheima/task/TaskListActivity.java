/*
 * Lists the user's monthly invite tasks grouped by status and lets the user run or delete them.
 * onCreate reads the entry source and attaches an adapter with no categories. onYYCreate loads the
 * categories on a background AsyncTask, whose result reaches the adapter on the UI thread. An
 * invite click stores the task in pendingInviteTask, starts it through TaskModel and shows
 * progress. handleInviteResult reloads the list and shows the fee message now, or defers it
 * through pendingRunnable to the next onResume if the app is not visible; onDestroy detaches the
 * pending task's callback.
 */
package sg.bigo.xhalo.iheima.task;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ExpandableListView;
import android.widget.Toast;

import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.hiidostatis.defs.obj.Property;

import java.util.List;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.chat.call.CallDialogs;
import sg.bigo.talriria.iheima.fgservice.task.InviteCommonContactTask;
import sg.bigo.talriria.iheima.fgservice.task.FgTask;
import sg.bigo.talriria.iheima.task.InviteCommonContactTaskCategory;
import sg.bigo.talriria.iheima.task.TaskCategory;
import sg.bigo.talriria.iheima.task.TaskCategoryList;
import sg.bigo.talriria.iheima.task.TaskCategoryListImpl;
import sg.bigo.xhalo.iheima.fgservice.task.TaskModel;
import sg.bigo.talriria.iheima.util.http.ShareResourceManager;
import sg.bigo.xhalo.iheima.widget.topbar.DefaultRightTopBar;
import sg.bigo.xhalolib.iheima.content.ChatDataManager;
import sg.bigo.xhalolib.iheima.content.MessageUtils;
import sg.bigo.xhalolib.iheima.util.LogUtil;
import sg.bigo.xhalolib.sdk.module.task.TaskManager;
import sg.bigo.xhalolib.sdk.service.NotifyUtil;
import sg.bigo.xhalolib.sdk.util.NetworkUtil;

public class TaskListActivity extends BaseActivity implements
		TaskListAdapter.InviteClickListener, TaskListAdapter.TaskItemLongClickListener {
	static final String TAG = TaskListActivity.class.getSimpleName();

	/**
	 * Intent extra key holding one of the SOURCE_ constants; when the extra is absent the screen
	 * assumes SOURCE_CHAT_LIST.
	 */
	public static final String EXTRA_ENTRY_SOURCE = "enter_source";

	public static final int SOURCE_SYS_PUSH = 0x1;
	public static final int SOURCE_SPLASH_SCREEN = 0x2;
	public static final int SOURCE_CHAT_LIST = 0x3;

	TaskListAdapter adapter;
	private ExpandableListView listView;
	private DefaultRightTopBar topBar;
	private LoadCategoriesTask loadCategoriesTask;

	// recored how to comming in the interface
	private int entrySource = SOURCE_CHAT_LIST;

	/**
	 * Invite task currently running, set in onInviteClick; while it is non-null, onResume
	 * schedules its result handling and onDestroy detaches its callback.
	 */
	InviteCommonContactTask pendingInviteTask;

	/**
	 * Fee message deferred by showFeeDialog while the app is not visible; onResume posts it once
	 * and then clears it.
	 */
	private Runnable pendingRunnable;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.talriria_activity_task_list_main);

		Intent intent = getIntent();
		// The extra is read only when getIntent returns non-null; otherwise the field keeps its
		// SOURCE_CHAT_LIST default.
		if (intent != null) {
			this.entrySource = intent.getIntExtra(EXTRA_ENTRY_SOURCE,
					SOURCE_CHAT_LIST);
		}
		LogUtil.log(TAG, "onCreate() : mEntrySource = " + this.entrySource);

		this.topBar = (DefaultRightTopBar) findViewById(R.id.tb_topbar);
		this.topBar.setTitle(R.string.talriria_task_invite_common_contact_title);

		this.initListView();
	}

	private void initListView() {
		this.listView = (ExpandableListView) findViewById(R.id.task_list_listview);
		// The adapter starts with null categories; real data arrives later through showCategories.
		this.adapter = new TaskListAdapter(this,
				null);
		this.listView.setAdapter(this.adapter);
		this.adapter.inviteListener = this;
		this.adapter.longClickListener = this;

		this.listView.setOnGroupClickListener(new TaskGroupClickListener(this));
		// Expands whatever groups the adapter holds at this point; showCategories expands them
		// again after every load, since expandGroup only reaches groups that already exist.
		expandAllGroups();
	}

	private void expandAllGroups() {
		int groupCount = this.adapter.getGroupCount();
		for (int i = 0; i < groupCount; i++) {
			this.listView.expandGroup(i);
		}
	}

	@Override
	protected void onYYCreate() {
		super.onYYCreate();
		this.topBar.setShowConnectionEnabled(true);

		// Uses the same chat id 20002 whose messages dismissTaskNotice deletes.
		ChatDataManager.setGroupActive(this, 20002L);
		NotifyUtil.cancelNotification(this, 1020);

		loadCategories();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// If an invite was started before this resume, its result handling is posted on the UI
		// handler with a 1000 ms delay, and the progress indicator is hidden at once.
		if (pendingInviteTask != null) {
			LogUtil.log("JORDAN", "onResume()");

			final InviteCommonContactTask task = pendingInviteTask;
			mUIHandler.postDelayed(new PendingInviteResultRunnable(this, task), 1000L);

			hideProgress();
		}

		// The deferred fee dialog is posted once and the field is cleared, so it is not shown
		// again on a later resume.
		if (pendingRunnable != null) {
			mUIHandler.post(pendingRunnable);
			pendingRunnable = null;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onInviteClick(View view, FgTask task, int group, int child) {

		// Only invite tasks are handled; a click on any other FgTask type does nothing.
		if (task instanceof InviteCommonContactTask) {
			/* TASK CATEGORY : INVITE COMMON CONTACT */
			// report for the frequenters
			reportInviteFrequenters();

			// collect share info
			String content = ShareResourceManager.getInstance()
					.getConfigString(
							this,
							"contentsms",
							getString(R.string.talriria_wx_share_content_sms));

			InviteCommonContactTask targetTask = (InviteCommonContactTask) task;
			// The callback wraps this activity and is attached before TaskModel runs the task;
			// onDestroy sets it back to null.
			targetTask.callback = new InviteTaskCallback(this);
			pendingInviteTask = targetTask;

			// Runs the task with the share text looked up under the contentsms config key, passing
			// the bundled SMS text as the default.
			TaskModel.getInstance().runInviteCommonContactTask(
					(InviteCommonContactTask) task, content);

			showProgress(R.string.talriria_task_invite_common_contact_waiting);
		}
	}

	/**
	 * Reports one InvitingFrequenters event labelled with where the user came from. For example,
	 * an extra of 0x1 gives the label SysPush; an entrySource outside the three constants leaves
	 * the label null.
	 */
	private void reportInviteFrequenters() {
		String source = null;
		if (this.entrySource == SOURCE_SYS_PUSH) {
			source = "SysPush";
		} else if (this.entrySource == SOURCE_SPLASH_SCREEN) {
			source = "SplashScreen";
		} else if (this.entrySource == SOURCE_CHAT_LIST) {
			source = "ChatList";
		}
		Property property = new Property();
		property.putString("InvitingFrequenters", source);
		HiidoSDK.instance().reportTimesEvent(TaskModel.uid, "InvitingFrequenters", null, property);
	}

	/**
	 * handle the invite common contact task result
	 * 
	 * @param success
	 *            true for success, false for failure
	 * @param result
	 *            more detail result information
	 * @param charge
	 *            phone call charge time, will plural seconds as minutes.
	 */
	final void handleInviteResult(boolean success,
			InviteCommonContactTask.Result result, int charge) {
		LogUtil.log(TAG, "handleInviteCommonContactTaskResult() : success = "
				+ success + ", result = " + result.ordinal());

		// Results that arrive once the activity is finishing or finished are dropped, so no toast
		// or dialog is attached to a closing screen.
		if (!(this.isFinished() || this.isFinishing())) {
			if (!success) {
				Toast.makeText(this,
						R.string.talriria_task_invite_common_contact_failed,
						Toast.LENGTH_SHORT).show();
			} else {
				// On success the gain flag is cleared and the categories are reloaded from
				// TaskModel before the fee is shown.
				TaskModel.getInstance().clearNeedShowGain();
				loadCategories();

				showFeeDialog(charge);
			}
		}
	}

	void showFeeDialog(int charge) {
		// The fee toast is shown immediately only while the app is visible; otherwise a
		// FeeDialogRunnable is stored for onResume. charge is in seconds and is shown as whole
		// minutes by integer division: 125 gives 2, and 59 gives 0.
		if (isApplicationVisible()) {
			final String feeMsg = getString(R.string.talriria_task_gain_fee_msg);
			CallDialogs.showSuggestToast(null, this,
					R.drawable.talriria_invite_common_contact_fee, charge / 60,
					feeMsg);
		} else {
			pendingRunnable = new FeeDialogRunnable(this,
					charge);
		}
	}

	@Override
	public void onTaskItemLongClick(View view, FgTask task, int group, int child) {
		LogUtil.log(TAG, "onTaskItemLongClick() : view = " + view + ", task = "
				+ task + ", group = " + group + ", childPosition = " + child);
		showItemOperationDialog(task);
	}

	/**
	 * 加载分类数据
	 */
	void loadCategories() {
		// Starts a new AsyncTask on each call, with the activity as its single Context parameter.
		new LoadCategoriesTask().execute(this);
	}

	/** 异步读取任务分类 */
	private class LoadCategoriesTask extends
			AsyncTask<Context, Void, TaskCategoryList> {

		/**
		 * Runs on a worker thread; onPostExecute then hands the list to showCategories on the UI
		 * thread.
		 */
		@Override
		protected TaskCategoryList doInBackground(Context... params) {
			return queryCategories(params);
		}

		@Override
		protected void onPostExecute(TaskCategoryList result) {
			showCategories(result);
		}

		protected TaskCategoryList queryCategories(Context... params) {
			// A parameter that is not a Context yields a null list, which showCategories still
			// passes to the adapter.
			Context context = NetworkUtil.castOrNull(params[0], Context.class);
			TaskCategoryList list = null;

			if (context != null) {
				List<FgTask> dataList = TaskModel.getInstance()
						.listMonthlyInviteTasks();
				list = buildCategories(dataList);
			}
			return list;
		}

		/**
		 * Groups tasks by status key in one pass: the first task with a new key creates its
		 * category, and later tasks with that key are appended. For example, VALID, EXPIRED, VALID
		 * gives two categories, with VALID holding two tasks. Tasks inside each category are
		 * sorted first, then the categories themselves. A null or empty input yields an empty
		 * list, never null.
		 */
		private TaskCategoryList buildCategories(List<FgTask> dataList) {
			TaskCategoryList list = new TaskCategoryListImpl();

			if (dataList != null && dataList.size() != 0) {
				for (FgTask task : dataList) {
					String key = this.keyOf(task);
					if (list.containsCategory(key)) {
						list.getCategory(key).addTask(task);
					} else {
						InviteCommonContactTaskCategory.InviteCommonContactCategoryKey ccategory = this
								.categoryOf(task);
						InviteCommonContactTaskCategory category = new InviteCommonContactTaskCategory(
								ccategory);
						category.addTask(task);
						list.addCategory(category);
					}
				}

				// sort
				int count = list.getCount();
				for (int i = 0; i < count; i++) {
					TaskCategory category = list.getCategoryAt(i);
					category.sortTasks();
				}

				list.sortCategories();
			}

			return list;
		}

		/**
		 * Maps a task status to its category storage key. It must stay in step with categoryOf,
		 * because the key found here decides whether a category built from categoryOf already
		 * exists. Statuses outside the four cases give a null key.
		 */
		private String keyOf(FgTask task) {
			String key = null;

			TaskManager.TaskStatus status = task.getStatus();
			switch (status) {
			case VALID:
				key = InviteCommonContactTaskCategory.InviteCommonContactCategoryKey.VALID
						.getStorageKey();
				break;
			case FINISH:
				key = InviteCommonContactTaskCategory.InviteCommonContactCategoryKey.FINISHED
						.getStorageKey();
				break;
			case EXPIRED:
				key = InviteCommonContactTaskCategory.InviteCommonContactCategoryKey.EXPIRED
						.getStorageKey();
				break;
			case DELETED:
				key = InviteCommonContactTaskCategory.InviteCommonContactCategoryKey.DELETED
						.getStorageKey();
				break;
			default:
				break;
			}

			return key;
		}

		/**
		 * Applies the same status mapping as keyOf but returns the enum constant used to build a
		 * new category; any other status gives null.
		 */
		private InviteCommonContactTaskCategory.InviteCommonContactCategoryKey categoryOf(
				FgTask task) {
			InviteCommonContactTaskCategory.InviteCommonContactCategoryKey categoryKey = null;

			TaskManager.TaskStatus status = task.getStatus();
			switch (status) {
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
				break;
			}

			return categoryKey;
		}

		protected void showCategories(TaskCategoryList tasks) {
			// The async result can arrive after the screen has started closing, so the update is
			// skipped once the activity is finishing or finished.
			if (!TaskListActivity.this.isFinishing()
					&& !TaskListActivity.this.isFinished) {
				TaskListActivity.this.adapter.setCategories(tasks);
				TaskListActivity.this.adapter.notifyDataSetChanged();
				expandAllGroups();

				// show last item
				int lastGroup = TaskListActivity.this.adapter.getGroupCount();
				// Selects the last child of the last group. For example, with 3 groups and 4
				// children in the last one, this calls setSelectedChild(2, 3, true).
				if (lastGroup > 0) {
					int lastChild = TaskListActivity.this.adapter
							.getChildrenCount(lastGroup - 1);
					TaskListActivity.this.listView.setSelectedChild(
							lastGroup - 1, lastChild - 1, true);
				}
			}
		}
	}

	private void showItemOperationDialog(FgTask item) {
		AlertDialog dialog = new AlertDialog.Builder(this).create();
		// The dialog is shown before setContentView because AlertDialog installs its own content
		// when first shown, which would replace a layout set earlier.
		dialog.show();

		Window window = dialog.getWindow();
		window.setContentView(R.layout.talriria_layout_task_item_op);

		OperationOnClickListener l = new OperationOnClickListener(this, item, dialog);
		window.findViewById(R.id.tv_del_task).setOnClickListener(l);
		dialog.setCanceledOnTouchOutside(true);
	}

	final void deleteTask(FgTask task) {
		// Does nothing once the activity is finishing or finished; otherwise it shows progress and
		// asks TaskModel to delete by task id, with a DeleteTaskCallback holding this activity and
		// the task.
		if (!this.isFinished() && !this.isFinishing()) {
			showProgress(R.string.talriria_task_invite_common_contact_waiting);
			TaskModel.getInstance().deleteTask(task.getTaskId(),
					new DeleteTaskCallback(this, task));
		}
	}

	final void dismissTaskNotice() {
		// Deletes the messages of chat 20002, the same id marked active in onYYCreate.
		MessageUtils.deleteChatMessages(this, 20002L);
	}

	@Override
	protected void onDestroy() {
		LogUtil.log(TAG, "onDestory()");

		// The callback is cleared before super.onDestroy so a late invite result no longer reaches
		// this activity through it; the progress indicator is hidden as well.
		if (pendingInviteTask != null) {
			LogUtil.log(TAG, "onDestory() : mPendingInviteCommonContactTask != null");

			pendingInviteTask.callback = null;
			pendingInviteTask = null;
			hideProgress();
		}

		super.onDestroy();
	}
}
