/*
 * Contract for an ordered set of task categories, reached both by string key and by position, with
 * task lookup inside a category, task removal and category sorting.
 */
package sg.bigo.talriria.iheima.task;

import sg.bigo.talriria.iheima.fgservice.task.FgTask;

public interface TaskCategoryList {
    public boolean containsCategory(String key);

    public boolean removeTask(FgTask taskItem);

    public int getCount();

    public TaskCategory getCategory(String key);

    public String getKeyAt(int position);

    public TaskCategory getCategoryAt(int position);

    public FgTask getTask(String key, int position);

    public void addCategory(TaskCategory category);

    public void sortCategories();
}
