/*
 * Represents one invite status as a task category. The enum constant fixes the category's key and
 * description. Tasks are kept in an ArrayList in insertion order until sortTasks reorders them in
 * place.
 */
package sg.bigo.xhalo.iheima.task;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import sg.bigo.xhalo.R;
import sg.bigo.talriria.iheima.fgservice.task.FgTask;

public class InviteCommonContactTaskCategory implements TaskCategory {

	public enum InviteCommonContactCategoryKey {
		VALID, FINISHED, EXPIRED, DELETED;

		/**
		 * Maps each constant to its ICC_ key string; the default branch throws only if a constant
		 * is added without a matching case.
		 */
		public String getKey() {
			String key = null;

			switch (this) {
			case VALID:
				key = "ICC_VALIDED";
				break;
			case FINISHED:
				key = "ICC_FINISHED";
				break;
			case EXPIRED:
				key = "ICC_EXPIRED";
				break;
			case DELETED:
				key = "ICC_DELETED";
				break;
			default:
				throw new RuntimeException("unkown category:" + this);
			}
			return key;
		}
	}

	private InviteCommonContactCategoryKey categoryKey;
	private List<FgTask> taskList;

	public InviteCommonContactTaskCategory(
			final InviteCommonContactCategoryKey key) {
		this.categoryKey = key;
		this.taskList = new ArrayList<FgTask>();
	}

	@Override
	public String getKey() {
		return this.categoryKey.getKey();
	}

	@Override
	public String getDescription(Context context) {
		// Returns the localized description for the status; if no case matches, it returns the
		// empty string.
		String description = "";
		switch (this.categoryKey) {
		case VALID:
			description = context
					.getString(R.string.talriria_task_category_valid_description);
			break;
		case FINISHED:
			description = context
					.getString(R.string.talriria_task_category_finish_description);
			break;
		case EXPIRED:
			description = context
					.getString(R.string.talriria_task_category_expired_description);
			break;
		case DELETED:
			description = context
					.getString(R.string.talriria_task_category_deleted_description);
			break;
		default:
			break;
		}
		return description;
	}

	@Override
	public int size() {
		return this.taskList.size();
	}

	@Override
	public FgTask getTask(int position) {
		return this.taskList.get(position);
	}

	@Override
	public void addTask(FgTask task) {
		this.taskList.add(task);
	}

	@Override
	public boolean removeTask(FgTask task) {
		return this.taskList.remove(task);
	}

	@Override
	public void addTasks(List<FgTask> subTasks) {
		// A null or empty list is ignored and leaves the category unchanged.
		if (subTasks != null && subTasks.size() != 0) {
			this.taskList.addAll(subTasks);
		}
	}

	@Override
	public void sortTasks() {
		// Sorts in place with a TaskPriorityComparator that is given this category.
		Collections.sort(this.taskList, new TaskPriorityComparator(this));
	}

	public InviteCommonContactCategoryKey getCategoryKey() {
		return this.categoryKey;
	}

}
