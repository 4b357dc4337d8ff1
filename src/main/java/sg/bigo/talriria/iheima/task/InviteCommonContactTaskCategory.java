/*
 * Holds the FgTask list for one of four invite-contact states and gives each state a storage key
 * and a localized display name. Tasks stay in insertion order until sortTasks orders them by
 * ascending start time.
 */
package sg.bigo.talriria.iheima.task;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import sg.bigo.common.AppContext;
import sg.bigo.talriria.R;
import sg.bigo.talriria.iheima.fgservice.task.FgTask;

/**
 * 通用联系人邀请的任务分组
 */
public class InviteCommonContactTaskCategory implements TaskCategory {

	public enum InviteCommonContactCategoryKey {
		VALID, FINISHED, EXPIRED, DELETED;

		/**
		 * Maps each constant to its persistence key. The default branch is reached only if a
		 * constant is added without a case here.
		 */
		public final String getStorageKey() {
			String storageKey;

			switch (this) {
			case VALID:
				storageKey = "ICC_VALIDED";
				break;
			case FINISHED:
				storageKey = "ICC_FINISHED";
				break;
			case EXPIRED:
				storageKey = "ICC_EXPIRED";
				break;
			case DELETED:
				storageKey = "ICC_DELETED";
				break;
			default:
				throw new RuntimeException("unkown category:" + this);
			}
			return storageKey;
		}

	}

	public InviteCommonContactCategoryKey key;
	/**
	 * The list is reached only through the methods below.
	 */
	private List<FgTask> tasks;

	public InviteCommonContactTaskCategory(InviteCommonContactCategoryKey key) {
		this.key = key;
		this.tasks = new ArrayList<FgTask>();
	}

	@Override
	public final String getKey() {
		return key.getStorageKey();
	}

	@Override
	public final String getName() {
		// If the switch matches nothing, the name stays empty.
		String name = "";
		switch (key) {
		case VALID:
			name = AppContext.getContext().getString(R.string.talriria_task_category_valid_description);
			break;
		case FINISHED:
			name = AppContext.getContext().getString(R.string.talriria_task_category_finish_description);
			break;
		case EXPIRED:
			name = AppContext.getContext().getString(R.string.talriria_task_category_expired_description);
			break;
		case DELETED:
			name = AppContext.getContext().getString(R.string.talriria_task_category_deleted_description);
			break;
		}
		return name;
	}

	@Override
	public final int getTaskCount() {
		return tasks.size();
	}

	@Override
	public final FgTask getTask(int index) {
		// An index outside 0 to getTaskCount() - 1 throws IndexOutOfBoundsException.
		return tasks.get(index);
	}

	@Override
	public final void addTask(FgTask task) {
		tasks.add(task);
	}

	@Override
	public final boolean removeTask(FgTask task) {
		// Removes the first task that is equal to the given one and returns false when none is
		// present.
		return tasks.remove(task);
	}

	@Override
	public final void sortTasks() {
		// Collections.sort is stable, so tasks with equal start times keep their insertion order;
		// for start times 9 and 5 the comparator returns 1, and the task at 5 comes first.
		Collections.sort(tasks, new Comparator() {
			@Override
			public final int compare(Object o1, Object o2) {
				FgTask task1 = (FgTask) o1;
				FgTask task2 = (FgTask) o2;
				if (task1.getStartTime() > task2.getStartTime()) {
					return 1;
				} else if (task1.getStartTime() < task2.getStartTime()) {
					return -1;
				} else {
					return 0;
				}
			}
		});
	}

}
