/*
 * Orders tasks by ascending priority for InviteCommonContactTaskCategory.sortTasks; compare casts
 * both raw arguments to FgTask and passes them to comparePriority, so any non-FgTask element
 * throws ClassCastException.
 */
package sg.bigo.xhalo.iheima.task;

import java.util.Comparator;

import sg.bigo.talriria.iheima.fgservice.task.FgTask;

class TaskPriorityComparator implements Comparator {

    TaskPriorityComparator(InviteCommonContactTaskCategory categroy) {
        this.category = categroy;
    }

    final InviteCommonContactTaskCategory category;

    @Override
    public int compare(Object task1, Object task2) {
        return this.comparePriority((FgTask)task1, (FgTask)task2);
    }

    /**
     * Ascending by priority: priorities 2 and 5 give -1, so 2 sorts first. Comparing avoids
     * overflow from subtracting.
     */
    public int comparePriority(FgTask task1, FgTask task2) {
        // Equal priorities give 0, and Collections.sort is stable, so such tasks keep their
        // insertion order.
        return task1.getPriority() > task2.getPriority() ? 1 : (task1.getPriority() < task2
                .getPriority() ? -1 : 0);
    }
}
