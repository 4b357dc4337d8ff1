/*
 * Contract for one keyed, named group of tasks that can be added, removed, read by position and
 * sorted in place.
 */
package sg.bigo.talriria.iheima.task;

import sg.bigo.talriria.iheima.fgservice.task.FgTask;

public interface TaskCategory {
    public String getKey();

    public String getName();

    public void addTask(FgTask taskItem);

    public boolean removeTask(FgTask taskItem);

    public int getTaskCount();

    public FgTask getTask(int position);

    public void sortTasks();
}
